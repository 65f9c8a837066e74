/*
 * Prompts a user who has a bound phone but no call time to set one. The content text is fixed in
 * onCreate, and the privilege result arrives separately through setPrivilegeSetResult. The set
 * button closes this dialog and hands that result to the time picker.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.PrivilegeSetResult;

/**
 * VIP管家：已绑定手机但未设置叫醒时间，引导去设置
 */
public final class VipButlerNotSetAlarmDialog extends BaseDialog implements View.OnClickListener {

	private View contentView;
	private TextView confirmButton;
	private TextView backButton;
	private PrivilegeSetResult result;

	public VipButlerNotSetAlarmDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_vip_tips_layout");
		setContentView(contentView);
		((TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_tips_title_tv"))
				.setText("VIP管家");
		((TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_tips_content_tv"))
				.setText("您还没有设置叫醒时间");
		confirmButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_btn_confirm_tv");
		backButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_back");
		confirmButton.setText("去设置");
		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * Unlike VipButlerDialog's setter, this only stores the result and touches no view, so it can
	 * run before or after onCreate.
	 */
	public void setPrivilegeSetResult(PrivilegeSetResult result) {
		this.result = result;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == confirmButton.getId()) {
			DialogManager.getInstance().closeVipButlerNotSetAlarmDialog();
			// Passes whatever result setPrivilegeSetResult last stored, which is null if it was
			// never called.
			DialogManager.getInstance().showTimePickupDialog(mContext, result);
		} else if (v.getId() == backButton.getId()) {
			DialogManager.getInstance().closeVipButlerNotSetAlarmDialog();
		}
	}

	@Override
	public View getContentView() {
		return null;
	}
}
