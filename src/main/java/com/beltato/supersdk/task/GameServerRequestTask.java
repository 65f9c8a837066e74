/*
 * Submits a parameter list through ListSubmitRequest to the given game server on a background
 * thread. It hands the response string or the BaseException to an optional callback on the main
 * thread.
 */
package com.beltato.supersdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrezo.pay.base.BaseException;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.net.ListSubmitRequest;

import java.util.List;

import org.apache.http.NameValuePair;

public final class GameServerRequestTask extends AsyncTask {

	private boolean cancelled;
	private BaseException exception;
	private KPRequestCallBack callback; // 回调对象
	private Context mContext;
	private List<NameValuePair> params;
	private String gameServer;
	
	private String result;

	/**
	 * gameServer is passed unchanged to setGameserver for each run.
	 */
	public GameServerRequestTask(List<NameValuePair> params,
			String gameServer, KPRequestCallBack callback, Context context){
		this.cancelled = false;
		this.params = params;
		this.callback = callback;
		this.gameServer = gameServer;
		this.mContext = context;
	}
	
	/**
	 * Only BaseException is caught. On failure, result stays null and false is returned.
	 */
	private Boolean runRequest(){
		boolean bool = true;
		try {
			ListSubmitRequest listSubmitRequest = new ListSubmitRequest(this.mContext);
			listSubmitRequest.setGameserver(this.gameServer);
			this.result = listSubmitRequest.requestWithParams(this.params);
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
		// A null callback drops the outcome; otherwise exactly one of onSuccess or onFailure runs.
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
