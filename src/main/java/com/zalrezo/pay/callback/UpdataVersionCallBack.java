/*
 * Version update outcome hooks for success, failure or cancel, none with data.
 */
package com.zalrezo.pay.callback;

public interface UpdataVersionCallBack {
	
	public void onSuccess();
	
	public void onFailure();
	
	public void onCancel();

}
