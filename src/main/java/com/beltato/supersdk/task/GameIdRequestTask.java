/*
 * Fetches a list through ListGetRequest for the game id held by OtherModuleManager, then reports
 * the response string or the BaseException to the callback. Cancellation is tracked in a flag, so
 * a cancelled task never calls back.
 */
package com.beltato.supersdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrezo.pay.base.BaseException;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.components.OtherModuleManager;
import com.beltato.supersdk.net.ListGetRequest;

import java.util.List;

import org.apache.http.NameValuePair;

public final class GameIdRequestTask extends AsyncTask {
	private KPRequestCallBack callback; // 回调对象
	private boolean cancelled = false;
	private BaseException exception; // 异常
	private Context mContext;
	private List<NameValuePair> params; // 请求参数

	private String result;

	public GameIdRequestTask(List<NameValuePair> params, KPRequestCallBack callback, Context context) {
		this.params = params;
		this.callback = callback;
		this.mContext = context;
	}

	private Boolean runRequest() {
		boolean bool = true;
		// If the task is cancelled before the worker runs, no request is made and true is returned
		// with a null result.
		if (this.cancelled)
			return bool;
		try {
			ListGetRequest listGetRequest = new ListGetRequest(this.mContext);
			// The empty id is overwritten at once. getGameId returns null when OtherModuleManager
			// has no delegate, and the request then gets that null.
			listGetRequest.setGameid("");
			listGetRequest.setGameid(OtherModuleManager.getInstance()
					.getGameId());
			this.result = listGetRequest.requestWithParams(this.params);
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
		// Checked first, so a cancellation seen by either onCancelled overload suppresses both
		// callbacks.
		if (this.cancelled) {
			return;
		}
		if (this.callback == null) {
			return;
		}
		if (b.booleanValue()) {
			this.callback.onSuccess(this.result);
		} else {
			this.callback.onFailure(this.exception);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
