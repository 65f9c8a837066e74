/*
 * Delivers a UCUserInfoResult on success; failure passes nothing.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.response.UCUserInfoResult;

public interface UCGetUserInfoCallBack {

    public void onRequestSuccess(UCUserInfoResult result);

    public void onRequestFailure();
}
