/*
 * Keeps one private SharedPreferences file, named by SettingFile, behind a lazily built singleton
 * that holds the application context rather than the caller's. Each save, remove or clear goes
 * through one shared Editor and calls commit, so the write reaches disk before the call returns,
 * while loads read straight from the preferences.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

public class KPSDKParams {
	
	public static final String SettingFile = "KPSDKParams";
	// 缓存用户名可修改时间
	public static final String PARAM_CANUPDATE_USERNAME_TIME = "update_username_time";

	private static KPSDKParams mInstance = null;
	protected SharedPreferences mSettings;
	/**
	 * Created once in the constructor and reused by every write method, each of which commits
	 * right after its single edit.
	 */
	protected SharedPreferences.Editor mEditor;

	protected KPSDKParams(Context mContext) {
		mSettings = mContext.getSharedPreferences(SettingFile, Context.MODE_PRIVATE);
		mEditor = mSettings.edit();

	}

	public static KPSDKParams getInstance(Context mContext) {
		if (mInstance == null) {
			synchronized (KPSDKParams.class) {
				if (mInstance == null) {
					mInstance = new KPSDKParams(
							mContext.getApplicationContext());
				}
			}
		}
		return mInstance;
	}

	public boolean contains(String key) {
		return mSettings.contains(key);
	}

	// 获得缓存
	public String loadKey(String key) {
		// Returns an empty string, not null, when the key is absent, so a saved empty value looks
		// the same as a missing one; contains tells them apart.
		return mSettings.getString(key, "");
	}

	public void saveKey(String key, String value) {

		mEditor.putString(key, value);
		mEditor.commit();
	}

	public void removeKey(String key) {
		mEditor.remove(key);
		mEditor.commit();
	}

	public void clearkeys() {
		mEditor.clear();
		mEditor.commit();
	}

	public boolean loadBooleanKey(String key, boolean defaultVal) {
		return mSettings.getBoolean(key, defaultVal);
	}

	public void saveBooleanKey(String key, boolean value) {
		mEditor.putBoolean(key, value);
		mEditor.commit();
	}

	public int loadIntKey(String key, int defaultVal) {
		return mSettings.getInt(key, defaultVal);
	}

	public void saveIntKey(String key, int value) {
		mEditor.putInt(key, value);
		mEditor.commit();
	}

	public long loadLongKey(String key, long defaultVal) {
		return mSettings.getLong(key, defaultVal);
	}

	public void saveLongKey(String key, long value) {
		mEditor.putLong(key, value);
		mEditor.commit();
	}
	
}
