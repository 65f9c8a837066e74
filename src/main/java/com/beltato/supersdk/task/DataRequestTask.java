/*
 * Posts a parameter list through TimeoutPostRequest in the background and delivers the response
 * string or the BaseException to an optional callback on the main thread.
 */
package com.beltato.supersdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrezo.pay.base.BaseException;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.net.TimeoutPostRequest;

import java.util.List;

import org.apache.http.NameValuePair;

public final class DataRequestTask extends AsyncTask {
	private KPRequestCallBack callback; // 回调对象
	private boolean cancelled = false;
	private boolean flag = true;
	private List<NameValuePair> params; // 请求参数
	private BaseException exception; // 异常
	private Context mContext;

	private String result;

	public DataRequestTask(List<NameValuePair> params,
			KPRequestCallBack callback, Context context, boolean unusedFlag) {
		this.params = params;
		this.callback = callback;
		this.mContext = context;
		// Set to false whatever the last constructor argument is, so the addAll branch in
		// runRequest always runs.
		this.flag = false;
	}

	private Boolean runRequest() {
		boolean bool = true;
		try {
			TimeoutPostRequest timeoutPostRequest = new TimeoutPostRequest(
					this.mContext);

			if (!flag) {
				// The same list is appended to the request's own params and also passed to
				// requestWithParams. A null list throws NullPointerException here, which is not
				// caught.
				timeoutPostRequest.params.addAll(this.params);
			}

			this.result = timeoutPostRequest.requestWithParams(this.params);
		} catch (BaseException ex) {
			this.exception = ex;
			bool = false;
		}
		return bool;
	}

	@Override
	protected final Object doInBackground(Object[] objects) {
		return runRequest();
	}

	@Override
	protected final void onPostExecute(Object o) {
		Boolean b = (Boolean) o;
		super.onPostExecute(b);
		// A null callback discards the result.
		if (this.callback != null) {
			if (b.booleanValue()) {
				this.callback.onSuccess(this.result);
			} else {
				this.callback.onFailure(this.exception);
			}
		}
	}
}
