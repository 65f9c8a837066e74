/*
 * Static lookups of manifest meta-data values for the running package, returning 0 or null instead
 * of throwing.
 */
package com.telmerio.bdsdkplus;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data. A missing entry gives 0 or null.
 */
public class MetaData {

    public static int getMetaInt(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.getInt also returns 0 when the key is absent or holds another type, so such a
            // result looks the same as a stored 0.
            return metaData == null ? 0 : metaData.getInt(key);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getMetaString(Context context, String key) {
        try {
            return AssetsReader.readMeta(context, key);
        } catch (Exception e) {
            // 包名找不到或清单中没有meta-data
            return null;
        }
    }
}
