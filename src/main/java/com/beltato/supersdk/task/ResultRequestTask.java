/*
 * Fetches statistics JSON through StatisticsRequest in the background and maps it with Jackson
 * into a ResultWrapper for a RequestCallBack. Request errors and JSON parse errors both end as a
 * BaseException passed to onfailure. A cancelled task, or one with no callback, reports nothing.
 */
package com.beltato.supersdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.callback.RequestCallBack;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.beltato.supersdk.net.StatisticsRequest;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;

public final class ResultRequestTask extends AsyncTask {

	private boolean cancelled;
	private RequestCallBack callback; // 回调对象
	private BaseException exception; // 异常
	private Context mContext;

	private ResultWrapper result;

	public ResultRequestTask(RequestCallBack callback,
			Context context) {
		this.cancelled = false;
		this.callback = callback;
		this.mContext = context;
	}

	private Boolean runRequest() {
		boolean bool = true;
		try {
			String str = new StatisticsRequest(this.mContext)
					.requestWithParams(null);
			this.result = new ObjectMapper()
					.readValue(str.getBytes(), ResultWrapper.class);
		} catch (BaseException ex) {
			this.exception = ex;
			bool = false;
		} catch (IOException e) {
			// Jackson's parse and I/O failures become a BaseException, so the callback sees one
			// error type.
			this.exception = new BaseException("数据解析错误");
			bool = false;
		}
		return bool;
	}

	@Override
	protected final Object doInBackground(Object[] objects) {
		return runRequest();
	}

	/**
	 * Sets the flag as well as cancelling with interruption of the worker thread, so onPostExecute
	 * stays silent even if it still runs.
	 */
	public final void onCancel() {
		this.cancelled = true;
		cancel(true);
	}

	@Override
	protected final void onCancelled() {
		this.cancelled = true;
		super.onCancelled();
	}

	@Override
	protected final void onCancelled(Object o) {
		Boolean b = (Boolean) o;
		this.cancelled = true;
		super.onCancelled(b);
	}

	@Override
	protected final void onPostExecute(Object o) {
		Boolean b = (Boolean) o;
		super.onPostExecute(b);
		if (this.cancelled) {
			return;
		}
		if (this.callback == null) {
			return;
		}
		if (b.booleanValue()) {
			this.callback.onSuccess(this.result);
		} else {
			this.callback.onfailure(this.exception);
		}
	}
}
