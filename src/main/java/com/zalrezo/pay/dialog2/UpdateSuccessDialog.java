/*
 * Tells the user the upgrade succeeded and offers a single login button. That button closes this
 * dialog itself with dismiss() instead of going through DialogManager, then opens login by name.
 * The button is found in onCreateView, so initListener depends on it having run.
 */
package com.zalrezo.pay.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.util.UserUtil;

/**
 * 升级成功提示
 */
public final class UpdateSuccessDialog extends BaseBlurDialog implements View.OnClickListener {

	private TextView loginButton;
	private View contentView;

	public UpdateSuccessDialog(Context context) {
		super(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_login_update_success_username");

		loginButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_login_enter");

		return contentView;
	}

	@Override
	public void initListener() {
		super.initListener();
		loginButton.setOnClickListener(this);
	}

	@Override
	public void removeListener() {
		super.removeListener();
		loginButton.setOnClickListener(null);
	}

	@Override
	public void onClick(View v) {

		// Dismissing first means the login flow starts with this dialog already gone.
		if (v.getId() == loginButton.getId()) {
			// 去登陆
			dismiss();
			// 跳转到登录页面
			UserUtil.userloginByName(mContext);
		}
	}
}
