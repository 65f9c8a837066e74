/*
 * Two no-argument notifications, one for logout and one for switching.
 */
package com.zalrezo.pay.callback;

public interface LogoutCallBack {
	
	public void onLogout();
	
	public void onSwitch();

}
