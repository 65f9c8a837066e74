/*
 * Login outcome hooks; only onLoginSuccess carries data, a UserInfo.
 */
package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.UserInfo;

public interface LoginCallBack {
	
	public void onLoginSuccess(UserInfo info);
	
	public void onLoginFailed();
	
	public void onLoginCanceled();

}
