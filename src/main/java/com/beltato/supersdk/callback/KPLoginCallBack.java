/*
 * Login ends three ways: UserInfo on success, failure, or cancel.
 */
package com.beltato.supersdk.callback;

import com.beltato.supersdk.model.UserInfo;

/**
 * 登录结果回调
 */
public interface KPLoginCallBack {

	void onLoginSuccess(UserInfo userInfo);

	void onLoginFailed();

	void onLoginCanceled();
}
