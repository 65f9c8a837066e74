/*
 * Runs the email binding step for an address the caller supplies. onCreate loads a landscape or
 * portrait layout and sets up three click targets. setEmail stores the address and shows it.
 * onClick then requests a code, closes through DialogManager, or submits the code through
 * AccountManager. Results come back through setState, which code outside this class calls with 0
 * to 3. setEmail writes to emailView, so it must be called after onCreate has run.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseNothingDialog;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.widget.CustomText;
import com.zalrezo.pay.widget.TimeTextView;

/**
 * 绑定邮箱 dialog
 */
public final class BindingEmailDialog extends BaseNothingDialog implements
		View.OnClickListener {
	private View contentView;
	/** 邮箱 **/
	private TextView emailView;
	/** 点击关闭按钮 **/
	private TextView closeView;
	/** 输入验证码 **/
	private CustomText codeEdit;
	/** 获取验证码 **/
	private TimeTextView getCodeView;
	/** 提交 **/
	private TextView submitView;
	/**
	 * Address set by setEmail and sent as given with both the code request and the bind call; it
	 * stays null until setEmail runs.
	 */
	private String email;
	/** 提示信息 **/
	private TextView messageView;

	public BindingEmailDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen orientation constant chooses which layout resource is loaded; both layouts
		// must hold every widget name looked up below, because each result is cast directly.
		if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
			contentView = ReflectResource.getInstance(mContext).getLayoutView(
					"pay_bingding_email_land_layout");
		} else {
			contentView = ReflectResource.getInstance(mContext).getLayoutView(
					"pay_bingding_email_port_layout");
		}
		setContentView(contentView);
		messageView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_fasten_email_message");
		emailView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "pay_binding_email_tv");
		closeView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "pay_binding_close");
		getCodeView = (TimeTextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "pay_binding_email_get_code_tv");
		// The countdown view gets the text of the re_get_email resource string through
		// setLoadingOverText.
		getCodeView.setLoadingOverText(ReflectResource.getInstance(mContext)
				.getString("re_get_email"));
		codeEdit = (CustomText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "pay_binding_email_code_et");
		submitView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_pay_binding_bt");
		// The code field gets the same CheckUtil space filter that the phone code field and the
		// old password field use in this package.
		CheckUtil.inputFilterSpace(codeEdit);
		submitView.setOnClickListener(this);
		closeView.setOnClickListener(this);
		getCodeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == getCodeView.getId()) {
			// The countdown starts before the send request, and in this class only setState(1)
			// stops it.
			getCodeView.beginRun();
			AccountManager.getInstance().sendEmailCode(mContext, email,
					"BindingEmailDialog");
		} else if (id == closeView.getId()) {
			DialogManager.getInstance().closeEmailBindingDialog();
		} else if (id == submitView.getId()) {
			String code = codeEdit.getText().toString();
			// An empty code stops with a toast and sends nothing; otherwise a progress dialog
			// opens, which setState(2) or setState(3) closes later.
			if (TextUtils.isEmpty(code)) {
				ToastUtil.showToast("验证码不能为空", mContext);
			} else {
				DialogManager.getInstance().showProgressDialog("", mContext);
				AccountManager.getInstance().bindEmail(mContext, email, code,
						"BindingEmailDialog");
			}
		}
	}

	/**
	 * Maps an outside result code onto the UI: 0 shows the message, 1 hides it and stops the
	 * countdown, 2 closes the progress dialog and then this dialog, and 3 closes only the progress
	 * dialog; any other value does nothing.
	 */
	public void setState(int state) {
		switch (state) {
		case 0:
			messageView.setVisibility(View.VISIBLE);
			break;
		case 1:
			messageView.setVisibility(View.GONE);
			getCodeView.stopRun();
			break;
		case 2:
			DialogManager.getInstance().closeProgressDialog();
			DialogManager.getInstance().closeEmailBindingDialog();

			break;
		case 3:
			DialogManager.getInstance().closeProgressDialog();
			break;
		}
	}

	public void setEmail(String email) {
		this.email = email;
		emailView.setText(email);
	}
}
