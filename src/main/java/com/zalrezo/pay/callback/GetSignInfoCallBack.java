/*
 * Delivers a UCSignInfoResult when the request succeeds; failure passes no data.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.response.UCSignInfoResult;

public interface GetSignInfoCallBack {

    public void onRequestSuccess(UCSignInfoResult result);

    public void onRequestFailure();
}
