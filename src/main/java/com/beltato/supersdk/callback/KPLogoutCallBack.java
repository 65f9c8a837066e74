/*
 * Two notifications without data: the account logged out or switched.
 */
package com.beltato.supersdk.callback;

/**
 * 注销及切换账号的通知
 */
public interface KPLogoutCallBack {

	void onLogout();

	void onSwitch();
}
