/*
 * Sends one of several email-related requests chosen by sourceType and routes the reply either to
 * the secondary-email callback or to toasts and the email callback from CallbackManager.
 * setSourceType must be called before sendEmail: the constructor's -1 falls into the default
 * branch, which only logs. sendEmail maps types 0, 1, 2, 3 and 5 to their own request codes and
 * parameter sets, while requestEmailCode always posts code "46" with the current user id. Type 4
 * sends nothing through sendEmail but changes reply handling: with a secondary-email callback
 * registered, results go to it instead of to toasts.
 */
package com.zalrezo.pay.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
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

public final class SendEmailTask extends BaseRequestTask implements RequestCallback {

	/**
	 * Read by sendEmail to pick the request and by every callback to pick where the result goes.
	 */
	private int sourceType;

	public SendEmailTask(Context context) {
		super(context);
		sourceType = -1;
	}

	@Override
	public Object doInBackground() throws BaseException {
		return null;
	}

	@Override
	public void onSuccess(Object result) {
		String str = (String) result;
		try {
			UCResultWrapper data = HttpToolkit.ucDataSwitch(str,
					UCResultWrapper.class);
			if (data.getErrorCode() != 0 || !data.getSuccess()) {
				// Type 4 with a registered secondary callback gets Failure() and no toast;
				// otherwise the server message, or the fallback string when it is empty, is
				// toasted.
				if (sourceType == 4
						&& CallbackManager.getInstance().getSecondaryEmailCallback() != null) {
					CallbackManager.getInstance().getSecondaryEmailCallback().Failure();
				} else if (TextUtils.isEmpty(data.getErrorMessage())) {
					ToastUtil.showToast(
							ReflectResource
									.getInstance(mContext)
									.getString("beltato_request_send_email_failure"),
							mContext);
				} else {
					ToastUtil.showToast(data.getErrorMessage(), mContext);
				}
			} else {
				if (sourceType == 4
						&& CallbackManager.getInstance().getSecondaryEmailCallback() != null) {
					CallbackManager.getInstance().getSecondaryEmailCallback().Success();
				} else {
					// On success for any other source type, the general email callback is notified
					// if registered, and no toast is shown.
					if (CallbackManager.getInstance().getEmailCallback() != null) {
						CallbackManager.getInstance().getEmailCallback().Success();
					}
				}
			}
		} catch (Exception e) {
			// Parse errors follow the same split as rejections but always toast the fallback
			// string.
			if (sourceType == 4
					&& CallbackManager.getInstance().getSecondaryEmailCallback() != null) {
				CallbackManager.getInstance().getSecondaryEmailCallback().Failure();
			} else {
				ToastUtil.showToast(
						ReflectResource
								.getInstance(mContext)
								.getString("beltato_request_send_email_failure"),
						mContext);
			}
		}
	}

	@Override
	public void onfailure(Object result) {
		if (sourceType == 4
				&& CallbackManager.getInstance().getSecondaryEmailCallback() != null) {
			CallbackManager.getInstance().getSecondaryEmailCallback().Failure();
		} else {
			ToastUtil.showToast(
					ReflectResource.getInstance(mContext).getString(
							"beltato_request_send_email_failure"), mContext);
		}
	}

	@Override
	public void onCancle(Object result) {
		// On cancel the fallback toast is shown for every source type, and type 4 also notifies
		// the secondary callback.
		ToastUtil.showToast(ReflectResource.getInstance(mContext).getString(
				"beltato_request_send_email_failure"), mContext);
		if (sourceType == 4
				&& CallbackManager.getInstance().getSecondaryEmailCallback() != null) {
			CallbackManager.getInstance().getSecondaryEmailCallback().Failure();
		}
	}

	@Override
	public void onPreExecute() {
	}

	public final void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	/**
	 * 按 sourceType 发送邮箱相关请求 email:邮箱地址
	 * */
	public final void sendEmail(String email) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// Example: sourceType 5 posts Logintype and the trimmed email with code "37" and reads no
		// login data; types 1, 2 and 3 ignore the email argument and send only the user id.
		switch (sourceType) {
			case 0:
				// email.trim() throws on null, so cases 0 and 5 need a non-null address.
				paramList.add(new BasicNameValuePair("Email", email.trim()));
				paramList.add(new BasicNameValuePair("Registertype", "3"));
				// Cases 0 to 3 read and trim the stored user id, so a logged-in user is required.
				paramList.add(new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid().trim()));
				new RequestTask(paramList, this, mContext, "32", true).execute();
				break;
			case 1:
				paramList.add(new BasicNameValuePair("Registertype", "3"));
				paramList.add(new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid().trim()));
				new RequestTask(paramList, this, mContext, "47", true).execute();
				break;
			case 2:
				paramList.add(new BasicNameValuePair("Logintype", "3"));
				paramList.add(new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid().trim()));
				new RequestTask(paramList, this, mContext, "45", true).execute();
				break;
			case 3:
				paramList.add(new BasicNameValuePair("Logintype", "3"));
				paramList.add(new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid().trim()));
				new RequestTask(paramList, this, mContext, "35", true).execute();
				break;
			case 5:
				paramList.add(new BasicNameValuePair("Logintype", "3"));
				paramList.add(new BasicNameValuePair("Email", email.trim()));
				new RequestTask(paramList, this, mContext, "37", true).execute();
				break;
			// Types -1 and 4, and any other unlisted value, send nothing, so no callback runs.
			default:
				Log.e("UCSendEmaillControl", "未设置from参数");
				break;
		}
	}

	/** 以当前用户发送邮箱请求（接口 46） */
	public final void requestEmailCode() {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("Logintype", "3"));
		paramList.add(new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid().trim()));

		// The request ignores sourceType, though reply handling in the callbacks still depends on
		// it.
		new RequestTask(paramList, this, mContext, "46", true).execute();
	}

}
