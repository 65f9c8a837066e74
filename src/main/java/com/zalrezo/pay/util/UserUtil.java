/*
 * Holds the current login result and user-center info in static fields shared across the process,
 * and routes login requests to one of two DialogManager dialogs. The fields have no
 * synchronization and keep their value until a setter replaces it.
 */
package com.zalrezo.pay.util;

import android.content.Context;

import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.LoginResult;
import com.zalrezo.pay.model.response.UCUserInfoResult;
import com.zalrezo.pay.storage.AccountStore;

/**
 * 当前登录用户的信息，以及打开登录界面的入口
 */
public class UserUtil {

	/**
	 * 登录结果，未登录时为 null
	 */
	private static LoginResult loginResult;
	/**
	 * 用户中心信息（币、积分、VIP等）
	 */
	private static UCUserInfoResult ucUserInfoResult;

	public static LoginResult getLoginResult() {
		return loginResult;
	}

	public static void setLoginResult(LoginResult result) {
		loginResult = result;
	}

	public static UCUserInfoResult getUcUserInfoResult() {
		return ucUserInfoResult;
	}

	public static void setUcUserInfoResult(UCUserInfoResult result) {
		ucUserInfoResult = result;
	}

	/**
	 * 弹出登录界面：上次用用户名登录时打开用户名登录，否则打开手机号登录
	 */
	public static void userlogin(Context context) {
		// Only AccountStore's answer picks the dialog; both branches go through the DialogManager
		// singleton with the same context.
		if (AccountStore.isLastAccountTel(context)) {
			userloginByTel(context);
		} else {
			userloginByName(context);
		}
	}

	/**
	 * 弹出手机号登录界面
	 */
	public static void userloginByTel(Context context) {
		DialogManager.getInstance().showLoginDialog(context);
	}

	/**
	 * 弹出用户名登录界面
	 */
	public static void userloginByName(Context context) {
		DialogManager.getInstance().showLoginByNameDialog(context);
	}
}
