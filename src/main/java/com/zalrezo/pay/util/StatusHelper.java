/*
 * Singleton wrapper over the private "KPStatusHelper" SharedPreferences file, created once from
 * the application context; it only writes boolean flags.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 状态标记，保存在 "KPStatusHelper" 中（与 super SDK 的 StatusPrefs 同一个文件）。
 */
public class StatusHelper {

	private static StatusHelper mInstance = null;
	private SharedPreferences mSettings;

	private StatusHelper(Context context) {
		mSettings = context.getSharedPreferences("KPStatusHelper", Context.MODE_PRIVATE);
	}

	public static StatusHelper getInstance(Context context) {
		if (mInstance == null) {
			synchronized (StatusHelper.class) {
				if (mInstance == null) {
					mInstance = new StatusHelper(context.getApplicationContext());
				}
			}
		}
		return mInstance;
	}

	public void saveBooleanKey(String key, boolean value) {
		// commit writes synchronously, so the calling thread waits until the value is on disk.
		mSettings.edit().putBoolean(key, value).commit();
	}
}
