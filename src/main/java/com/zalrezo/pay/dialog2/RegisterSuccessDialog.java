/*
 * Shows the account and password from a completed registration, with buttons to log in or save a
 * screenshot. Unlike the blur dialogs, it builds its view and attaches its listeners directly in
 * onCreate, so there is no separate listener step. Login reads the credentials back from the text
 * views rather than from the fields.
 */
package com.zalrezo.pay.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseNothingDialog;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.logo.ScreenshotSaver;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.util.ToastUtil;

public final class RegisterSuccessDialog extends BaseNothingDialog implements View.OnClickListener {

	/**
	 * 注册成功界面
	 */
	private TextView accountText;
	private TextView passwordText;
	private TextView loginGameButton;
	private TextView screenshotButton;

	/**
	 * Held only until onCreate copies them into the text views.
	 */
	private String account;
	private String pwd;
	private View contentView;

	public RegisterSuccessDialog(Context context, String account, String pwd) {
		super(context);
		this.account = account;
		this.pwd = pwd;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("new_pay_reg_success_layout");
		setContentView(contentView);

		accountText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_pay_account_ed");
		passwordText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_pay_password_ed");

		// 立即登录游戏
		loginGameButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_login_game_bt");
		screenshotButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_reg_screenshot_save");

		// 设置用户名和密码
		accountText.setText(account);
		passwordText.setText(pwd);

		loginGameButton.setOnClickListener(this);
		screenshotButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		// Login uses whatever the two views show, tagged with the by-name login source constant.
		if (id == loginGameButton.getId()) {
			// 立即登录
			String accountName = accountText.getText().toString();
			String password = passwordText.getText().toString();
			// 调用登录接口
			AccountManager.getInstance().login(mContext, accountName, password, PayConstants.LOGIN_FROM_NAME);
		} else if (id == screenshotButton.getId()) {
			// The decor view covers the whole dialog window, so the saved image includes the
			// displayed account and password. The toast is shown before the save call is made.
			ScreenshotSaver saver = new ScreenshotSaver(mContext);
			ToastUtil.showToast("截图已保存到图库中", mContext);
			saver.saveScreenshot(getWindow().getDecorView(), new ScreenshotSaver.ScreenshotCallback() {
			}, true, true);
		}
	}
}
