/*
 * Lets the user pick phone or email as the way to confirm identity for the operation in checkType.
 * onCreate shows each option only when the login result reports that contact as valid, so zero,
 * one or both buttons can appear. Picking one passes checkType unchanged to the phone or email
 * check dialog through DialogManager, and this dialog stays open. Only return and back close it.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.UserUtil;

/**
 * 安全校验选择
 */
public final class ChooseCheckWayDialog extends BaseDialog implements View.OnClickListener {	
	/** 返回按钮 **/
	private TextView returnView;
	private View contentView;
	private TextView telButton;
	private TextView emailButton;
	private TextView titleView;
	/** 1、修改绑定手机号 2、修改绑定邮箱 3、修改密码 **/
	private int checkType = 0;
	
	public ChooseCheckWayDialog(Context context,int checkType) {
		super(context);
		// Stored as given and forwarded as is to whichever check dialog is chosen; this class
		// never checks its range.
		this.checkType = checkType;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == telButton.getId()){//手机
			DialogManager.getInstance().showPhoneNumCheckDialog(mContext,checkType);
		}else if(id == emailButton.getId()){
			DialogManager.getInstance().showEmailCheckDialog(mContext,checkType);
		}else if(id == returnView.getId()){
			DialogManager.getInstance().closeChooseCheckWayDialog();
		}
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext)
				.getLayoutView("pay_choose_way2check_layout");
		setContentView(contentView);
		telButton = (TextView)ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "beltato_check_tel_bt");
		emailButton = (TextView)ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "beltato_check_email_bt");
		returnView = (TextView)ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "beltato_pay_return");
		telButton.setOnClickListener(this);
		emailButton.setOnClickListener(this);
		returnView.setOnClickListener(this);
		// Both buttons start hidden, so each becomes visible only through its own check; when
		// neither contact is valid, only the return button is left.
		telButton.setVisibility(View.GONE);
		emailButton.setVisibility(View.GONE);
		// getLoginResult is used directly, so a login result must exist when this dialog is
		// created.
		if(UserUtil.getLoginResult().isValidTel()){
			telButton.setVisibility(View.VISIBLE);
		}
		if(UserUtil.getLoginResult().isValidEmail()){
			emailButton.setVisibility(View.VISIBLE);
		}
		titleView = (TextView)ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_pay_title");
		titleView.setText(ReflectResource.getInstance(mContext).getString("account_safe_text"));
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DialogManager.getInstance().closeChooseCheckWayDialog();
	}
}
