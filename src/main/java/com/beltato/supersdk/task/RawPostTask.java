/*
 * Posts a parameter list through ListPostRequest on a background thread and delivers the response
 * string or the BaseException to an optional callback on the main thread.
 */
package com.beltato.supersdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrezo.pay.base.BaseException;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.net.ListPostRequest;

import java.util.List;

import org.apache.http.NameValuePair;

public final class RawPostTask extends AsyncTask {

	private KPRequestCallBack callback;
	private boolean cancelled;
	private BaseException exception;
	private Context mContext;
	private List<NameValuePair> params;

	private String result;

	public RawPostTask(List<NameValuePair> params,
			KPRequestCallBack callback, Context context) {
		this.params = params;
		this.callback = callback;
		this.mContext = context;
		this.cancelled = false;
	}

	/**
	 * A BaseException is kept for onFailure and makes the result false; result itself then stays
	 * null.
	 */
	private Boolean runRequest() {
		boolean bool = true;
		try {
			this.result = new ListPostRequest(this.mContext)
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
		Boolean b = (Boolean) o;
		super.onPostExecute(b);
		// With a null callback the outcome is dropped without error.
		if (this.callback != null) {
			if (b.booleanValue()) {
				this.callback.onSuccess(this.result);
			} else {
				this.callback.onFailure(this.exception);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
