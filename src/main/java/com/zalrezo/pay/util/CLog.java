package com.zalrezo.pay.util;

import android.util.Log;

/**
 * Every log tag gets a "beltato__" prefix. dd() logs only while DEBUG is true.
 */
public class CLog {
	private final static boolean DEBUG = true;

	public static void d(String tal, String msg) {
		Log.d("beltato__" + tal, msg);
	}
	
	public static void dd(String tal, String msg) {
		if (DEBUG) {
			Log.d("beltato__" + tal, msg);
		}
	}
}
