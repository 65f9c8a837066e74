/*
 * Fetches an authorization URL through UserAuthRequest off the main thread and returns it to the
 * callback, or returns the BaseException on failure.
 */
package com.beltato.supersdk.task;

import android.os.AsyncTask;

import com.zalrezo.pay.base.BaseException;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.net.UserAuthRequest;

public final class InfoRequestTask extends AsyncTask {
	private KPRequestCallBack callback; // 回调对象
	private BaseException exception; // 异常
	/**
	 * Starts empty, so onSuccess never gets null from this field unless fetchAuthUrl returned
	 * null.
	 */
	private String result = "";

	public InfoRequestTask(KPRequestCallBack callback) {
		this.callback = callback;
	}

	private Boolean runRequest() {
		boolean bool = true;
		try {
			this.result = new UserAuthRequest().fetchAuthUrl();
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
	protected final void onPostExecute(Object object) {
		Boolean bool = (Boolean) object;
		super.onPostExecute(bool);
		// No null check here, so the callback passed to the constructor must not be null.
		if (bool.booleanValue())
			this.callback.onSuccess(this.result);
		else
			this.callback.onFailure(this.exception);
	}
}
