/*
 * Delivers a List of PrivilegeResult on success; failure carries no data.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.response.PrivilegeResult;

import java.util.List;

public interface UCGetPrivilegeListCallBack {

    public void onRequestSuccess(List<PrivilegeResult> privileges);

    public void onRequestFailure();
}
