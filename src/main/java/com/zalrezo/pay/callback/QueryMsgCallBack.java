/*
 * A single hook delivering a ResultWrapper, with no failure counterpart.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.response.ResultWrapper;

public interface QueryMsgCallBack {
	
	public void onQuerySuccess(ResultWrapper wrapper);

}
