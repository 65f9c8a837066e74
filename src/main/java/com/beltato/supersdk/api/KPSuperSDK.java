/*
 * Static facade the game calls for everything the SDK offers: auth, login, pay, data upload,
 * lifecycle forwarding and patch install. Each method forwards to a singleton manager and keeps no
 * state of its own. Application-level events arrive through the onProxy* hooks, and
 * KPSuperSDKManager.init runs there before any activity call. Activity events go to
 * OtherModuleManager. installDroidPatch reapplies the patch whose path the patch download flow
 * saved earlier.
 */
package com.beltato.supersdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalrezo.droidfixcore.dexloader.DroidFix;
import com.zalrezo.pay.main.BeltatoMainPay;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.beltato.supersdk.cache.IniFileCache;
import com.beltato.supersdk.cache.StatusPrefs;
import com.beltato.supersdk.cache.ToastUtil2;
import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.callback.KPExitCallBack;
import com.beltato.supersdk.callback.KPGetCheckUrlCallBack;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.callback.KPLogoutCallBack;
import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.components.AuthComponent;
import com.beltato.supersdk.components.AccountManager;
import com.beltato.supersdk.components.FloatViewManager;
import com.beltato.supersdk.components.GameRoleComponent;
import com.beltato.supersdk.components.KPApp;
import com.beltato.supersdk.components.OtherModuleManager;
import com.beltato.supersdk.components.PayManager;
import com.beltato.supersdk.manager.CallBackHolder;
import com.beltato.supersdk.manager.KPSuperSDKManager;
import com.beltato.supersdk.manager.SdkFacade;
import com.beltato.supersdk.model.UpLoadData;
import com.beltato.supersdk.model.params.PayParams;

import java.io.File;
import java.util.HashMap;
import java.util.Properties;

public class KPSuperSDK {
    /**
     * The activity and its settings map are stored in KPSuperSDKManager first, so the auth step
     * that follows works with the activity context already set. Reversing the two calls would run
     * auth before that context exists.
     */
    public static void auth(Activity activity, HashMap<String, String> map, KPAuthCallBack callBack) {
        LogUtil.d("", "superSDK auth begin");

        KPSuperSDKManager.getInstance().initActivityContext(activity, map);
        AuthComponent.getInstance().auth(activity, callBack);
    }

    private static void closeFloatView(Context context) {
        FloatViewManager.getInstance().closeFloatView(context);
    }

    public static void exitGame(KPExitCallBack callBack) {
        Log.i("KPSuperSDK", "exitGame-----------------------------");
        OtherModuleManager.getInstance().exitGame(callBack);
    }

    @Deprecated
    public static void getCheckUrl() {
        SdkFacade.getInstance().requestCheckUrl();
    }

    /**
     * Reads the stored value under key "99999" and parses it with Boolean.parseBoolean. That gives
     * true only for "true" in any case: "TRUE" gives true, while null or "1" give false. If
     * reading throws, the error is logged and the method returns true.
     */
    public static boolean getDebug(Context context) {
        try {
            NetAddressUriSetting setting = NetAddressUriSetting.getInstance(context);
            String str = setting.loadKey("99999");
            return Boolean.parseBoolean(str);
        } catch (Exception e) {
            LogUtil.e("KPSuperSDK.getDebug()获取debug状态异常   " + e.getMessage());
        }
        return true;
    }

    /**
     * The getters from here on only delegate and keep no cached copy. getGameId reads
     * OtherModuleManager while getKPGameId reads KPSuperSDKManager, so the two can differ.
     */
    public static String getDeepChannel() {
        return KPSuperSDKManager.getInstance().getDeepChannel();
    }

    public static boolean getFullScreen() {
        return KPSuperSDKManager.getInstance().getFullScreen();
    }

    public static String getGameId() {
        return OtherModuleManager.getInstance().getGameId();
    }

