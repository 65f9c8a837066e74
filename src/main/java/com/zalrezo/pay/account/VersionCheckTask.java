/*
 * update starts a CallbackTask on this object. doInBackground sends PayConstants.APP_VERSION as
 * "ver" through UserInfoRequest, and onSuccess decodes the reply into an UpdateVersionResult.
 * Results go to the update callback registered in CallbackManager, and each use checks it for
 * null, so an unregistered callback is skipped. A network failure or a cancel also starts the
 * login flow through AccountManager.
 */
package com.zalrezo.pay.account;

import android.content.Context;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseRequestTask;
import com.zalrezo.pay.base.CallbackTask;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.UpdateVersionResult;
import com.zalrezo.pay.request.UserInfoRequest;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Checks the app version with the server and, on any mismatch, swaps every open dialog for the
 * update dialog. When the versions match, the update callback hears of success.
 */
public final class VersionCheckTask extends BaseRequestTask implements RequestCallback {

	public VersionCheckTask(Context context) {
		super(context);
	}

	public final void update() {
		new CallbackTask(this, mContext).execute();
	}

	@Override
	public final void onPreExecute() {
	}

	@Override
	public final void onSuccess(Object result) {
		String s = (String) result;
		try {
			ResultWrapper<UpdateVersionResult> info_update = HttpToolkit.dataSwitchAndDecodeData(s, UpdateVersionResult.class);
			// A response rejected by checkCode reports onFailure, without a toast from this
			// method.
			if (!CheckUtil.checkCode(info_update, mContext)) {
				if (CallbackManager.getInstance().getUpdateCallback() != null) {
					CallbackManager.getInstance().getUpdateCallback().onFailure();
				}
				return;
			}

			if (HttpToolkit.checkSign(info_update, mContext)) {
				UpdateVersionResult updateInfo = info_update.getData();

				String pver = updateInfo.getPver();
				String purl = updateInfo.getPurl();

				// The comparison is plain string equality, so any difference counts, whether older
				// or newer; for example server "1.2" against local "1.3" still opens the update
				// dialog. A null pver throws, and the catch handles it as a failure.
				if (!pver.equals(PayConstants.APP_VERSION)) {
					// Open dialogs are closed first so the update dialog, given purl from the
					// response, is the only one left; returning here skips the success callback.
					DialogManager.getInstance().closeAllDialog();
					DialogManager.getInstance().showUpdataStartDialog(mContext,purl);
					return;
				}
				if (CallbackManager.getInstance().getUpdateCallback() != null) {
					CallbackManager.getInstance().getUpdateCallback().onSuccess();
				}
			} else {
				ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_msg_data_check_err"), mContext);
				if (CallbackManager.getInstance().getUpdateCallback() != null) {
					CallbackManager.getInstance().getUpdateCallback().onFailure();
				}
			}

		} catch (Exception e) {
			ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_msg_undata_Exception"), mContext);
			if (CallbackManager.getInstance().getUpdateCallback() != null) {
				CallbackManager.getInstance().getUpdateCallback().onFailure();
			}

		}
	}

	@Override
	public final void onfailure(Object result) {
		// A failure is reported with a toast and onFailure, and then login starts anyway.
		ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_msg_undata_err"), mContext);
		if (CallbackManager.getInstance().getUpdateCallback() != null) {
			CallbackManager.getInstance().getUpdateCallback().onFailure();
		}
		AccountManager.getInstance().startLogin(mContext);
	}

	@Override
	public final void onCancle(Object result) {
		// Here login starts before the callback hears onCancel, the reverse of the order used in
		// onfailure.
		AccountManager.getInstance().startLogin(mContext);
		if (CallbackManager.getInstance().getUpdateCallback() != null) {
			CallbackManager.getInstance().getUpdateCallback().onCancel();
		}
	}

	@Override
	public final Object doInBackground() throws BaseException {
		final List<NameValuePair> post_values = new ArrayList<NameValuePair>();
		post_values.add(new BasicNameValuePair("ver", PayConstants.APP_VERSION));
		UserInfoRequest request = new UserInfoRequest(mContext);
		return request.checkVersion(post_values);
	}
}
