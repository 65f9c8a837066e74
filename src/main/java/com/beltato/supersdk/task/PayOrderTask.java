/*
 * Sends a payment order request through PayRequest in the background and reports the response
 * string, or the BaseException, to the callback on the main thread.
 */
package com.beltato.supersdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrezo.pay.base.BaseException;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.model.params.PayParams;
import com.beltato.supersdk.net.PayRequest;

public final class PayOrderTask extends AsyncTask {
	public PayOrderTask(KPRequestCallBack callback,Context context, PayParams payParams,String deepattach) {
		this.callback = callback;
		this.mContext = context;
		this.payParams = payParams;
		// A null attach becomes an empty string, so requestPay always receives a non-null value.
		if (deepattach == null) {
			deepattach = "";
		}
		this.deepattach = deepattach;
	}

	private String deepattach;
	private KPRequestCallBack callback;
	private BaseException exception;
	private Context mContext;

	private PayParams payParams;
	/**
	 * Starts as an empty string, so a failed request leaves it empty rather than null.
	 */
	private String result = "";

	private Boolean runRequest() {
		boolean bool = true;
		try {
			PayRequest payRequest = new PayRequest(this.mContext);
			this.result = payRequest.requestPay(this.payParams, deepattach);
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
		// The callback is required; a null one would throw on completion.
		if (b.booleanValue())
			this.callback.onSuccess(this.result);
		else
			this.callback.onFailure(this.exception);
	}
}
