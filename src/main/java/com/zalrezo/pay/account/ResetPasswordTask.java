/*
 * Submits a new password with a verification code and phone number for the logged-in user and
 * reports the outcome to the reset-password callback held by CallbackManager. resetPassword posts
 * the parameters, and onSuccess treats errorCode 0 with success true as the only success. Every
 * other path (rejection, parse error, network failure, cancel) calls Failuer(). Each callback use
 * is guarded by a null check, so with no callback registered only the rejection toast is visible.
 */
package com.zalrezo.pay.account;

import android.content.Context;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseRequestTask;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.base.RequestTask;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class ResetPasswordTask extends BaseRequestTask implements RequestCallback {

	public ResetPasswordTask(Context context) {
		super(context);
	}

	@Override
	public Object doInBackground() throws BaseException {
		return null;
	}

	@Override
	public void onSuccess(Object result) {
		String str = (String) result;
		try {
			UCResultWrapper data = HttpToolkit.ucDataSwitch(str, UCResultWrapper.class);
			if (data.getErrorCode() != 0 || !data.getSuccess()) {
				if (CallbackManager.getInstance().getResetPasswordCallback() != null) {
					CallbackManager.getInstance().getResetPasswordCallback().Failuer();
				}
				// The server's message is shown as-is, with no fallback string when it is empty,
				// unlike the email tasks.
				ToastUtil.showToast(data.getErrorMessage(), mContext);
			} else {
				if (CallbackManager.getInstance().getResetPasswordCallback() != null) {
					CallbackManager.getInstance().getResetPasswordCallback().Success();
				}
			}
		} catch (Exception e) {
			// Parse errors notify the callback but show no toast.
			if (CallbackManager.getInstance().getResetPasswordCallback() != null) {
				CallbackManager.getInstance().getResetPasswordCallback().Failuer();
			}

		}
	}

	@Override
	public void onfailure(Object result) {
		if (CallbackManager.getInstance().getResetPasswordCallback() != null) {
			CallbackManager.getInstance().getResetPasswordCallback().Failuer();
		}
	}

	@Override
	public void onCancle(Object result) {
		if (CallbackManager.getInstance().getResetPasswordCallback() != null) {
			CallbackManager.getInstance().getResetPasswordCallback().Failuer();
		}
	}

	@Override
	public void onPreExecute() {
	}

	/**
	 * 重置密码 password:新密码, oldCode:验证码, phoneNumber: 手机号码
	 */
	public final void resetPassword(String password, String oldCode, String phoneNumber) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("Tel", phoneNumber));
		paramList.add(new BasicNameValuePair("Checkcode", oldCode));
		// Reads the current user's id from the stored login result, which must exist when this
		// runs.
		paramList.add(new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid()));
		paramList.add(new BasicNameValuePair("Newpassword", password));
		paramList.add(new BasicNameValuePair("Logintype", "3"));
		new RequestTask(paramList, this, mContext, "34", true).execute();
	}

}
