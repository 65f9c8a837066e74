/*
 * Robolectric tests of the BD channel adapter reached through KPSuperSDK. Setup attaches a context
 * whose assets come from a temporary APK zipped from test resources, then creates the activity, so
 * the SDK reads the channel's plug-in and game configs. The helpers auth, login and payCallback
 * all bump the shared results counters, and auth must run before login or pay. Tests wait with
 * Flow.until or by idling the main looper, and each test ends by calling Flow.endPayGuard.
 */
package com.telmerio.bdsdkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamesdk.BDGameSDK;
import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.cache.NetAddressPrefs;
import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.callback.KPExitCallBack;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.callback.KPLogoutCallBack;
import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.control.LoginControl;
import com.beltato.supersdk.manager.CallBackHolder;
import com.beltato.supersdk.model.UserInfo;
import com.beltato.supersdk.model.params.PayParams;
import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.util.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Flow;
import server.StandInServer;

/** The Baidu channel: a game whose assets name the BD plug-ins and channel "baidu", through the super server. */
@RunWith(RobolectricTestRunner.class)
public class BaiduJobTest {

    private Activity activity;
    /**
     * Three counters whose meaning depends on the callback filling them: auth and pay count
     * success in slot 0, login and pay count failure in slot 1 and cancel in slot 2, and the
     * logout test reuses slots 0 and 1 for switch and logout; only auth resets anything, and only
     * slot 0.
     */
    private final int[] results = new int[3];
    private UserInfo user;

    @Before
    public void startBaiduGame() throws Exception {
        Flow.mount();
        // The wrapped context is handed over before the activity exists, so the configs the SDK
        // loads come from the bdgame assets, not the application's own.
        KPSuperSDK.onProxyAttachBaseContext(gameContext());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        KPSuperSDK.onCreate(activity);
    }

    @After
    public void endPayGuard() {
        Flow.endPayGuard();
    }

    @Test
    public void authRunsBaiduThenTheAddressTableNoticeAndVersionCheck() {
        StandInServer.giveNotice("停服公告", "今晚维护");
        auth();
        // The expected table entry is the server base address from the StandInServer.PROPERTY
        // system property followed by "/k/49".
        assertEquals(System.getProperty(StandInServer.PROPERTY) + "/k/49",
                NetAddressPrefs.getInstance(activity).loadKey("49"));
        assertTrue(Flow.until(() -> ShadowDialog.getLatestDialog() != null));
        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("停服公告", ((TextView) ReflectResource.getInstance(activity)
                .getWidgetView(notice, "kp_float_notify_title")).getText().toString());
        // The notice dialog's window spans the full display width.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, notice.getWidth());
        // the version check took the channel's config
        assertEquals("baiduyx", PayConstants.CHANNEL_KEY);
        assertEquals("10001", KPSuperSDK.getGameId());
    }

    @Test
    public void loginSignsInAtBaiduThenAtTheSuperServer() throws Exception {
        auth();
        login();
        assertNotNull(user);
        assertTrue(user.getUsername().endsWith(BDGameSDK.getLoginUid()));
        // The expected sign is the MD5 of the app id, channel key, platform, IMEI, openid, r, app
        // key, secret key, token and the oauth key picked by r, joined in exactly this order; any
        // change of order or of r gives another hash.
        assertEquals(MD5Util.MD5(KPSuperConstants.APPID + "baiduyx" + "android" + KPSuperConstants.IMEI
                + user.getOpenid() + user.getR() + "example_app_key" + "example_secret_key" + user.getToken()
                + KPSuperConstants.oauthkeys[user.getR()]), user.getSign());
        // the game's server checks the sign-in at the verify URL
        String answer = new Scanner(new URL(user.getVerifyurl()).openStream(), "UTF-8").useDelimiter("\\A").next();
        // The "\\A" delimiter makes the scanner return the whole response as one token, which must
        // carry code 1.
        assertTrue(answer, answer.contains("\"code\":1"));
    }

    @Test
    public void payCreatesTheOrderThenPaysAtBaiduUnpaid() {
        auth();
        login();
        PayParams params = new PayParams();
        params.setAmount(6.5);
        params.setGamename("ExampleGame");
        params.setGameserver("s1");
        params.setRolename("hero");
        params.setOrderid("game-1");
        KPSuperSDK.pay(activity, params, "attach", payCallback());
        // Waits for any pay callback; the order is expected to end in failure (slot 1), and the
        // server's last order id must equal the game's order id.
        assertTrue(Flow.until(() -> results[0] + results[1] + results[2] > 0));
        assertEquals(1, results[1]);
        assertEquals(StandInServer.lastOrder(), params.getOrderid());
    }

    @Test
    public void logoutSignsOutAtBaiduAndAnAccountChangeRunsTheLogoutCallback() {
        auth();
        login();
        KPSuperSDK.registerLogoutCallBack(new KPLogoutCallBack() {
            @Override
            public void onLogout() {
                results[1]++;
            }

            @Override
            public void onSwitch() {
                results[0]++;
            }
        });
        KPSuperSDK.logoutAccount();
        assertFalse(KPSuperSDK.isLogin());
        BDGameSDK.changeAccount();
        // Idling the main looper runs what logoutAccount and changeAccount posted; afterwards the
        // switch and logout callbacks have each run exactly once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results[0]);
        assertEquals(1, results[1]);
    }

