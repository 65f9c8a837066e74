/*
 * Tells a user without a bound phone that the VIP butler needs one. It then either opens the
 * account safety dialog or just closes.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.manager.DialogManager;

/**
 * VIP管家：未绑定手机时提示去帐号安全绑定
 */
public final class VipButlerNotBindDialog extends BaseDialog implements View.OnClickListener {

	private View contentView;
	private View bindButton;
	private View backButton;

	public VipButlerNotBindDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_vip_recommend");
		setContentView(contentView);
		// Both buttons are kept as plain View, since only their clicks and IDs are used.
		bindButton = ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_btn_bind");
		backButton = ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_back");
		bindButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == bindButton.getId()) {
			// This dialog closes before the account safety dialog is shown; the back button only
			// closes.
			DialogManager.getInstance().closeVipButlerNotBindDialog();
			DialogManager.getInstance().showAccountSafeDialog(mContext);
		} else if (v.getId() == backButton.getId()) {
			DialogManager.getInstance().closeVipButlerNotBindDialog();
		}
	}

	@Override
	public View getContentView() {
		return null;
	}
}
