/*
 * Payment outcome hooks for success, failure and cancellation, none carrying data.
 */
package com.zalrezo.pay.callback;

public interface PayCallBack {
	
	public void onPaySuccess();
	
	public void onPayFailed();
	
	public void onPayCancel();

}
