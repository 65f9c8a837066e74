/*
 * Asks the server whether a newer hot patch exists, downloads it, verifies it and installs it.
 * checkPatch posts the currently installed patch version, and this object receives the reply. A
 * valid, signed reply with a new version starts a download into a folder named after that version.
 * The download result passes through an MD5 check before PatchInstallCallback stores the version
 * and path and installs the file. The installed version in StatusPrefs is the state shared across
 * these steps.
 */
package com.beltato.supersdk.control;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.DesUtil;
import com.zalrezo.pay.util.LogUtil;
import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.cache.StatusPrefs;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.task.PatchDownloadTask;
import com.beltato.supersdk.task.RawPostTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class PatchUpdater extends BaseControl implements KPRequestCallBack {
    public PatchUpdater(Context context) {
        super(context);
    }

    /**
     * Sends type=1 plus the stored patch version, or "1.0" when none is stored yet. The reply
     * comes back asynchronously to onSuccess or onFailure on this object.
     */
    public final void checkPatch() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", "1"));
        String buildVersion = StatusPrefs.getInstance(this.mContext).loadKey("patch_build_version");
        if (TextUtils.isEmpty(buildVersion))
            buildVersion = "1.0";

        params.add(new BasicNameValuePair("buildver", buildVersion));
        RawPostTask postTask = new RawPostTask(params, this, this.mContext);

        // On API 11 and above, AsyncTask runs serially by default, so the thread-pool executor is
        // used to keep this task from waiting behind other tasks. Older platforms only have
        // execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            postTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }else{
            postTask.execute(new Void[0]);
        }
    }

    @Override
    public final void onCancel(Object result) {
    }

    @Override
    public final void onFailure(Object result) {
        LogUtil.out("SuperSDK升级补丁包失败");
    }

    /**
     * Any thrown error is caught and logged, so nothing is installed and nothing is retried. That
     * covers a non-String result, bad JSON, a failed decode, or a missing md5, version or url
     * field. The reply is used only if it is valid and its signature checks out with TAG and IMEI.
     */
    @Override
    public final void onSuccess(Object result) {
        try {
            String text = (String) result;
            ResultWrapper wrapper = HttpToolkit.dataSwitch(text, null);

            if ((isResultValid(wrapper)) && (HttpToolkit.checkSignBySuper(wrapper, this.mContext, KPSuperConstants.TAG, KPSuperConstants.IMEI))) {
                JSONObject json = new JSONObject(text);
                String code = json.getString("code");

                if (code.equals("1")) {
                    // Only code "1" carries a payload. The "data" field is DES-decoded and then
                    // parsed as its own JSON object.
                    json = new JSONObject(DesUtil.decode(json.getString("data")));

                    final String md5 = json.getString("md5");
                    String version = json.getString("version");
                    String url = json.getString("url");

                    // 版本与已安装的补丁不同时，下载新补丁并安装
                    if (!TextUtils.isEmpty(version)) {
                        // The download is skipped when the server's version equals the one already
                        // installed. For example, stored "1.2" and server "1.3" leads to a
                        // download into .../KPSDKDroidFix/code_cache/1.3.
                        String installedVersion = StatusPrefs.getInstance(this.mContext).loadKey("patch_build_version");
                        if (!version.equals(installedVersion)) {
                            final String patchDir = this.mContext.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "KPSDKDroidFix/code_cache" + File.separator + version;
                            final PatchInstallCallback installCallback = new PatchInstallCallback(this, patchDir, version);

                            // This wrapper puts the MD5 check between download and install.
                            // PatchInstallCallback therefore saves prefs and installs only for a
                            // file that matches. Cancel and failure are passed through unchanged.
                            PatchDownloadTask downloadTask = new PatchDownloadTask(patchDir, url, new KPRequestCallBack() {
                                @Override
                                public void onCancel(Object result) {
                                    installCallback.onCancel(result);
                                }

                                @Override
                                public void onFailure(Object result) {
                                    installCallback.onFailure(result);
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    File patchFile = new File(patchDir + File.separator + "KPPatchFix.apk");
                                    if (matchesMd5(patchFile, md5)) {
                                        installCallback.onSuccess(result);
                                    } else {
                                        LogUtil.out("SuperSDK补丁包校验失败");
                                        // A file that fails the check is deleted, and the stored
                                        // version stays the same, so the next checkPatch asks for
                                        // this patch again.
                                        patchFile.delete();
                                        installCallback.onFailure(result);
                                    }
                                }
                            });

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else
                                downloadTask.execute();
                        }
                    }
                }
            }
        }catch (Exception e) {
            LogUtil.out("SuperSDK升级补丁包异常   " + e.getMessage());
        }
    }

    /**
     * Returns false when the expected hash is empty, when the path is not a regular file, or on
     * any read error. Otherwise it hashes the file in 8192-byte chunks and writes each digest byte
     * as two lowercase hex digits. It compares the result to the trimmed expected value, ignoring
     * case.
     */
    private static boolean matchesMd5(File file, String expected) {
        if (TextUtils.isEmpty(expected) || !file.isFile())
            return false;
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
                digest.update(buffer, 0, read);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xf undoes sign extension. For byte 0xff (-1), b>>4 is -1 and &0xf
                // gives 15, which is 'f'. Byte 0x0a gives '0' then 'a'.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString().equalsIgnoreCase(expected.trim());
        } catch (Exception e) {
            return false;
        } finally {
            // The stream is closed in finally, so it is released even when the compare returns
            // early or hashing throws.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
