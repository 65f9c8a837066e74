// Stand-in for the junhai common utilities (not served): one-argument debug log under a fixed tag.
package com.ijunhai.sdk.common.util;

public class Log {
    private static final String TAG = "channelapi";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }
}
