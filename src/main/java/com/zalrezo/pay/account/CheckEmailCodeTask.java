/*
 * Sends an email address and verification code to the server and turns the reply into toasts and,
 * for the "CheckEmailDialog" tag, a status update on the check-email dialog. checkEmailCode builds
 * the parameters and starts a RequestTask, whose outcome returns through the RequestCallback
 * methods of this class. setDialogTag must be called first, because checkEmailCode and every
 * callback call equals on dialogTag.
 */
package com.zalrezo.pay.account;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseRequestTask;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.base.RequestTask;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class CheckEmailCodeTask extends BaseRequestTask implements RequestCallback {

	/**
	 * Caller context string; it decides whether BusType is sent and whether DialogManager's
	 * check-email dialog is updated.
	 */
	private String dialogTag;

	public final void setDialogTag(String dialogTag) {
		this.dialogTag = dialogTag;
	}

	public CheckEmailCodeTask(Context context) {
		super(context);
	}

	@Override
	public Object doInBackground() throws BaseException {
		return null;
	}

	@Override
	public void onSuccess(Object result) {
		// The raw response text arrives as an Object; the cast requires RequestTask to deliver a
		// String.
		String str = (String) result;
		try {
			UCResultWrapper data = HttpToolkit.ucDataSwitch(str, UCResultWrapper.class);
			// A reply counts as success only when errorCode is 0 and success is true; either test
			// failing takes this branch.
			if (data.getErrorCode() != 0 || !data.getSuccess()) {
				if (dialogTag.equals("CheckEmailDialog")) {
					// 校验失败，更新校验邮箱Dialog
					DialogManager.getInstance().updataCheckEmailDialog(3);
				}
				// The server's message is preferred, and beltato_checkcode_err is shown when it is
				// empty.
				if (TextUtils.isEmpty(data.getErrorMessage())) {
					ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_checkcode_err"),
							mContext);
				} else {
					ToastUtil.showToast(data.getErrorMessage(), mContext);
				}
			} else {
				if (dialogTag.equals("CheckEmailDialog")) {
					// 校验成功，更新校验邮箱Dialog
					DialogManager.getInstance().updataCheckEmailDialog(2);
				}
			}
		} catch (Exception e) {
			// A parse error, or a non-string result failing the cast, is treated like a failed
			// check.
			if (dialogTag.equals("CheckEmailDialog")) {
				// 校验失败，更新校验邮箱Dialog
				DialogManager.getInstance().updataCheckEmailDialog(3);
			}
			// Parse errors show beltato_checkcode_err_sdk rather than beltato_checkcode_err.
			ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_checkcode_err_sdk"),
					mContext);
		}
	}

	@Override
	public void onfailure(Object result) {

		if (dialogTag.equals("CheckEmailDialog")) {
			// 请求失败，更新校验邮箱Dialog
			DialogManager.getInstance().updataCheckEmailDialog(3);
		}
		ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_checkcode_err_sdk"),
				mContext);
	}

	@Override
	public void onCancle(Object result) {
	}

	@Override
	public void onPreExecute() {
	}

	/**
	 * 邮箱验证码检查 email:邮箱地址 code:验证码
	 * */
	public final void checkEmailCode(String email, String code) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// BusType=2 is added only for the CheckEmailDialog caller; other tags send just Email,
		// Code and Logintype.
		if (dialogTag.equals("CheckEmailDialog")) {
			paramList.add(new BasicNameValuePair("BusType", "2"));
		}

		paramList.add(new BasicNameValuePair("Email", email));
		paramList.add(new BasicNameValuePair("Code", code));
		paramList.add(new BasicNameValuePair("Logintype", "3"));

		// The callbacks above run on this instance when the request ends.
		new RequestTask(paramList, this, mContext, "65", true).execute();
	}

}