    @Test
    public void exitEndsInExitSuccess() {
        auth();
        KPSuperSDK.exitGame(new KPExitCallBack() {
            @Override
            public void exitSuccess() {
                results[0]++;
                // stops here: the listener ends the process right after this callback
                throw new IllegalStateException("exit");
            }

            @Override
            public void noDialogExit() {
                results[1]++;
            }
        });
        try {
            shadowOf(Looper.getMainLooper()).idle();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("exit", e.getMessage());
        }
        assertEquals(1, results[0]);
        assertEquals(0, results[1]);
    }

    @Test
    public void baiduResultCodesMapToTheCallbacks() {
        // Without auth here slot 0 stays 0; codes -21 and -20 between them give one failure and
        // one cancel, hence "0,1,1".
        BDGameSDK.setNextLoginResult(-21);
        login();
        BDGameSDK.setNextLoginResult(-20);
        login();
        assertEquals("0,1,1", results[0] + "," + results[1] + "," + results[2]);

        // Traced from "0,1,1": code 0 adds a success (1,1,1), -30 a cancel (1,1,2), and -31, -32
        // and -1 each a failure (1,2,2, 1,3,2, 1,4,2).
        int[] codes = {0, -30, -31, -32, -1};
        String[] expected = {"1,1,1", "1,1,2", "1,2,2", "1,3,2", "1,4,2"};
        PayParams params = new PayParams();
        params.setAmount(1);
        for (int i = 0; i < codes.length; i++) {
            BDGameSDK.setNextPayResult(codes[i]);
            // Calls the adapter's Pay directly, bypassing KPSuperSDK, with params carrying only
            // the amount.
            BDSDKSDK.getInstance().Pay(activity, params, payCallback());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected[i], results[0] + "," + results[1] + "," + results[2]);
        }
    }

    @Test
    public void superLoginWithABadSignFails() {
        final int[] failed = {0};
        CallBackHolder.getInstance().setLoginCallBack(new KPLoginCallBack() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                fail();
            }

            @Override
            public void onLoginFailed() {
                failed[0]++;
            }

            @Override
            public void onLoginCanceled() {
            }
        });
        // A response with code 1 but a sign that doesn't match must end in the login-failed
        // callback and the illegal-signature toast.
        new LoginControl(activity).onSuccess("{\"code\":1,\"msg\":\"\",\"data\":\"x\",\"sign\":\"bad\"}");
        assertEquals(1, failed[0]);
        assertEquals("非法签名！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInitThatDoesNotSucceedFailsAuthOnTheMainThread() throws Exception {
        // isAuth is a static field of BDSDKSDK; forcing it false sends auth down the
        // not-initialised path, and the finally restores true so later tests in the same JVM still
        // see it set.
        Field isAuth = BDSDKSDK.class.getDeclaredField("isAuth");
        isAuth.setAccessible(true);
        isAuth.set(null, false);
        final Looper[] answeredOn = new Looper[1];
        try {
            BDSDKSDK.getInstance().auth(activity, new KPAuthCallBack() {
                @Override
                public void onAuthSuccess() {
                    fail();
                }

                @Override
                public void onAuthFailed() {
                    // Records which looper ran the failure callback, so the test can require the
                    // main thread.
                    answeredOn[0] = Looper.myLooper();
                }
            });
            assertTrue(Flow.until(() -> answeredOn[0] != null));
            assertEquals(Looper.getMainLooper(), answeredOn[0]);
        } finally {
            isAuth.set(null, true);
        }
    }

    /**
     * Passes null as the second argument, waits for either callback, requires success, then zeroes
     * slot 0 so later counts in that slot start from nothing.
     */
    private void auth() {
        KPSuperSDK.auth(activity, null, new KPAuthCallBack() {
            @Override
            public void onAuthSuccess() {
                results[0]++;
            }

            @Override
            public void onAuthFailed() {
                results[1]++;
            }
        });
        assertTrue(Flow.until(() -> results[0] + results[1] > 0));
        assertEquals(1, results[0]);
        results[0] = 0;
    }

    private void login() {
        KPSuperSDK.login(activity, new KPLoginCallBack() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                user = userInfo;
            }

            @Override
            public void onLoginFailed() {
                results[1]++;
            }

            @Override
            public void onLoginCanceled() {
                results[2]++;
            }
        }, "game attach");
        // Captured before waiting, so the wait ends on a new failure or cancel rather than on one
        // counted earlier.
        final int answered = results[1] + results[2];
        // Baidu's sign-in starts three seconds after the call
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(Flow.until(() -> user != null || results[1] + results[2] > answered));
    }

    private KPPayCallBack payCallback() {
        return new KPPayCallBack() {
            @Override
            public void onPaySuccess() {
                results[0]++;
            }

            @Override
            public void onPayFailed() {
                results[1]++;
            }

            @Override
            public void onPayCancel() {
                results[2]++;
            }
        };
    }

    /** The application context with the assets of a game built for the Baidu channel (src/test/resources/bdgame). */
    private static Context gameContext() throws Exception {
        // The two config files are written under assets/ in a temporary zip, which is added to a
        // fresh AssetManager through the reflective addAssetPath; the wrapper swaps only getAssets
        // and leaves everything else to the application context.
        File apk = File.createTempFile("bdgame", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String name : new String[]{"beltato_plugin_config.json", "beltato_game_config.json"}) {
                zip.putNextEntry(new ZipEntry("assets/" + name));
                try (InputStream in = BaiduJobTest.class.getResourceAsStream("/bdgame/assets/" + name)) {
                    zip.write(in.readAllBytes());
                }
            }
        }
        final AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }
}