    public static String getGameName() {
        return KPSuperSDKManager.getInstance().getGameName();
    }

    public static String getKPAppId() {
        return KPSuperSDKManager.getInstance().getAppId();
    }

    public static String getKPAppKey() {
        return KPSuperSDKManager.getInstance().getAppKey();
    }

    public static String getKPAppVersion() {
        return KPSuperSDKManager.getInstance().getAppVersion();
    }

    public static String getKPGameId() {
        return KPSuperSDKManager.getInstance().getGameId();
    }

    public static String getKPSecretKey() {
        return KPSuperSDKManager.getInstance().getSecretKey();
    }

    public static String getNextChannel() {
        return KPSuperSDKManager.getInstance().getNextChannel();
    }

    public static String getOtherParam() {
        return KPSuperSDKManager.getInstance().getOtherParam();
    }

    /**
     * Read fresh from NetAddressUriSetting under key "51" on every call. Nothing is cached here.
     */
    public static String getPayCallBackUrl(Context context) {
        return NetAddressUriSetting.getInstance(context).loadKey("51");
    }

    public static int getScreenType() {
        return KPSuperSDKManager.getInstance().getScreenType();
    }

    public static String getSessionId() {
        return OtherModuleManager.getInstance().getSessionId();
    }

    public static boolean getSwitchAccount() {
        return KPSuperSDKManager.getInstance().getSwitchAccount();
    }

    public static String getUserId() {
        return OtherModuleManager.getInstance().getUserId();
    }

    /**
     * Uses the path PatchInstallCallback saved under "patch_path_now". The patch is installed only
     * when that path is non-empty and the file still exists. In every other case the method
     * returns quietly, and the game keeps running without a patch.
     */
    public static void installDroidPatch(Context context) {
        String patchPath = StatusPrefs.getInstance(context).loadKey("patch_path_now");
        File patchFile = new File(patchPath);

        if (!(TextUtils.isEmpty(patchPath))) {
            if (patchFile.exists())
                DroidFix.installPatch(context, patchFile);
        }
    }

    public static boolean isLogged(Context context) {
        return AccountManager.getInstance().isLogged(context);
    }

    public static boolean isLogin() {
        return AccountManager.getInstance().isLogin();
    }

    public static void login(Activity activity, KPLoginCallBack callBack, String extra) {
        AccountManager.getInstance().login(activity, callBack, extra);
    }

    public static void loginDefault(Activity activity, KPLoginCallBack callBack, String extra) {
        AccountManager.getInstance().loginDefault(activity, callBack, extra);
    }

    public static void logoutAccount() {
        AccountManager.getInstance().logoutAccount();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        OtherModuleManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Configuration configuration) {
        OtherModuleManager.getInstance().onConfigurationChanged(configuration);
    }

    /**
     * Activity lifecycle methods forward to OtherModuleManager one by one. The game has to call
     * each one from the matching Activity callback, because nothing here hooks them on its own.
     */
    public static void onCreate(Activity activity) {
        OtherModuleManager.getInstance().onCreate(activity);
    }

    public static void onCreateRole(UpLoadData data) {
    }

    public static void onDestroy(Activity activity) {
        OtherModuleManager.getInstance().onDestroy(activity);
    }

    public static void onFinishLevel(UpLoadData data) {
    }

    public static void onLevelUp(UpLoadData data) {
    }

    public static void onNewIntent(Intent intent) {
        OtherModuleManager.getInstance().onNewIntent(intent);
    }

    public static void onPause(Activity activity) {
        OtherModuleManager.getInstance().onPause(activity);
    }

    /**
     * KPSuperApp.attachBaseContext calls this hook. The crash handler is installed first, so the
     * later setup runs with it already active. KPSuperSDKManager.init must come before KPApp,
     * because later calls read the context stored in the manager.
     */
    public static void onProxyAttachBaseContext(Context context) {
        LogUtil.d("csl_app", "onAttachBase:" + context + ";app:" + context.getApplicationContext());
        BeltatoMainPay.initCrashHandler(context);

        KPSuperSDKManager.getInstance().init(context);
        KPApp.getInstance().onProxyAttachBaseContext(context);
    }

