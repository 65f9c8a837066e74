/*
 * End-to-end Robolectric tests that drive the SDK as a game does: the hot-patch start, auth,
 * login, the config getters, lifecycle forwarding, exit and release. Tests that talk to
 * StandInServer call Flow.mount first and use Flow.until after asynchronous steps. The @After step
 * calls Flow.closeAll. The static helpers auth, login, into, baseWith and setStatic are also used
 * by other test classes in this package. Because the SDK keeps its state in singletons and static
 * fields, tests reset what they change, such as the StatusPrefs instance, the HomeListenerReceiver
 * slot and the manager's config.
 */
package com.beltato.supersdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import com.beltato.supersdk.cache.StatusPrefs;
import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.callback.KPExitCallBack;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.control.ServerAddressControl;
import com.beltato.supersdk.manager.CallBackHolder;
import com.beltato.supersdk.manager.KPSuperSDKManager;
import com.beltato.supersdk.model.UserInfo;
import com.zalrezo.droidfixcore.dexloader.DroidFix;
import com.zalrezo.pay.callback.AuthCallBack;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.main.BeltatoMainPay;
import com.zalrezo.pay.manager.AppStateManager;
import com.zalrezo.pay.model.SDKConfigInfo;
import com.zalrezo.pay.receiver.HomeListenerReceiver;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Flow;
import server.GameSteps;
import server.StandInServer;

