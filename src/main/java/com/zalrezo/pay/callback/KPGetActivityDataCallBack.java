/*
 * Passes the ActivityPageInfo on success; onRequestFailure reports failure without data.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.kpresponse.ActivityPageInfo;

public interface KPGetActivityDataCallBack {
	
	public void onRequestSuccess(ActivityPageInfo pageinfo);
	
	public void onRequestFailure();

}
