/*
 * Receives the outcome of an authorisation, as success or failure with no data.
 */
package com.zalrezo.pay.callback;

public interface AuthCallBack {
	
	public void onAuthSuccess();
	
	public void onAuthFailed();

}