/** The start, auth, config getters, lifecycle forwarding, exit and release, as a game calls them. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @After
    public void closeAll() {
        Flow.closeAll();
    }

    @Test
    public void startWithHotFixInstallsThePatchBeforeTheAppExists() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty file is enough: the stored patch_path_now only has to name an existing file for
        // the start to install it.
        File patch = new File(app.getFilesDir(), "KPPatchFix.apk");
        new FileOutputStream(patch).close();
        app.getSharedPreferences("KPStatusHelper", Context.MODE_PRIVATE).edit()
                .putString("patch_path_now", patch.getPath()).commit();
        Map<String, String> assets = new HashMap<>();
        assets.put("KPSet.ini", "HotFix=true\n");
        assets.put("beltato_plugin_config.json", asset("beltato_plugin_config.json"));
        assets.put("beltato_game_config.json", asset("beltato_game_config.json"));
        // Clears the cached StatusPrefs instance so the start reads the preferences just written
        // instead of an instance held from an earlier test.
        setStatic(StatusPrefs.class, "instance", null);
        try {
            // as in Application.attachBaseContext: the base context has no application context yet
            KPSuperSDK.onProxyAttachBaseContext(baseWith(assets));
            // The patch must be installed from the base context alone, before any application
            // context exists.
            assertEquals(patch, DroidFix.getInstalledPatch());
            assertEquals("10001", KPSuperSDK.getKPAppId());
        } finally {
            // Done in finally so a failed assertion cannot leave the patch config or the test's
            // prefs instance behind for other tests.
            setStatic(StatusPrefs.class, "instance", null);
            KPSuperSDKManager.getInstance().init(app);
        }
    }

    @Test
    public void authReachesOnAuthSuccessAndTheGateRefusesADirectCall() {
        Flow.mount();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] direct = {0};
        // Calling BeltatoMainPay directly must reach neither callback method and must show the
        // refusal toast instead.
        BeltatoMainPay.authorization(activity, new SDKConfigInfo(), new AuthCallBack() {
            public void onAuthSuccess() {
                direct[0]++;
            }

            public void onAuthFailed() {
                direct[0]++;
            }
        });
        assertEquals(0, direct[0]);
        assertEquals("用户操作失误！", ShadowToast.getTextOfLatestToast());

        assertEquals("success", auth(activity, new HashMap<String, String>()));
        assertTrue(BeltatoMainPay.getAuthStatus());
        // SdkInitializer stores the address table the stand-in hands out
        final NetAddressUriSetting urls = NetAddressUriSetting.getInstance(activity);
        // Key 51 starting with the server's address shows that the address table was stored; the
        // table arrives asynchronously, so the test waits for it instead of reading it once.
        assertTrue(Flow.until(() -> urls.loadKey("51").startsWith(System.getProperty(StandInServer.PROPERTY))));
    }

    @Test
    public void configGettersCarryTheAuthTimeOverrides() {
        Flow.mount();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AppId is overridden as well, yet getKPAppId below must keep the value from the config
        // file, because the test expects only some keys to take auth-time overrides.
        HashMap<String, String> overrides = new HashMap<>();
        overrides.put("gameName", "Duel");
        overrides.put("screenType", "2");
        overrides.put("fullScreen", "false");
        overrides.put("param", "p2");
        overrides.put("swithAccount", "false");
        overrides.put("AppId", "999");
        assertEquals("success", auth(activity, overrides));

        assertEquals("Duel", KPSuperSDK.getGameName());
        assertEquals(2, KPSuperSDK.getScreenType());
        assertFalse(KPSuperSDK.getFullScreen());
        assertEquals("p2", KPSuperSDK.getOtherParam());
        assertFalse(KPSuperSDK.getSwitchAccount());
        assertEquals("10001", KPSuperSDK.getKPAppId());
        assertEquals("example_app_key", KPSuperSDK.getKPAppKey());
        assertEquals("beltato", KPSuperSDK.getDeepChannel());
        // No config supplies a game id, and this getter reads as null rather than as an empty
        // string.
        assertNull(KPSuperSDK.getGameId());
        // the typed config the super-server path hands to the account SDK
        SDKConfigInfo typed = KPSuperSDKManager.getInstance().getSDKParams().getConfigObject();
        assertEquals("Duel", typed.getGameName());
        assertEquals(2, typed.getScreenType());
        assertFalse(typed.isSwitchAccount());
        // what DKPSDK.auth handed to the account SDK
        assertEquals("Duel", PayConstants.GAME_NAME);
        assertEquals(2, PayConstants.CURRENT_SCREEN_TYPE);
        assertEquals("p2", PayConstants.PARAM);
    }

    @Test
    public void lifecycleReachesDkpOtherAndTheFloatLogo() {
        Flow.mount();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("success", auth(activity, null));
        assertNotNull(login(activity, "life_user", "13800001101"));

        // onPause and onResume must flip both the manager's flag and the static PayConstants copy;
        // the toast check shows these calls were not refused by the gate.
        KPSuperSDK.onPause(activity);
        assertFalse(AppStateManager.getInstance().isActive());
        assertFalse(PayConstants.ISACTIVE);
        KPSuperSDK.onResume(activity);
        assertTrue(AppStateManager.getInstance().isActive());
        assertTrue(PayConstants.ISACTIVE);
        assertFalse("用户操作失误！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void exitHandsBackNoDialogExitAndReleaseClearsLoginAndDialogs() {
        Flow.mount();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("success", auth(activity, null));
        assertNotNull(login(activity, "exit_user", "13800001102"));
        final String[] exit = {null};
        // The result is read with no wait, so after login exitGame is expected to call
        // noDialogExit synchronously.
        KPSuperSDK.exitGame(new KPExitCallBack() {
            public void exitSuccess() {
                exit[0] = "exitSuccess";
            }

            public void noDialogExit() {
                exit[0] = "noDialogExit";
            }
        });
        assertEquals("noDialogExit", exit[0]);

        assertTrue(KPSuperSDK.isLogin());
        // A second login while already logged in is expected to open a dialog; the array passed to
        // into is never read afterwards.
        KPSuperSDK.login(activity, into(new UserInfo[1]), "");
        // The condition is already true, so only the processing done by this call happens before
        // the dialog is fetched.
        Flow.until(() -> true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // release must dismiss the open dialog, waited for because this may happen later, and must
        // clear both the login state and the auth status.
        KPSuperSDK.release();
        Flow.until(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertFalse(KPSuperSDK.isLogin());
        assertFalse(BeltatoMainPay.getAuthStatus());
    }

    @Test
    public void homeReceiverGuardIsResetOnlyAfterRelease() throws Exception {
        // Clears the static receiver so that this test's first auth is the one that creates it.
        setStatic(HomeListenerReceiver.class, "homeListenerReceiver", null);
        Flow.mount();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        assertEquals("success", auth(activity, null));
        HomeListenerReceiver first = HomeListenerReceiver.getHomeListenerReceiver();
        assertNotNull(first);
        // A second auth followed by a home-key broadcast must keep the same receiver, so a
        // repeated auth does not replace it.
        auth(activity, null);
        activity.sendBroadcast(home);
        Flow.until(() -> true);
        assertSame(first, HomeListenerReceiver.getHomeListenerReceiver());

        // After release, a home broadcast leaves the slot null, and the next auth must create a
        // new receiver rather than reuse the first.
        KPSuperSDK.release();
        activity.sendBroadcast(home);
        Flow.until(() -> true);
        assertNull(HomeListenerReceiver.getHomeListenerReceiver());
        auth(activity, null);
        assertNotNull(HomeListenerReceiver.getHomeListenerReceiver());
        assertNotSame(first, HomeListenerReceiver.getHomeListenerReceiver());
    }

    /**
     * Calls KPSuperSDK.auth with the given overrides and waits until either callback runs. It
     * returns "success" or "failed", or null if neither callback ran during the wait.
     */
    static String auth(Activity activity, HashMap<String, String> overrides) {
        final String[] result = {null};
        KPSuperSDK.auth(activity, overrides, new KPAuthCallBack() {
            public void onAuthSuccess() {
                result[0] = "success";
            }

            public void onAuthFailed() {
                result[0] = "failed";
            }
        });
        Flow.until(() -> result[0] != null);
        return result[0];
    }

    /** Logs in through the phone dialog the SDK opens, as a player would. */
    static UserInfo login(Activity activity, String name, String phone) {
        // Registers the account on StandInServer first so the login can succeed; every caller gets
        // the same fixed password.
        StandInServer.addAccount(name, phone, "pass1234");
        return GameSteps.logIn(activity, phone, "pass1234", false);
    }

    /**
     * Stores the logged-in user in user[0]; failure and cancel leave the slot untouched, so a null
     * slot means no success.
     */
    static KPLoginCallBack into(final UserInfo[] user) {
        return new KPLoginCallBack() {
            public void onLoginSuccess(UserInfo info) {
                user[0] = info;
            }

            public void onLoginFailed() {
            }

            public void onLoginCanceled() {
            }
        };
    }

    /**
     * Reads a real asset into a UTF-8 string. With a non-empty buffer, read returns at least one
     * byte or -1, so the > 0 test ends the loop only at end of stream.
     */
    private static String asset(String name) throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /** A base context whose assets hold only the given files and which has no application context yet. */
    static Context baseWith(Map<String, String> assets) throws Exception {
        // The files are packed into a temporary zip under an assets/ prefix, the layout in which
        // addAssetPath finds an archive's assets.
        File zip = File.createTempFile("assets", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (Map.Entry<String, String> e : assets.entrySet()) {
                out.putNextEntry(new ZipEntry("assets/" + e.getKey()));
                out.write(e.getValue().getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        // The AssetManager constructor and addAssetPath are hidden from the public API, hence the
        // reflection; the resulting manager sees only the zip's files.
        AssetManager am = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(am, zip.getPath());
        Resources app = RuntimeEnvironment.getApplication().getResources();
        // Display metrics and configuration are copied from the real application so that only the
        // assets differ.
        final Resources res = new Resources(am, app.getDisplayMetrics(), app.getConfiguration());
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return res.getAssets();
            }

            @Override
            public Resources getResources() {
                return res;
            }

            @Override
            public Context getApplicationContext() {
                return null;
            }
        };
    }

    /**
     * Writes a static field by reflection, private ones included; the tests use it to reset
     * singletons such as StatusPrefs.instance.
     */
    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void authWithoutPhoneStatePermissionStillSetsTheRequestConstants() {
        Flow.mount();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With the phone-state permission denied, auth must still fill KPSuperConstants; TAG is
        // nulled first so the assertion cannot pass on a value left by an earlier test.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        KPSuperConstants.TAG = null;
        auth(activity, null);
        assertEquals("example_app_key", KPSuperConstants.TAG);
        assertEquals("10001", KPSuperConstants.APPID);
    }

    @Test
    public void anAddressTableRefusalReachesOnAuthFailed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] result = {null};
        // There is no Flow.mount and no auth here: the callback is placed in CallBackHolder
        // directly, so only the control's answer handling is under test.
        CallBackHolder.getInstance().setAuthCallBack(new KPAuthCallBack() {
            public void onAuthSuccess() {
                result[0] = "success";
            }

            public void onAuthFailed() {
                result[0] = "failed";
            }
        });
        // A hand-written body with code 0 goes straight into the success handler, and the result
        // is checked with no wait, so the failure must reach onAuthFailed synchronously.
        new ServerAddressControl(activity).onSuccess("{\"code\":0,\"msg\":\"维护中\"}");
        assertEquals("failed", result[0]);
    }

    @Test
    public void authWithAConfigThatFailsTheParameterCheckReportsFailure() {
        Flow.mount();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The current screen type is captured first so the second auth can restore it; that second
        // success also shows that a failed parameter check leaves auth usable.
        HashMap<String, String> back = new HashMap<>();
        back.put("screenType", String.valueOf(KPSuperSDK.getScreenType()));
        HashMap<String, String> wrong = new HashMap<>();
        wrong.put("screenType", "5");
        assertEquals("failed", auth(activity, wrong));
        assertEquals("success", auth(activity, back));
    }
}
