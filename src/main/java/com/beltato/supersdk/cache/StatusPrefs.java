/*
 * Process-wide store for string and boolean flags in the "KPStatusHelper" shared preferences,
 * created once through getInstance, with one editor shared by every save.
 */
package com.beltato.supersdk.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalrezo.pay.util.KPAppSetting;

public final class StatusPrefs {

    private static StatusPrefs instance = null;
    private SharedPreferences mSettings;
    private SharedPreferences.Editor mEditor;

    private StatusPrefs(Context mContext) {
        this.mSettings = mContext.getSharedPreferences("KPStatusHelper", Context.MODE_PRIVATE);
        mEditor = this.mSettings.edit();
    }

    public static StatusPrefs getInstance(Context ctx) {

        if (instance == null) {
            // The lock is KPAppSetting's class object rather than this class, so creation contends
            // with any other code synchronizing on that class.
            synchronized (KPAppSetting.class) {
                if (instance == null) {
                    // Preferences are opened from the caller's context as given rather than from
                    // its application context.
                    instance = new StatusPrefs(ctx);
                }
            }
        }
        return instance;
    }

    public final String loadKey(String key){
        String value = mSettings.getString(key, "");
        if (TextUtils.isEmpty(value)) {
        }
        // Returns "" for a key that was never saved.
        return mSettings.getString(key, "");
    }

    public final void saveKey(String key,String values) {
        mEditor.putString(key, values);
        mEditor.commit();
    }
    // bool的存取
    public final boolean loadBooleanKey(String key,boolean defValue) {
        // defValue is returned only when the key has never been saved.
        boolean value = mSettings.getBoolean(key, defValue);
        return value;
    }
    public final void saveBooleanKey(String key,boolean values) {
        mEditor.putBoolean(key, values);
        mEditor.commit();
    }
}
