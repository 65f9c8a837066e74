/*
 * Drives the SDK from a game's side under Robolectric. The constructor mounts Flow, builds an
 * activity, authorises KPSuperSDK, waits for that to finish and then registers for logout, so a
 * Game must exist before login() or any lookup is used. The static helpers find SDK widgets by
 * resource name inside the newest showing dialog that holds them, waiting through Flow until one
 * exists, then type into them or click them. The login and logout callbacks only store the user or
 * bump counters, which the tests then poll.
 */
package com.zalrezo.pay.dialog;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.callback.KPLogoutCallBack;
import com.beltato.supersdk.model.UserInfo;
import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.Flow;

/** The game's side of a test: it starts and authorises the SDK, logs in through KPSuperSDK and records the callbacks. */
final class Game implements KPLoginCallBack, KPLogoutCallBack {
    final Activity activity;
    UserInfo user;
    /**
     * Each counter goes up by one per callback and is never reset here; a test that needs a clean
     * count sets it back itself.
     */
    int failed, canceled, logouts, switches;

    Game() {
        Flow.mount();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] authed = {false};
        KPSuperSDK.auth(activity, null, new KPAuthCallBack() {
            public void onAuthSuccess() {
                authed[0] = true;
            }

            public void onAuthFailed() {
            }
        });
        // Auth success alone does not end the wait: NetAddressUriSetting must also return a
        // non-empty value for key "1", and the assert fails the constructor if either never comes.
        assertTrue(Flow.until(() -> authed[0] && !NetAddressUriSetting.getInstance(activity).loadKey("1").isEmpty()));
        KPSuperSDK.registerLogoutCallBack(this);
    }

    Game login() {
        KPSuperSDK.login(activity, this, "");
        // Only the existence of some dialog is awaited here; dialogWith, which asserts, does the
        // failing if the login widgets never appear.
        Flow.until(() -> ShadowDialog.getLatestDialog() != null);
        return this;
    }

    /** the latest showing dialog that holds the view named so, once there is one */
    static Dialog dialogWith(String name) {
        // The widget name is the assert message, so a timeout reports which widget never showed.
        assertTrue(name, Flow.until(() -> showing(name) != null));
        return showing(name);
    }

    static Dialog showing(String name) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The shown list is walked from its end, so when several dialogs hold the same widget the
        // one shown last wins; dismissed dialogs stay in the list and are skipped through
        // isShowing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && ReflectResource.getInstance(d.getContext())
                    .getWidgetView(d.getWindow().getDecorView(), name) != null)
                return d;
        }
        return null;
    }

    static View find(String name) {
        Dialog d = dialogWith(name);
        return ReflectResource.getInstance(d.getContext()).getWidgetView(d.getWindow().getDecorView(), name);
    }

    static void type(String name, String text) {
        ((TextView) find(name)).setText(text);
    }

    static void click(String name) {
        find(name).performClick();
    }

    /** fills the open login dialog (phone or name) and taps login */
    static void enter(String account, String pwd) {
        dialogWith("beltato_pay_login_login_bt");
        type("beltato_pay_login_accout_ed", account);
        type("beltato_pay_login_pwd_ed", pwd);
        click("beltato_pay_login_login_bt");
    }

    /** the code of the stand-in's answer to a GET */
    static int code(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes next() return the whole body as one token; an empty body
            // makes Scanner throw instead of returning an empty string.
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return new org.json.JSONObject(json).getInt("code");
        }
    }

    public void onLoginSuccess(UserInfo info) {
        user = info;
    }

    public void onLoginFailed() {
        failed++;
    }

    public void onLoginCanceled() {
        canceled++;
    }

    public void onLogout() {
        logouts++;
    }

    public void onSwitch() {
        switches++;
    }
}
