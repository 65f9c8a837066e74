/*
 * Shows the account security panel: it inflates its layout by resource name, shows a profile
 * completion percentage from the cached user info, and at once requests the current phone and
 * email binding state. When that reply arrives it updates the shared login result and switches the
 * phone and email labels between bound values and prompts. Clicks on the phone, email, password
 * and personal info rows open further dialogs through DialogManager. The phone and email rows pick
 * a verification route from whether a valid phone or email is bound. Each binding request is
 * preceded by a call to setRequestBindingInfoCallBack, so the handler set just before
 * requestBindingInfo is the one meant to get its reply.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.callback.RequestBindingInfoCallBack;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.UCAccountBindingStatusResult;
import com.zalrezo.pay.util.UserUtil;

/**
 * 账号安全Dialog
 */
public final class AccountSafeDialog extends BaseDialog implements
		View.OnClickListener {

	/**
	 * Its label shows the edit text when a valid phone is bound and the bind text otherwise; set
	 * in the binding reply handler.
	 */
	TextView phoneModifyButton;
	TextView emailModifyButton;
	private TextView returnButton;
	private TextView vipInfoText;
	private TextView titleText;
	/**
	 * Shows the bound phone number, or a prompt string when no valid phone is bound.
	 */
	TextView phoneNumText;
	TextView emailText;

	private LinearLayout personalInfoLayout;
	private LinearLayout pwdModifyLayout;

	private View contentView;

	public AccountSafeDialog(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		// Branches compare view ids, so each clickable widget needs a distinct id; onCreate must
		// have assigned every field first.
		int id = v.getId();
		if (id == returnButton.getId()) {
			DialogManager.getInstance().closeAccountSafeDialog();

		} else if (id == emailModifyButton.getId()) {
			// With either a verified phone or email the user may choose how to verify; with
			// neither, only the password check is offered. The email branch passes 2 and the phone
			// branch passes 1.
			if (UserUtil.getLoginResult().isValidTel()
					|| UserUtil.getLoginResult().isValidEmail()) {
				DialogManager.getInstance().showChooseCheckWayDialog(mContext,
						2);

			} else {
				DialogManager.getInstance().showCheckPasswordDialog(mContext,
						2);
			}
		} else if (id == phoneModifyButton.getId()) {
			if (UserUtil.getLoginResult().isValidTel()
					|| UserUtil.getLoginResult().isValidEmail()) {				
				 DialogManager.getInstance().showChooseCheckWayDialog(mContext, 1);
			} else {				
				DialogManager.getInstance().showCheckPasswordDialog(mContext,
						1);
			}
		} else if (id == pwdModifyLayout.getId()) {
			// Installs a handler that sends the reply to a verification dialog instead of
			// relabelling the screen as the onCreate handler does. Binding state is fetched fresh
			// so the route rests on current flags.
			CallbackManager.getInstance().setRequestBindingInfoCallBack(new RequestBindingInfoCallBack() {
				@Override
				public void onRequetFailed() {			
					onLoadFailed();
				}
				
				@Override
				public void onRequestSuccess(UCAccountBindingStatusResult mResult) {
					onLoadSuccess();
					// Only the value 1 counts as verified. For example, validTel 0 clears the flag
					// but leaves the stored phone number, whereas an unverified email is also
					// blanked to "".
					if (1 == mResult.getValidTel()) {
						UserUtil.getLoginResult().setTele(mResult.getTel());
						UserUtil.getLoginResult().setValidTel(true);
					}else{
						UserUtil.getLoginResult().setValidTel(false);
					}
					if (1 == mResult.getValidEmail()) {
						UserUtil.getLoginResult().setValidEmail(true);
						UserUtil.getLoginResult().setEmail(mResult.getEmail());
					}else{
						UserUtil.getLoginResult().setValidEmail(false);
						UserUtil.getLoginResult().setEmail("");
					}
					// Both flags other than 1 leads to the password check with mode 3; either one
					// equal to 1 offers the choice dialog with mode 3.
					if (1 != mResult.getValidTel()&&1 != mResult.getValidEmail()) {
						 DialogManager.getInstance().showCheckPasswordDialog(mContext, 3);
					}else{						
						 DialogManager.getInstance().showChooseCheckWayDialog(mContext, 3);
					}
				}
			});
			// The loading state begun here is ended by onLoadSuccess or onLoadFailed in the
			// handler above.
			onLoadStart();
			 // Identifies the account by phone number for phone logins and by username otherwise,
			 // matching getLoginType's 1 or 0; the trailing 2 matches the request made in
			 // onCreate.
			 AccountManager.getInstance().requestBindingInfo(mContext, getLoginType(), (UserUtil.getLoginResult().isTelLogin()) ? 
		              		   	  UserUtil.getLoginResult().getTele() : UserUtil.getLoginResult().getUsername(), 2);
		} else if (id == personalInfoLayout.getId()) {
			DialogManager.getInstance().showVipUserInfoRecordDialog(mContext);
		}

	}
	
	/**
	 * 刷新界面
	 */
	public void refreshVipInfo(){
		// Recomputes from the current cached user info, so call it after that info changes.
		vipInfoText.setText(getCompletionText());
	}

	/**
	 * Starts at 100 and takes 20 off for each of five empty fields, where null also counts as
	 * empty. Example: name and birthday filled, address, ID card and sex empty gives 100 - 60 =
	 * "40%".
	 */
	private static String getCompletionText() {
		// 没有加载过用户信息时(如从VIP管家进入)按资料都未填写
		if (UserUtil.getUcUserInfoResult() == null) {
			return "0%";
		}
		int completion = 100;
		if (TextUtils.isEmpty(UserUtil.getUcUserInfoResult().getCNName())) {
			completion -= 20;
		}
		if (TextUtils.isEmpty(UserUtil.getUcUserInfoResult().getAddress())) {
			completion -= 20;
		}
		if (TextUtils.isEmpty(UserUtil.getUcUserInfoResult().getIDCard())) {
			completion -= 20;
		}
		if (TextUtils.isEmpty(UserUtil.getUcUserInfoResult().getSex())) {
			completion -= 20;
		}
		if (TextUtils.isEmpty(UserUtil.getUcUserInfoResult().getBirthday())) {
			completion -= 20;
		}
		return completion + "%";
	}

	 private static int getLoginType(){
	       // Yields 1 for a phone login and 0 for any other login.
	       return UserUtil.getLoginResult().isTelLogin()? 1:0;
	 }

	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Layout and widgets are looked up by resource name at runtime, so these strings must
		// match the packaged resources.
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"pay_account_safe_layout");
		setContentView(contentView);
		vipInfoText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_vip_info_tv");
		phoneNumText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "pay_phone_num");
		phoneModifyButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_modify_phonenum");
		emailText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_edit_emaill_tv");
		emailModifyButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_modify_email");
		personalInfoLayout = (LinearLayout) ReflectResource.getInstance(
				mContext).getWidgetView(contentView,
				"beltato_link_personal_info");
		pwdModifyLayout = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_modify_pwd_bt");
		returnButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_pay_return");
		titleText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_pay_title");
		titleText.setText(ReflectResource.getInstance(mContext).getString(
				"account_safe_text"));
		// Sets the first completion value; refreshVipInfo updates it later.
		vipInfoText.setText(getCompletionText());
		phoneModifyButton.setOnClickListener(this);
		emailModifyButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		pwdModifyLayout.setOnClickListener(this);
		personalInfoLayout.setOnClickListener(this);
                
		// On success the reply is copied into the login result and drives the labels; on failure
		// the whole panel closes.
		CallbackManager.getInstance().setRequestBindingInfoCallBack(new RequestBindingInfoCallBack() {
			@Override
			public void onRequestSuccess(UCAccountBindingStatusResult mResult) {
				
				if (1 == mResult.getValidTel()) {
					UserUtil.getLoginResult().setTele(mResult.getTel());
					UserUtil.getLoginResult().setValidTel(true);
					// Concatenating with "" turns the phone value into text whatever its type.
					phoneNumText.setText("" + mResult.getTel());
					phoneModifyButton.setText(ReflectResource.getInstance(mContext)
							.getString("edit_btn_text"));
					phoneNumText.setText("" + mResult.getTel());
				}else{
					UserUtil.getLoginResult().setValidTel(false);
					phoneNumText.setText(ReflectResource.getInstance(mContext)
							.getString("safe_phone_text"));
					phoneModifyButton.setText(ReflectResource.getInstance(mContext)
							.getString("bind_btn_text"));
				}
				if (1 == mResult.getValidEmail()) {
					UserUtil.getLoginResult().setValidEmail(true);
					UserUtil.getLoginResult().setEmail(mResult.getEmail());
					emailText.setText(mResult.getEmail());
					emailModifyButton.setText(ReflectResource.getInstance(mContext)
							.getString("edit_btn_text"));
				}else{
					UserUtil.getLoginResult().setValidEmail(false);
					UserUtil.getLoginResult().setEmail("");
					emailText.setText(ReflectResource.getInstance(mContext)
							.getString("safe_email_text"));
					emailModifyButton.setText(ReflectResource.getInstance(mContext)
							.getString("bind_btn_text"));
				}		
				// Ends the loading state only after every label has been updated.
				onLoadSuccess();
			}
			
			@Override
			public void onRequetFailed() {
				// Closes the panel and still calls onLoadSuccess so the loading state started
				// below is ended.
				DialogManager.getInstance().closeAccountSafeDialog();	
				onLoadSuccess();
			}
		});
		
		onLoadStart();
		        // Sent after the handler above is set, so the reply reaches it.
		        AccountManager.getInstance().requestBindingInfo(mContext, getLoginType(), (UserUtil.getLoginResult().isTelLogin()) ? 
	              		   	  	 UserUtil.getLoginResult().getTele() : UserUtil.getLoginResult().getUsername(), 2);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();		
		// Also tells DialogManager so its record of open dialogs matches the dismissal.
		DialogManager.getInstance().closeAccountSafeDialog();
	}
}
