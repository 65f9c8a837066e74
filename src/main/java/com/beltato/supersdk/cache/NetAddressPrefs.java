/*
 * Process-wide string store over the "NetAddressUriSetting" shared preferences: getInstance builds
 * one instance lazily, and loadKey and saveKey read and write single string keys.
 */
package com.beltato.supersdk.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class NetAddressPrefs {

    private static NetAddressPrefs instance = null;
    private SharedPreferences mSettings;
    private SharedPreferences.Editor mEditor;
    private Context mContext = null;

    private NetAddressPrefs(Context mContext) {
        this.mContext = mContext;
        this.mSettings = mContext.getSharedPreferences("NetAddressUriSetting", Context.MODE_PRIVATE);
        mEditor = this.mSettings.edit();
    }

    public static NetAddressPrefs getInstance(Context ctx) {
        if (instance == null) {
            synchronized (NetAddressPrefs.class) {
                if (instance == null) {
                    // The application context is kept, so the singleton does not hold on to the
                    // first caller's Activity.
                    instance = new NetAddressPrefs(ctx.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final String loadKey(String key){
        String value = mSettings.getString(key, "");
        if (TextUtils.isEmpty(value)) {
        }
        // A key that was never saved yields the empty string.
        return mSettings.getString(key, "");
    }

    public final void saveKey(String key,String values) {
        mEditor.putString(key, values);
        // commit writes synchronously on the calling thread before returning.
        mEditor.commit();
    }

}
