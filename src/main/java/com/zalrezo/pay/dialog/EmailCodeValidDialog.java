/*
 * Collects a verification code for one email address and passes both to
 * AccountManager.checkEmailCode, tagged with a fixed caller name. An empty code is rejected with a
 * toast before any call is made. The return button and the back key both close the dialog through
 * DialogManager.closeEmailCodevalidDialog.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.widget.CustomText;

/**
 * 邮箱验证码验证
 */
public final class EmailCodeValidDialog extends BaseDialog implements View.OnClickListener{
	private View contentView;
	/**
	 * Set by setEmail. It is sent together with the entered code when checking.
	 */
	private String email;
	private TextView checkButton;
	private CustomText codeInput;
	private TextView returnButton;
	private TextView titleView;

	public EmailCodeValidDialog(Context context, String email) {
		super(context);
		this.email = email;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_check_emaill_valid_layout");
		setContentView(contentView);

		codeInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"beltato_code_input_et");
		checkButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"beltato_code_check_bt");
		returnButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"beltato_pay_return");
		titleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"beltato_pay_title");
		titleView.setText(ReflectResource.getInstance(mContext).getString("bind_email_text"));
		checkButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
	}

	@Override
	public View getContentView() {
		return null;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == checkButton.getId()) {
			// The code is trimmed before the empty test, so an entry of only spaces counts as
			// empty and shows the toast. The same trimmed text is what gets sent.
			if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
				ToastUtil.showToast(ReflectResource.getInstance(mContext).getString(
						"beltato_checkcode_is_empty"), mContext);
				return;
			}
			// The last argument is a fixed label naming this dialog as the caller of the check.
			AccountManager.getInstance().checkEmailCode(mContext, email, codeInput.getText().toString().trim(),
					"EmailCodevalidDialog");
		} else if (id == returnButton.getId()) {
			DialogManager.getInstance().closeEmailCodevalidDialog();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DialogManager.getInstance().closeEmailCodevalidDialog();
	}

	/**
	 * This replaces the address given to the constructor, and every later check sends the new
	 * value.
	 */
	public void setEmail(String email) {
		this.email = email;
	}
}
