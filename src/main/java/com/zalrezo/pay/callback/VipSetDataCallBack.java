/*
 * Delivers a PrivilegeListSetResult on success; onRequestFailed takes no argument.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.response.PrivilegeListSetResult;

public interface VipSetDataCallBack {

    public void onRequestSuccess(PrivilegeListSetResult result);

    public void onRequestFailed();
}
