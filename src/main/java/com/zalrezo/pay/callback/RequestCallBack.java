/*
 * Generic request hooks; success, cancel and failure each receive an untyped Object.
 */
package com.zalrezo.pay.callback;

public interface RequestCallBack {
	
	public void onSuccess(Object data);
	
	public void onCancle(Object data);
	
	public void onfailure(Object data);

}
