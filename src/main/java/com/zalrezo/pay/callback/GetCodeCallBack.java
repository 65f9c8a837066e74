/*
 * On success, hands back the code plus an isForceRebind flag; failure carries nothing.
 */
package com.zalrezo.pay.callback;

public interface GetCodeCallBack {

    public void onRequestSuccess(String code, boolean isForceRebind);

    public void onRequestFailure();
}
