/*
 * Shows the morning call already set for a VIP privilege and lets the user go on to change it.
 * onCreate sets up the shared tips layout and both buttons. setPrivilegeSetResult stores the
 * result and writes the call time and repeat days into the content text. The modify button closes
 * this dialog and hands the same stored result to the time picker.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.MorningCall;
import com.zalrezo.pay.model.response.PrivilegeSetResult;

/**
 * VIP管家：已绑定手机且已设置叫醒时间，显示叫醒时间，可修改
 */
public final class VipButlerDialog extends BaseDialog implements View.OnClickListener {

	private View contentView;
	private TextView contentText;
	private TextView confirmButton;
	private TextView backButton;
	private PrivilegeSetResult result;

	public VipButlerDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_vip_tips_layout");
		setContentView(contentView);
		((TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_tips_title_tv"))
				.setText("VIP管家");
		contentText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_tips_content_tv");
		confirmButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_btn_confirm_tv");
		backButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_back");
		confirmButton.setText("修改时间");
		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * 显示叫醒时间，在show之后调用
	 */
	public void setPrivilegeSetResult(PrivilegeSetResult result) {
		// Must run after onCreate, because contentText is only assigned there. The stored result
		// is what the modify button later passes on.
		this.result = result;
		MorningCall call = result.getMorningCall();
		// Without a morning call, the content text keeps whatever the layout gave it.
		if (call != null) {
			contentText.setText("叫醒时间：" + call.getCallTime() + "\n重复：" + call.getWeekDay());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == confirmButton.getId()) {
			// Closes this dialog first, then opens the picker, passing on the stored result
			// unchanged.
			DialogManager.getInstance().closeVipButlerDialog();
			DialogManager.getInstance().showTimePickupDialog(mContext, result);
		} else if (v.getId() == backButton.getId()) {
			DialogManager.getInstance().closeVipButlerDialog();
		}
	}

	@Override
	public View getContentView() {
		return null;
	}
}
