/*
 * Sends each message to FileUtil.writeCharToLogFile under a channel named for its level: outData,
 * eData, iData, dData or wData.
 */
package com.zalrezo.pay.util;

import android.text.TextUtils;

/**
 * 日志输出工具类
 * 
 */
public class LogUtil {

	public static final String TAG = "KP_SDK_LOG";

	// 记录log
	public static void out(Object msg) {

		// There is no empty check here, and msg.toString() throws NullPointerException when msg is
		// null.
		FileUtil.writeCharToLogFile("outData", msg.toString());
	}

	public static void e(String msg) {
		// Null and empty messages are dropped here and in the other level methods, except out.
		if (!TextUtils.isEmpty(msg)) {
			FileUtil.writeCharToLogFile("eData", msg);
		}
	}

	public static void i(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			FileUtil.writeCharToLogFile("iData", msg);
		}

	}

	public static void d(String msg) {

		if (!TextUtils.isEmpty(msg)) {
			FileUtil.writeCharToLogFile("dData", msg);
		}
	}

	public static void d(String TAG, String msg) {

		if (!TextUtils.isEmpty(msg)) {
			FileUtil.writeCharToLogFile("dData", msg);
		}
	}

	public static void w(String msg) {
		if (!TextUtils.isEmpty(msg)) {

			FileUtil.writeCharToLogFile("wData", msg);
		}
	}

	public static void debugOut(String msg) {
	}
}
