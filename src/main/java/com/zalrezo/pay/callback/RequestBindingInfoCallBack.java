/*
 * Delivers a UCAccountBindingStatusResult on success; failure goes through onRequetFailed, with no
 * arguments.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.response.UCAccountBindingStatusResult;

public interface RequestBindingInfoCallBack {
    public void onRequestSuccess(UCAccountBindingStatusResult result);

    public void onRequetFailed();
}
