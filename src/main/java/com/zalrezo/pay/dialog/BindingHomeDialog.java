/*
 * Entry screen for binding a contact: the user types one account string, and pressing next sends
 * it to the email or phone binding dialog through DialogManager, or shows a toast if it fits
 * neither. Any other click closes this dialog.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseNothingDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.widget.CustomText;

/**
 * 绑定手机号或邮箱主页
 */
public final class BindingHomeDialog extends BaseNothingDialog implements
		View.OnClickListener {

	/**
	 * 点击下一步按钮
	 */
	private TextView nextView;
	/**
	 * 点击关闭绑定页的按钮
	 */
	private TextView fastenNextView;

	private View contentView;

	/**
	 * 输入账号（邮箱或手机号码）
	 **/
	private CustomText accountEdit;

	public BindingHomeDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"pay_binding_layout");
		setContentView(contentView);
		accountEdit = (CustomText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_binding_tel_or_email");
		nextView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_binding_next");
		fastenNextView = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_fasten_next");
		nextView.setOnClickListener(this);
		fastenNextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == nextView.getId()) {
			String account = accountEdit.getText().toString();
			// Email is tested first, so a string that passes both checks opens the email dialog; a
			// string that passes only the phone check opens the phone dialog with that same text.
			if (CheckUtil.checkEmailValid(account)) {
				DialogManager.getInstance().showEmailBindingDialog(mContext,
						account);
			} else if (CheckUtil.isPhoneNumberValid(account)) {
				DialogManager.getInstance().showBindingTelDialog(mContext,
						account);
			} else {
				ToastUtil.showToast("请输入正确的手机号或邮箱", mContext);
			}
		} else {
			// Only nextView and fastenNextView have this listener, so this branch handles
			// fastenNextView.
			DialogManager.getInstance().closeBindingHomeDialog();
		}
	}
}
