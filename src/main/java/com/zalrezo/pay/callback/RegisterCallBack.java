/*
 * Delivers a RegisterResult on success; onRegisterFailed reports failure with no detail.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.response.RegisterResult;

public interface RegisterCallBack {
	public void onRegisterSuccess(RegisterResult result);
	
	public void onRegisterFailed();

}
