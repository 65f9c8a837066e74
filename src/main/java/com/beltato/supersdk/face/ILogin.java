/*
 * Login contract: starts a login that reports through KPLoginCallBack, registers a logout
 * callback, answers whether a user is logged in, and logs the account out.
 */
package com.beltato.supersdk.face;

import android.app.Activity;
import android.content.Context;

import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.callback.KPLogoutCallBack;

/**
 * 发送登录请求
 * 
 * 传递参数：登录结果回调
 */
public interface ILogin {

	/**
	 * 发送登录请求
	 * 
	 * @param activity
	 * @param callback
	 */
	public void Login(Activity activity, KPLoginCallBack callback);

	/**
	 * 注册账号注销的KPLogoutCallBack
	 * 
	 * @param callBack
	 */
	public void registerLogoutCallBack(KPLogoutCallBack callBack);

	/**
	 * Takes the same arguments as Login; how the two differ is left to the implementation.
	 */
	public void LoginDefault(Activity activity, KPLoginCallBack callback);

	boolean isLogged(Context context);

	public boolean isLogin();

	public void logoutAccount();
}
