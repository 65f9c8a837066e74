/*
 * The comparison copy lives in memory as uploadData, and only loadUploadData fills it, always
 * right after a save, so each update is save then reload. updateIfChanged compares fifteen fields,
 * thirteen strings through isEquals plus role level and power, and rewrites the preferences when
 * any of them differs. getInstance keeps one instance per process, built on the application
 * context.
 */
package com.beltato.supersdk.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.beltato.supersdk.model.UpLoadData;

/**
 * Keeps the last reported role data in the "UploadCacheFile" preferences and reports whether new
 * data differs from it.
 */
public class UploadCache {

    private static UploadCache instance = null;
    private SharedPreferences mSettings;
    private SharedPreferences.Editor mEditor;
    private Context mContext;
    /**
     * Starts null in each process and is set only through updateIfChanged, so values saved by an
     * earlier process are never compared; the first call overwrites them.
     */
    private UpLoadData uploadData = null;

    private UploadCache(Context context) {
        this.mContext = context;
        this.mSettings = context.getSharedPreferences("UploadCacheFile", Context.MODE_PRIVATE);
        mEditor = mSettings.edit();
    }


    /**
     * 从文件读取角色数据缓存
     */
    private void loadUploadData() {
        uploadData = new UpLoadData();
        // Numbers default to 0 and strings to "" when the key was never saved.
        uploadData.setPower(mSettings.getLong("power", 0));
        uploadData.setRoleLevel(mSettings.getInt("roleLevel", 0));
        uploadData.setPartyName(loadKey("partyName"));
        uploadData.setVipLevel(loadKey("vipLevel"));
        uploadData.setGuildName(loadKey("guildName"));
        uploadData.setGuildLevel(loadKey("guildLevel"));
        uploadData.setGuildLeader(loadKey("guildLeader"));
        uploadData.setGameRoleBalance(loadKey("gameRoleBalance"));
        uploadData.setServerID(loadKey("serverID"));
        uploadData.setServerName(loadKey("serverName"));
        uploadData.setRoleId(loadKey( "roleId"));
        uploadData.setRoleName(loadKey("roleName"));
        uploadData.setRoleCTime(loadKey("roleCTime"));
        uploadData.setRoleLevelMTime(loadKey("roleLevelMTime"));
        uploadData.setGuildId(loadKey("guildId"));
    }

    /**
     * Each field is committed on its own, so one save makes fifteen synchronous commits.
     */
    private void saveUploadData(UpLoadData upLoadData) {
        long power = upLoadData.getPower();
        mEditor.putLong("power", power);
        mEditor.commit();
        int roleLevel = upLoadData.getRoleLevel();
        mEditor.putInt("roleLevel", roleLevel);
        mEditor.commit();
        saveKey("partyName", upLoadData.getPartyName());
        saveKey("vipLevel", upLoadData.getVipLevel());
        saveKey("guildName", upLoadData.getGuildName());
        saveKey("guildLevel", upLoadData.getGuildLevel());
        saveKey("guildLeader", upLoadData.getGuildLeader());
        saveKey("gameRoleBalance", upLoadData.getGameRoleBalance());
        saveKey("serverID", upLoadData.getServerID());
        saveKey("serverName", upLoadData.getServerName());
        saveKey("roleId", upLoadData.getRoleId());
        saveKey("roleName", upLoadData.getRoleName());
        saveKey("roleCTime", upLoadData.getRoleCTime());
        saveKey("roleLevelMTime", upLoadData.getRoleLevelMTime());
        saveKey("guildId", upLoadData.getGuildId());
    }

    public static UploadCache getInstance(Context ctx) {

        if (instance == null) {
            synchronized (UploadCache.class) {
                if (instance == null) {
                    instance = new UploadCache(ctx.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 判断两个字符串值是否相等
     */
    private static boolean isEquals(String s1, String s2) {
        // Null and "" count as the same empty value: null vs "" gives true, "a" vs "a" gives true,
        // and "" vs "a" gives false.
        return (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2) && (s1.equals(s2)))
                || (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2));
    }

    private String loadKey(String key) {
        TextUtils.isEmpty(mSettings.getString(key, ""));
        // A missing key yields "", which isEquals treats the same as null.
        return mSettings.getString(key, "");
    }

    private void saveKey(String key, String values) {
        mEditor.putString(key, values);
        mEditor.commit();
    }

    /**
     * Returns true only when the new data matches the cached copy. It returns false both when
     * something changed and on the first call, and in both of those cases it saves the new data
     * and reloads the cache from preferences.
     */
    public final boolean updateIfChanged(UpLoadData newUploadData) {
        // The first call in a process stores the data without comparing it.
        if (uploadData == null) {
            saveUploadData(newUploadData);
            loadUploadData();
            return false;
        }
        // 开始匹配
        boolean bSame = true;
        // A null argument skips every comparison, so the result is true and nothing is saved.
        if (newUploadData != null) {
            bSame &= isEquals(newUploadData.getGameRoleBalance(), this.uploadData.getGameRoleBalance());
            bSame &= isEquals(newUploadData.getGuildLevel(), this.uploadData.getGuildLevel());
            bSame &= isEquals(newUploadData.getGuildLeader(), this.uploadData.getGuildLeader());
            bSame &= isEquals(newUploadData.getGuildId(), this.uploadData.getGuildId());
            bSame &= isEquals(newUploadData.getRoleId(), this.uploadData.getRoleId());
            bSame &= isEquals(newUploadData.getRoleCTime(), this.uploadData.getRoleCTime());
            bSame &= isEquals(newUploadData.getPartyName(), this.uploadData.getPartyName());
            bSame &= isEquals(newUploadData.getGuildName(), this.uploadData.getGuildName());
            bSame &= isEquals(newUploadData.getServerName(), this.uploadData.getServerName());
            bSame &= isEquals(newUploadData.getServerID(), this.uploadData.getServerID());
            bSame &= isEquals(newUploadData.getVipLevel(), this.uploadData.getVipLevel());
            bSame &= isEquals(newUploadData.getRoleName(), this.uploadData.getRoleName());
            bSame &= isEquals(newUploadData.getRoleLevelMTime(), this.uploadData.getRoleLevelMTime());
            // The two numeric fields compare by value; with every string equal but power 100
            // against 120, bSame becomes false.
            bSame &= (newUploadData.getRoleLevel() == this.uploadData.getRoleLevel());
            bSame &= (newUploadData.getPower() == this.uploadData.getPower());
        }
        if (bSame == false) {
            // 发生了变更则更新数据并返回 false
            saveUploadData(newUploadData);
            // Reloading makes the cache hold the data as stored; a null string field is removed by
            // putString and so comes back as "".
            loadUploadData();
        }
        return bSame;
    }
}
