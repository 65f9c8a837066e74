/*
 * Stores bundle records in one private SharedPreferences file. The current bundle is kept under
 * plain keys, and a version-specific record under keys prefixed with that version and an
 * underscore. The getters read only the plain keys and default to empty strings; isUpgrading is a
 * shared in-memory flag.
 */
package com.zalrezo.codepush.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存和读取当前Bundle的信息
 */
public class CodePushUtil {

    private static final String SETTING_FILE = "CodePushBundleInfo";

    /**
     * 是否正在升级
     */
    public static boolean isUpgrading = false;

    /**
     * 保存当前使用的Bundle信息
     */
    public static void saveNowBundleInfo(Context context, String version, String path, String md5, String url) {
        save(context, "", version, path, md5, url);
    }

    /**
     * 按版本号保存Bundle信息
     */
    public static void saveBundleInfoByVersion(Context context, String version, String path, String md5, String url) {
        // Example: version 1.2 writes 1.2_version, 1.2_path, 1.2_md5 and 1.2_url and leaves the
        // current-bundle keys untouched.
        save(context, version + "_", version, path, md5, url);
    }

    public static String getBundleFileVersion(Context context) {
        return getSettings(context).getString("version", "");
    }

    public static String getBundleMd5(Context context) {
        return getSettings(context).getString("md5", "");
    }

    public static String getBundleDownLoadUrl(Context context) {
        return getSettings(context).getString("url", "");
    }

    private static void save(Context context, String prefix, String version, String path, String md5, String url) {
        // commit writes synchronously, so callers can read the values as soon as it returns.
        getSettings(context).edit()
                .putString(prefix + "version", version)
                .putString(prefix + "path", path)
                .putString(prefix + "md5", md5)
                .putString(prefix + "url", url)
                .commit();
    }

    private static SharedPreferences getSettings(Context context) {
        return context.getApplicationContext().getSharedPreferences(SETTING_FILE, Context.MODE_PRIVATE);
    }
}
