/*
 * Delivers a PrivilegeSetResult on success; failure arrives through onFaile with nothing.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.response.PrivilegeSetResult;

public interface EnableprivilegeCallBack {
	
	public void onSuccess(PrivilegeSetResult result);
	
	public void onFaile();

}
