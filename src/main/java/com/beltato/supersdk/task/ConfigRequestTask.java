/*
 * Fetches configuration text from NetAddressRequest on a background thread and reports it on the
 * main thread: the raw response string goes to onSuccess, or the caught BaseException goes to
 * onFailure.
 */
package com.beltato.supersdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrezo.pay.base.BaseException;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.net.NetAddressRequest;

public final class ConfigRequestTask extends AsyncTask {
	private KPRequestCallBack callback; // 回调对象
	private BaseException exception; // 异常
	private Context mContext;

	private String result = "";

	public ConfigRequestTask(KPRequestCallBack callback,Context context) {
		this.callback = callback;
		this.mContext = context;
	}

	/**
	 * Runs on the worker thread. Only BaseException is caught, so any other exception escapes
	 * doInBackground.
	 */
	private Boolean runRequest() {
		boolean bool = true;
		try {
			this.result = new NetAddressRequest(this.mContext).requestWithParams(null);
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
		// The callback is used without a null check, so one must be supplied.
		if (b.booleanValue()) {
			this.callback.onSuccess(this.result);
		} else {
			this.callback.onFailure(this.exception);
		}
	}
}
