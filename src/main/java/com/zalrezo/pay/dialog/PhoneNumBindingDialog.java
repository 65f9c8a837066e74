/*
 * Collects a phone number and an SMS code and binds the phone to the account. Request-code
 * validates the number, starts the TimeTextView countdown and asks AccountManager for a code.
 * Commit validates both inputs, registers a BindTelCallBack with CallbackManager, shows loading
 * and calls bindPhone. On success it stores the number in the login result, opens the
 * account-safety dialog and closes this dialog and the other verification dialogs. On failure it
 * only ends the loading state.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.callback.BindTelCallBack;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;
import com.zalrezo.pay.widget.TimeTextView;

/**
 * 验证手机号码
 */
public final class PhoneNumBindingDialog extends BaseDialog implements View.OnClickListener {

	private View contentView;
	private TextView returnButton;

	private CustomText phoneInput; // 输入手机号码
	private CustomText codeInput; // 输入验证码
	private TimeTextView requestCodeButton; // 请求验证码
	private TextView commitButton; // 提交手机号与验证码

	/**
	 * Overwritten on every request-code and commit click. The success callback reads this field
	 * when it runs, not a copy taken at commit time.
	 */
	private String phoneNumber;
	private String checkCode;
	private LinearLayout phoneLayout;
	private TextView titleText;

	public PhoneNumBindingDialog(Context context) {
		super(context);
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == returnButton.getId()) {
			DialogManager.getInstance().closePhoneNumBindingAlterDialog();
		} else if (id == requestCodeButton.getId()) { // 请求验证码
			// Checks run in order: first empty, then invalid. Each one shows its own toast and
			// returns before any countdown or request.
			phoneNumber = phoneInput.getText().toString();

			if (TextUtils.isEmpty(phoneNumber)) {
				ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_phone_num_is_null"), mContext);
				return;
			} else if (!CheckUtil.isPhoneNumberValid(phoneNumber)) {
				ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_check_tel_valid"), mContext);
				return;
			}
			// The countdown starts only after both checks pass, and just before the code request
			// is sent.
			requestCodeButton.beginRun();
			AccountManager.getInstance().requestPhoneCheckCode(mContext, phoneNumber, 2, "PhoneNumBindingAlterDialog");
		} else if (id == commitButton.getId()) { // 提交手机号与验证码
			checkCode = codeInput.getText().toString();
			phoneNumber = phoneInput.getText().toString();

			// Commit checks the number again, because it may have been edited after the code was
			// requested.
			if (!CheckUtil.isPhoneNumberValid(phoneNumber)) {
				ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_check_tel_valid"), mContext);
				return;
			}

			if (TextUtils.isEmpty(checkCode)) {
				ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_checkcode_is_empty"), mContext);
				return;
			}
			// The callback is registered before the loading state and the bind request, so a
			// result always finds a handler in CallbackManager.
			CallbackManager.getInstance().setBindTelCallBack(new BindTelCallBack() {

				@Override
				public void Success() {
					// Ends the loading state first, then stores the bound number in the login
					// result.
					onLoadSuccess();
					UserUtil.getLoginResult().setTele(phoneNumber); // 设置手机号
					// The account-safety dialog is opened before this dialog and the other
					// verification dialogs are closed.
					DialogManager.getInstance().showAccountSafeDialog(mContext);
					DialogManager.getInstance().closePhoneNumBindingAlterDialog();
					DialogManager.getInstance().closeChooseCheckWayDialog();
					DialogManager.getInstance().closeEmailCodevalidDialog();
					DialogManager.getInstance().closeSendEmaillCheckDialog();
					DialogManager.getInstance().closeCheckPasswordDialog();
					DialogManager.getInstance().closePhoneNumCheckDialog();
				}

				@Override
				public void Failure() {
					// Failure only ends loading and keeps both inputs, so the user can retry.
					onLoadSuccess();
				}
			});
			onLoadStart();
			AccountManager.getInstance().bindPhone(mContext, phoneNumber, checkCode, 2);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_account_phone_check_layout");
		setContentView(contentView);
		returnButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_pay_return");
		phoneInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_phonenum_input_et");
		codeInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_check_code_input_et");
		requestCodeButton = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_phone_check_code_request_bt");
		commitButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_phone_check_commit_tv");
		phoneLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_phonenum_ly");
		titleText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_pay_title");
		titleText.setText(ReflectResource.getInstance(mContext).getString("bind_phone_text"));
		// Passes two drawables and two colors taken from resources by name.
		requestCodeButton.setViewStyle(ReflectResource.getInstance(mContext).getDrawable("kp_btn_uc_code"), ReflectResource.getInstance(mContext).getDrawable("kp_btn_uc_code_red"),
				ReflectResource.getInstance(mContext).getColor("orange"), ReflectResource.getInstance(mContext).getColor("beltato_white"));
		// The phone row is hidden when the dialog is created.
		phoneLayout.setVisibility(View.GONE);
		// Both inputs have spaces filtered out before any text is entered.
		CheckUtil.inputFilterSpace(phoneInput);
		CheckUtil.inputFilterSpace(codeInput);

		returnButton.setOnClickListener(this);
		requestCodeButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// On the back key this asks DialogManager to close the email dialog. The event
				// then still goes to super.
				DialogManager.getInstance().closePersonEmailDialog();
				break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onBackPressed() {
		// Runs the base back handling, then closes this dialog through DialogManager.
		super.onBackPressed();
		DialogManager.getInstance().closePhoneNumBindingAlterDialog();
	}

}