    public static void onProxyConfigurationChanged(Configuration configuration) {
        LogUtil.d("csl_app", "onConfiguration");
        KPApp.getInstance().onProxyConfigurationChanged(configuration);
    }

    public static void onProxyCreate() {
        LogUtil.d("csl_app", "oncreate");
        KPApp.getInstance().onProxyCreate();
    }

    public static void onRestart(Activity activity) {
        OtherModuleManager.getInstance().onRestart(activity);
    }

    public static void onResume(Activity activity) {
        OtherModuleManager.getInstance().onResume(activity);
    }

    public static void onStart(Activity activity) {
        OtherModuleManager.getInstance().onStart(activity);
    }

    public static void onStop(Activity activity) {
        OtherModuleManager.getInstance().onStop(activity);
    }

    public static void onStrartLevel(UpLoadData data) {
    }

    public static void onVipUp(UpLoadData data) {
    }

    /**
     * Pay is passed straight to PayManager. No login check or parameter check happens here.
     */
    public static void pay(Activity activity, PayParams payParams, String extra, KPPayCallBack callBack) {
        PayManager.getInstance().pay(activity, payParams, extra, callBack);
    }

    public static void registerLogoutCallBack(KPLogoutCallBack callBack) {
        AccountManager.getInstance().registerLogoutCallBack(callBack);
    }

    /**
     * The held callbacks are reset before the modules are released, so any result that arrives
     * during release does not reach a stale game callback.
     */
    public static void release() {
        CallBackHolder.getInstance().reset();
        OtherModuleManager.getInstance().release();
    }

    /**
     * Delegates to KPSuperSDKManager. It posts the runnable and does not run it inline here.
     */
    public static void runOnMainThread(Runnable runnable) {
        KPSuperSDKManager.getInstance().runOnMainThread(runnable);
    }

    @Deprecated
    public static void setGetCheckUrlCallBack(KPGetCheckUrlCallBack callBack) {
        CallBackHolder.getInstance().setGetCheckUrlCallBack(callBack);
    }

    @Deprecated
    public static void setUserGameRole(Context context, String server, String roleName, String openId, int roleLevel) {
        GameRoleComponent.getInstance().setUserGameRole(context, server, roleName, openId, roleLevel);
    }

    private static void showFloatView(Context context) {
        FloatViewManager.getInstance().showFloatView(context);
    }

    private static void startGuide(Context context) {
        // The check code is saved before the config is read, so it is recorded even when the guide
        // stays off.
        IniFileCache.saveCheckCode("kpsuper_starGuide");
        boolean openGuide = false;
        try {
            // Reads "OpenGuide" from the asset KPSet.ini. A missing file or a missing key throws
            // inside the try and leaves openGuide false. "OpenGuide=true" starts the guide, while
            // "yes" parses to false.
            Properties prop  = new Properties();
            prop.load(context.getResources().getAssets().open("KPSet.ini"));
            openGuide = Boolean.parseBoolean(prop.get("OpenGuide").toString());
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage());
        }
        if (openGuide) {
            BeltatoMainPay.startGuide(context);
        }
    }

    /**
     * Upload happens only when both data and context are non-null. Otherwise a toast is shown
     * instead. When context itself is null, the toast uses the context held by KPSuperSDKManager.
     */
    public static void upLoadUserGameData(Context context, UpLoadData data, int type) {
        if ((data != null) && (context != null)) {
            GameRoleComponent.getInstance().setUserGameRole(context, data, type);
        }
        else
            ToastUtil2.showToast(context != null ? context : KPSuperSDKManager.getInstance().getContext(), "收集数据不能传空", Toast.LENGTH_SHORT);
    }
}
