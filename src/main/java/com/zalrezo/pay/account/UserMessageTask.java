/*
 * Loads one page of the user's messages. requestMessages stores the page numbers and the
 * MessageCallback and starts a CallbackTask, doInBackground sends the page query through
 * UserMessageRequest, and onSuccess decodes the reply into a UserMsgResultWrapper. Only a reply
 * that passes checkCode and the signature check with code 1 reaches onMessagesLoaded; other
 * outcomes without an exception tell the callback nothing.
 */
package com.zalrezo.pay.account;

import android.content.Context;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseRequestTask;
import com.zalrezo.pay.base.CallbackTask;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.dialog.AccountCenterView.MessageCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.UserMsgResultWrapper;
import com.zalrezo.pay.request.UserMessageRequest;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class UserMessageTask extends BaseRequestTask implements RequestCallback {
	private MessageCallback callback;
	private int currentPage;
	private int pageSize;

	public UserMessageTask(Context context) {
		super(context);
	}

	public final void requestMessages(int currentPage, int pageSize,
			MessageCallback callback) {
		// The callback must be set here before the task runs, since onSuccess and onfailure call
		// it without a null check.
		this.callback = callback;
		this.currentPage = currentPage;
		this.pageSize = pageSize;
		new CallbackTask(this, mContext).execute();
	}

	@Override
	public final void onPreExecute() {
	}

	@Override
	public final void onSuccess(Object result) {
		try {
			ResultWrapper<UserMsgResultWrapper> info = HttpToolkit
					.dataSwitchAndDecodeData((String) result,
							UserMsgResultWrapper.class);

			if (!CheckUtil.checkCode(info, mContext)) {
				return;
			}
			if (HttpToolkit.checkSign(info, mContext)) {
				if (info.getCode() == 1) {

					callback.onMessagesLoaded(info.getData());
				}
			}
		} catch (Exception e) {
			// Decoding and cast errors end here as onGetFailed.
			callback.onGetFailed();
		}
	}

	@Override
	public final void onfailure(Object result) {
		ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_msg_get_msg_err"), mContext);
		callback.onGetFailed();
	}

	@Override
	public final void onCancle(Object result) {
	}

	@Override
	public final Object doInBackground() throws BaseException {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// Both numbers are sent as decimal strings; for example page 2 with size 10 gives "2" and
		// "10".
		param.add(new BasicNameValuePair("currentpage", String.valueOf(currentPage)));
		param.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
		return new UserMessageRequest(mContext).loadMessages(param);
	}
}
