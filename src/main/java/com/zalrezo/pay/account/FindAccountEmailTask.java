/*
 * Asks the server to start account recovery for an email address and reflects the outcome in
 * whichever recovery dialog is current. findAccountByEmail posts Email and Logintype; the outcome
 * comes back through the RequestCallback methods. Each outcome first checks
 * findAccountToEmailDialogIsShow(): if that dialog is showing it is updated, otherwise the
 * find-account success dialog is refreshed. The flag passed is true only for a reply with
 * errorCode 0 and success true. Network failures and parse errors show the _sdk toast text, while
 * server rejections show the server's message or a fallback string.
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

public final class FindAccountEmailTask extends BaseRequestTask implements RequestCallback {

	public FindAccountEmailTask(Context context) {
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
			// Either an errorCode other than 0 or success false counts as a rejection.
			if (data.getErrorCode() != 0 || !data.getSuccess()) {
				// The dialog is chosen when the reply arrives, so the target follows what is
				// showing then, not when the request was sent.
				if (DialogManager.getInstance().findAccountToEmailDialogIsShow()) {
					// 更新找回账号的邮箱验证Dialog
					DialogManager.getInstance().updataFindAccountToEmailDialog(false);
				} else {
					DialogManager.getInstance().refreshFindAccountSuccessDialog(false);
				}
				// The server's message is shown when present, and beltato_send_email_err when it is
				// empty.
				if (TextUtils.isEmpty(data.getErrorMessage())) {
					ToastUtil
							.showToast(ReflectResource.getInstance(mContext).getString("beltato_send_email_err"),
									mContext);
				} else {
					ToastUtil.showToast(data.getErrorMessage(), mContext);
				}
			} else {
				if (DialogManager.getInstance().findAccountToEmailDialogIsShow()) {
					// 更新找回账号的邮箱验证Dialog
					DialogManager.getInstance().updataFindAccountToEmailDialog(true);
				} else {
					DialogManager.getInstance().refreshFindAccountSuccessDialog(true);
				}
			}
		} catch (Exception e) {
			// Parse errors set the dialog to failure. They, and network failures below, show
			// beltato_send_email_err_sdk rather than beltato_send_email_err.
			if (DialogManager.getInstance().findAccountToEmailDialogIsShow()) {
				DialogManager.getInstance().updataFindAccountToEmailDialog(false);
			} else {
				DialogManager.getInstance().refreshFindAccountSuccessDialog(false);
			}
			ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_send_email_err_sdk"),
					mContext);
		}
	}

	@Override
	public void onfailure(Object result) {
		if (DialogManager.getInstance().findAccountToEmailDialogIsShow()) {
			// 更新找回账号的邮箱验证Dialog
			DialogManager.getInstance().updataFindAccountToEmailDialog(false);
		} else {
			DialogManager.getInstance().refreshFindAccountSuccessDialog(false);
		}
		ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_send_email_err_sdk"),
				mContext);
	}

	@Override
	public void onCancle(Object result) {
		// Cancellation marks the dialog as failed but shows no toast, unlike onfailure.
		if (DialogManager.getInstance().findAccountToEmailDialogIsShow()) {
			// 更新找回账号的邮箱验证Dialog
			DialogManager.getInstance().updataFindAccountToEmailDialog(false);
		} else {
			DialogManager.getInstance().refreshFindAccountSuccessDialog(false);
		}
	}

	@Override
	public void onPreExecute() {
	}

	/**
	 * 通过邮箱找回账号 email：邮箱地址
	 */
	public final void findAccountByEmail(String email) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("Email", email));
		paramList.add(new BasicNameValuePair("Logintype", "3"));
		// execute() uses the default AsyncTask executor, unlike the tasks in this package that
		// pick the thread pool.
		new RequestTask(paramList, this, mContext, "39", true).execute();
	}

}
