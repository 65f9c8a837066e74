/*
 * Runs the phone binding step. onCreate loads a landscape or portrait layout and sets up the code,
 * submit and close targets. setPhone fills in the displayed number, which is also the number every
 * request reads back from the view. A code request checks that number, starts the countdown and
 * asks AccountManager to send a code. Submit checks the number and the code, shows a progress
 * dialog and calls bindTel. setPhone and setMessageVisible use views created in onCreate, so they
 * need it to have run first.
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
 * 绑定手机号 dialog
 */
public final class BindingTelDialog extends BaseNothingDialog implements
		View.OnClickListener {
	private View contentView;
	/** 点击关闭按钮 **/
	private TextView closeView;
	/** 手机号 **/
	private TextView phoneView;
	/** 输入验证码 **/
	private CustomText codeEdit;
	/** 获取验证码 **/
	private TimeTextView getCodeView;
	/** 提交 **/
	private TextView submitView;
	/** 提示信息 **/
	private TextView messageView;

	public BindingTelDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
			contentView = ReflectResource.getInstance(mContext).getLayoutView(
					"pay_binding_tel_land_layout");
		} else {
			contentView = ReflectResource.getInstance(mContext).getLayoutView(
					"pay_binding_tel_port_layout");
		}
		setContentView(contentView);
		phoneView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_pay_fasten_tel_tv");
		codeEdit = (CustomText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_pay_fasten_checkcode_ed");
		getCodeView = (TimeTextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_pay_fasten_get_checkcode");
		submitView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_pay_fasten_bt");
		closeView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_float_close");
		// The message view is looked up under the same widget name the email binding layout uses.
		messageView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_fasten_email_message");

		CheckUtil.inputFilterSpace(codeEdit);
		getCodeView.setOnClickListener(this);
		submitView.setOnClickListener(this);
		closeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == getCodeView.getId()) {
			// The number is read from the displayed text rather than kept in a field, so whatever
			// setPhone last wrote is what gets sent.
			String phone = phoneView.getText().toString();
			// An invalid number shows a resource string toast and neither starts the countdown nor
			// sends a request.
			if (!CheckUtil.isPhoneNumberValid(phone)) {
				ToastUtil.showToast(ReflectResource.getInstance(mContext)
						.getString("beltato_check_tel_valid"), mContext);
			} else {
				getCodeView.beginRun();
				AccountManager.getInstance().sendTelCode(mContext, phone, 2,
						"BindingTelDialog");
			}
		} else if (id == submitView.getId()) {
			String phone = phoneView.getText().toString();
			String code = codeEdit.getText().toString();
			// Checks run in order, phone first and then the code, so a bad phone with an empty
			// code reports only the phone.
			if (!CheckUtil.isPhoneNumberValid(phone)) {
				ToastUtil.showToast(ReflectResource.getInstance(mContext)
						.getString("beltato_check_tel_valid"), mContext);
			} else if (TextUtils.isEmpty(code)) {
				ToastUtil.showToast("验证码不能为空", mContext);
			} else {
				// Nothing in this class closes this progress dialog.
				DialogManager.getInstance().showProgressDialog("", mContext);
				AccountManager.getInstance()
						.bindTel(mContext, phone, code, 1);
			}
		} else if (id == closeView.getId()) {
			DialogManager.getInstance().closeBindingTelDialog();
		}
	}

	public void setPhone(String phone) {
		phoneView.setText(phone);
	}

	/**
	 * false also stops the countdown started by a code request; true leaves the countdown as it
	 * is.
	 */
	public void setMessageVisible(boolean visible) {
		if (visible) {
			messageView.setVisibility(View.VISIBLE);
		} else {
			messageView.setVisibility(View.GONE);
			getCodeView.stopRun();
		}
	}
}
