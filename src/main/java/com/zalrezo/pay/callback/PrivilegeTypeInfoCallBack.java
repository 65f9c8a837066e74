/*
 * Delivers a VipPrivilegeTypeResult on success; failure is reported without any data.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.response.VipPrivilegeTypeResult;

public interface PrivilegeTypeInfoCallBack {
	
	public void onRequestSuccess(VipPrivilegeTypeResult result);
	
	public void onRequestFailure();

}
