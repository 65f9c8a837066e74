/*
 * Checks a server for a newer React Native bundle, downloads it into the app's files folder and
 * reports the result to either a native listener or a JS callback. The native entry points
 * (updateBundle, justUpdateBundle) and the JS module's updateBundle set the shared flags
 * isJustUpdata and isLocalLaunch and the global CodePushUtil.isUpgrading, then start
 * CheckUpdataTask. Its onPostExecute parses the server reply into a BundleInfo for onCheckUpOver.
 * That method reports success at once when the version and MD5 match the saved bundle, or else
 * starts BundleDownLoadThread, whose Handler messages 3 and 4 end the run. Every finished run goes
 * through onUpdataSuccess or onUpdataFail, which clear isUpgrading so a new update can start.
 */
package com.zalrezo.codepush;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.zalrezo.codepush.Util.CodePushParamUtil;
import com.zalrezo.codepush.Util.CodePushUtil;
import com.zalrezo.codepush.Util.NetUtil;
import com.zalrezo.pay.util.DesUtil;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ViewManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CodePush {

    /**
     * Activity holding the RN view
     */
    private Activity mainActivity;

    /**
     * Native listener, used only when isLocalLaunch is true: onFail(0) when an update is already
     * running, onFail(2) for network, reply or download failures, and onSuccess otherwise.
     */
    private BundleUpOverCallBack localUPcallBack;

    /**
     * the progress dialog shown to the user
     */
    private ProgressDialog mProgressDialog;

    /**
     * JS call this NativeModule,
     */
    private CodePushNativeModule codePushNativeModule;

    /**
     * Created lazily so repeated getReactPackage calls return the same package; its
     * createNativeModules also fills codePushNativeModule.
     */
    private CodePushReactPackage codePushReactPackage;

    /**
     * whether the update was started from native code
     */
    private boolean isLocalLaunch;

    /**
     * callback to JS when the update is over
     */
    private com.facebook.react.bridge.Callback jsUpCallback;

    /**
     * When true, the Activity is restarted once the run ends, on success and on failure alike, and
     * a download progress dialog is shown.
     */
    private boolean isJustUpdata;

    /**
     * CheckBundle over ,need to DownBundle Info
     */
    private BundleInfo bundleInfo;

    /**
     * 返回最新升级文件地址Bundle的Path
     */
    private String localPath;

    /**
     * save Download Bundle Id
     */
    private long mDownloadId;

    /**
     * 下载广播
     */
    private CompleteReceiver mDownloadCompleteReceiver;

    /**
     * sure UpdateBundle is Succuss,Save the information
     */
    private Handler mHandler = new Handler() {
        // Messages come from BundleDownLoadThread. 3 means the download finished: success is
        // reported first, then the version, path, md5 and URL are saved both as the current bundle
        // and under the version's own key. 4 is reported as failure code 2.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    onUpdataSuccess();
                    // Runs after onUpdataSuccess, so a callback that reads the saved bundle info
                    // synchronously still sees the previous version.
                    CodePushUtil.saveNowBundleInfo(mainActivity, bundleInfo.getVersion(),
                            localPath, bundleInfo.getMd5(), bundleInfo.getDownLoadUrl());
                    CodePushUtil.saveBundleInfoByVersion(mainActivity, bundleInfo.getVersion(),
                            localPath, bundleInfo.getMd5(), bundleInfo.getDownLoadUrl());
                    break;
                case 4:
                    onUpdataFail(2);
                    break;
            }
        }
    };

    public CodePush(Activity activity) {
        this.mainActivity = activity;
    }

    /**
     * RN View need a react Package,if the app miss this package ,it can't run correctly
     *
     * @return
     */
    public ReactPackage getReactPackage() {
        if (codePushReactPackage == null) {
            codePushReactPackage = new CodePushReactPackage();
        }
        return codePushReactPackage;
    }

    /**
     * when native app update Bundle ,It will complete by interfarce
     *
     * @param localUPcallBack
     */
    public void setLocalUPcallBack(BundleUpOverCallBack localUPcallBack) {
        this.localUPcallBack = localUPcallBack;
    }

    /**
     * reload current Activity's view for Reload Bundle
     */
    private void reLoadBundle() {
        // Reuses the launching Intent so the restarted Activity gets the same extras; finishing
        // and starting again rebuilds the RN view from scratch.
        Intent intent = mainActivity.getIntent();
        mainActivity.finish();
        mainActivity.startActivity(intent);
    }

    /**
     * update Bundle from native
     */
    public void updateBundle() {
        // isUpgrading is a static flag shared with the JS entry point, so only one check or
        // download runs at a time; a second request fails at once with code 0 and leaves the
        // running one alone.
        if (CodePushUtil.isUpgrading) {
            if (localUPcallBack != null) {
                localUPcallBack.onFail(0);
            }
            return;
        }
        // Quiet native run: no dialog and no restart, and results go only to localUPcallBack.
        isJustUpdata = false;
        isLocalLaunch = true;
        CodePushUtil.isUpgrading = true;
        CheckUpdataTask checkTask = new CheckUpdataTask();
        // From API 11, plain execute() runs AsyncTasks one after another on a single thread, so
        // the pool executor lets this check run beside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            checkTask.execute();
        }
    }

    /**
     * just update Bundle from native
     */
    public void justUpdateBundle() {
        if (CodePushUtil.isUpgrading) {
            if (localUPcallBack != null) {
                localUPcallBack.onFail(0);
            }
            return;
        }
        isJustUpdata = true;
        isLocalLaunch = true;
        CodePushUtil.isUpgrading = true;

        // The dialog stays up until onUpdataSuccess or onUpdataFail closes it; onCheckUpOver
        // changes its message if a download is needed.
        showProgressDialog("正在检查新的升级文件，请稍候...");
        CheckUpdataTask checkTask = new CheckUpdataTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            checkTask.execute();
        }
    }

    /**
     * check bundle's version is upgrade, receive server's Back Info bundleCheckInfo
     **/
    private void onCheckUpOver(BundleInfo bundleCheckInfo) {
        bundleInfo = bundleCheckInfo;
        // Same version and same MD5 as the saved bundle means there is nothing to download. For
        // example, server "5"/"ab" against saved "5"/"ab" reports success, while saved "5"/"cd"
        // downloads again into .../RN/5.
        if (bundleCheckInfo.getVersion().equals(CodePushUtil.getBundleFileVersion(mainActivity))
                && bundleCheckInfo.getMd5().equals(CodePushUtil.getBundleMd5(mainActivity))) {
            onUpdataSuccess();
            if (isJustUpdata) {
                closeProgressDialog();
            }
        } else {
            if (isJustUpdata) {
                showProgressDialog("正在下载文件，请稍候...");
            }
            // Download Bundle

            String rnFolder = mainActivity.getApplicationContext().getFilesDir().getAbsolutePath()
                    + File.separator + Constants.KP_RN_PATH;
            // The folder name comes from the server's version string, so isInsideFolder checks
            // that the resolved path stays under rnFolder before anything is written there.
            localPath = rnFolder + File.separator + bundleCheckInfo.getVersion();
            if (!isInsideFolder(rnFolder, localPath)) {
                onUpdataFail(2);
                return;
            }
            // The thread reports back through mHandler, which reads bundleInfo and localPath, so
            // both fields must stay unchanged until message 3 or 4 arrives.
            BundleDownLoadThread downLoadThread = new BundleDownLoadThread(mainActivity,
                    bundleCheckInfo, localPath, mHandler);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                downLoadThread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                downLoadThread.execute();
            }
        }
    }

    /**
     * Canonical paths resolve "..", "." and symlinks, and the trailing separator keeps a sibling
     * such as RN2 from matching RN. For example, /f/RN/../RN2 becomes /f/RN2, which does not start
     * with /f/RN/, so the result is false. A path equal to the folder itself also returns false,
     * and any IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String folderPath = new File(folder).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The restart happens before the callbacks run, and isUpgrading is cleared last. Code 2 covers
     * network, reply and download failures; the busy code 0 is sent directly by the entry points
     * and does not pass through here.
     */
    private void onUpdataFail(int errorCode) {
        if (isJustUpdata) {
            closeProgressDialog();
            reLoadBundle();
        }
        if (isLocalLaunch) {
            if (localUPcallBack != null) {
                localUPcallBack.onFail(errorCode);
            }
        } else {
            if (jsUpCallback != null) {
                jsUpCallback.invoke(errorCode);
            }
        }
        CodePushUtil.isUpgrading = false;
    }

    /**
     * Report the update success to the native or JS caller
     */
    private void onUpdataSuccess() {
        if (isJustUpdata) {
            closeProgressDialog();
            reLoadBundle();
        }
        if (isLocalLaunch) {
            if (localUPcallBack != null) {
                localUPcallBack.onSuccess();
            }
        } else {
            if (jsUpCallback != null) {
                // JS receives 200 for success, against 0 for busy and 2 for failure.
                jsUpCallback.invoke(200);
            }
        }
        CodePushUtil.isUpgrading = false;
    }

    /**
     * Get Bundle's Info than you want to Update
     */
    private class CheckUpdataTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Raw POST reply, written in doInBackground and read in onPostExecute on the main thread.
         */
        String response;

        @Override
        protected Integer doInBackground(Void... params) {
            // 1 only means the POST returned without an exception; its content is checked in
            // onPostExecute. Any exception gives 0, which becomes failure code 2.
            int resultCode = 0;
            try {
                response = NetUtil.doPost(CodePushParamUtil.getUpdataUrl(mainActivity),
                        CodePushParamUtil.getParam(mainActivity));
                resultCode = 1;
            } catch (Exception e) {
                e.printStackTrace();
                resultCode = 0;
            }
            return resultCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            switch (result) {
                case 0:
                    onUpdataFail(2);
                    break;
                case 1:
                    try {
                        JSONObject jobj = new JSONObject(response);
                        // Expected reply: JSON whose "code" is "1" and whose "data" string
                        // DesUtil.decode turns into JSON holding md5, version and url. Any other
                        // code, a missing key or a decode error ends as failure code 2.
                        if (jobj.getString("code").equals("1")) {
                            JSONObject jdata = new JSONObject(
                                    DesUtil.decode(jobj.getString("data")));
                            String md5 = jdata.getString("md5");
                            String version = jdata.getString("version");
                            String url = jdata.getString("url");

                            BundleInfo updataInfo = new BundleInfo();
                            updataInfo.setMd5(md5);
                            updataInfo.setVersion(version);
                            updataInfo.setDownLoadUrl(url);
                            onCheckUpOver(updataInfo);
                        } else {
                            onUpdataFail(2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onUpdataFail(2);
                    }
                    break;
            }
        }
    }

    /**
     * Ignores completion broadcasts for other downloads. It unregisters itself on the matching id,
     * so success is reported only once; a missing extra gives -1.
     */
    private class CompleteReceiver extends BroadcastReceiver {

        /**
         * 当下载完成时可以收到系统发来的广播，DownId匹配时注销广播并通知升级成功
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            // get complete download id
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id == mDownloadId) {
                mainActivity.unregisterReceiver(mDownloadCompleteReceiver);
                onUpdataSuccess();
            }

        }
    }


    /**
     * Exposes one native module and no JS modules or view managers; each createNativeModules call
     * replaces codePushNativeModule.
     */
    public class CodePushReactPackage implements ReactPackage {
        @Override
        public List<NativeModule> createNativeModules(
                ReactApplicationContext reactContext) {
            List<NativeModule> modules = new ArrayList<>();

            codePushNativeModule = new CodePushNativeModule(reactContext);

            modules.add(codePushNativeModule);
            return modules;
        }

        @Override
        public List<Class<? extends JavaScriptModule>> createJSModules() {
            return new ArrayList<>();
        }

        @Override
        public List<ViewManager> createViewManagers(
                ReactApplicationContext reactContext) {
            return new ArrayList<>();
        }
    }

    public class CodePushNativeModule extends ReactContextBaseJavaModule {

        public CodePushNativeModule(ReactApplicationContext reactContext) {
            super(reactContext);
        }

        @Override
        public String getName() {
            // JS reaches this module through NativeModules under this name.
            return "KPCodePush";
        }

        @ReactMethod
        public void updateBundle(final boolean isJustUpdata, final com.facebook.react.bridge.Callback callBack) {
            if (CodePushUtil.isUpgrading) {
                if (callBack != null) {
                    callBack.invoke(0);
                }
            } else {
                CodePush.this.isJustUpdata = isJustUpdata;
                CodePush.this.isLocalLaunch = false;
                CodePushUtil.isUpgrading = true;
                CodePush.this.jsUpCallback = callBack;
                CheckUpdataTask checkTask = new CheckUpdataTask();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    checkTask.execute();
                }
            }
        }

        @ReactMethod
        public void isUpgrading(final Promise promise) {
            // The result reads the opposite way to the flag: 0 while an update is running, 1 when
            // idle.
            if (CodePushUtil.isUpgrading) {
                promise.resolve(0);
            } else {
                promise.resolve(1);
            }
        }

        @ReactMethod
        public void getConfiguration(final Promise promise) {
            // Returns the saved bundle's version, and its download URL under the key "serverUrl".
            WritableNativeMap map = new WritableNativeMap();
            map.putString("Version", CodePushUtil.getBundleFileVersion(mainActivity));
            map.putString("serverUrl", CodePushUtil.getBundleDownLoadUrl(mainActivity));
            promise.resolve(map);
        }

        @ReactMethod
        public void reLoadBundle() {
            CodePush.this.reLoadBundle();
        }

    }

    /**
     * Reuses one dialog, so later calls only change its message, for example from checking to
     * downloading. It cannot be cancelled, so the user cannot dismiss it during an update. Below
     * API 23, its window type is set to system alert.
     */
    private ProgressDialog showProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mainActivity);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                mProgressDialog.getWindow().setType(
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            mProgressDialog.setTitle("升级中...");
            mProgressDialog.setMessage(message);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();

        return mProgressDialog;
    }

    private void closeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Cleared so the next showProgressDialog builds a new dialog for the current Activity.
        mProgressDialog = null;
    }
}
