/*
 * Posts a form parameter list through ListQueryRequest on a background thread and gives the
 * callback the response string, or the BaseException, on the main thread.
 */
package com.beltato.supersdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrezo.pay.base.BaseException;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.net.ListQueryRequest;

import java.util.List;

import org.apache.http.NameValuePair;

public final class PostFormTask extends AsyncTask {
	private List<NameValuePair> params; // 请求参数
	private KPRequestCallBack callback; // 回调对象
	private BaseException exception; // 异常
	private Context mContext;

	private String result = "";

	public PostFormTask(List<NameValuePair> params, KPRequestCallBack callback, Context context) {
		this.callback = callback;
		this.params = params;
		this.mContext = context;
	}

	/**
	 * Only BaseException is caught and stored. result keeps its empty-string default when the
	 * request fails.
	 */
	private Boolean runRequest() {
		boolean bool = true;
		try {
			this.result = new ListQueryRequest(this.mContext)
					.requestWithParams(this.params);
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
		Boolean bool = (Boolean) o;
		super.onPostExecute(bool);
		// No null check, so a callback must be supplied to the constructor.
		if (bool.booleanValue()) {
			this.callback.onSuccess(this.result);
		} else {
			this.callback.onFailure(this.exception);
		}
	}
}
