/*
 * Shows a prompt with two buttons: back calls DialogManager's closeNotBindTipsDialog, and bind
 * opens the account-safety dialog. The buttons use their own anonymous listeners, so the class's
 * onClick stays empty. Unlike the other dialogs in this package, onCreate calls super.onCreate
 * first.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.manager.DialogManager;

public final class VipRecommendDialog extends BaseDialog implements View.OnClickListener{

	private View contentView;
	private TextView bindButton;
	private TextView backButton;

	public VipRecommendDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_vip_recommend");
		setContentView(contentView);
		bindButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_btn_bind");
		backButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_back");
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogManager.getInstance().closeNotBindTipsDialog();
			}
		});
		// Opens the account-safety dialog without closing this one.
		bindButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogManager.getInstance().showAccountSafeDialog(mContext);
			}
		});
	}

	/**
	 * Returns null rather than the inflated layout.
	 */
	@Override
	public View getContentView() {
		return null;
	}

	@Override
	public void onClick(View v) {
		
	}
	
}
