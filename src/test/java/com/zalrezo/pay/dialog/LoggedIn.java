package com.zalrezo.pay.dialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.model.UserInfo;
import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.model.kpresponse.GiftInfo;

import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import server.Flow;
import server.StandInServer;

/** A game activity with a user signed in by phone through KPSuperSDK, and the SDK's views found by name. */
final class LoggedIn {
    final Activity activity;
    final String ucid;

    LoggedIn() {
        Flow.mount();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] done = {false, false};
        KPSuperSDK.auth(activity, new HashMap<String, String>(), new KPAuthCallBack() {
            public void onAuthSuccess() {
                done[0] = true;
            }

            public void onAuthFailed() {
            }
        });
        assertTrue(Flow.until(() -> done[0]));
        String phone = String.valueOf(13900000000L + System.nanoTime() % 100000000L);
        ucid = StandInServer.addAccount("vip" + phone, phone, "pwd123456");
        KPSuperSDK.login(activity, new KPLoginCallBack() {
            public void onLoginSuccess(UserInfo u) {
                done[1] = true;
            }

            public void onLoginFailed() {
            }

            public void onLoginCanceled() {
            }
        }, "");
        Flow.until(() -> ShadowDialog.getLatestDialog() != null);
        View login = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) view(login, "beltato_pay_login_accout_ed")).setText(phone);
        ((EditText) view(login, "beltato_pay_login_pwd_ed")).setText("pwd123456");
        view(login, "beltato_pay_login_login_bt").performClick();
        assertTrue(Flow.until(() -> done[1]));
    }

    /** signs out through KPSuperSDK, which closes the SDK's dialogs and the float logo the singletons keep */
    static void logOut() {
        KPSuperSDK.logoutAccount();
        Flow.closeAll();
    }

    View view(View root, String name) {
        return ReflectResource.getInstance(activity).getWidgetView(root, name);
    }

    /** clicks a button of the float logo's menu */
    void logo(String name) {
        WindowManager wm = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
            if (view(v, name) != null) {
                view(v, name).performClick();
                return;
            }
        throw new AssertionError("no float logo");
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T shown(Class<T> type) {
        T last = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (type.isInstance(d) && d.isShowing())
                last = (T) d;
        assertNotNull(type.getSimpleName(), last);
        return last;
    }

    /** the position of a gift in a list, once the list has it */
    static int row(ListView list, String name) {
        int[] at = {-1};
        assertTrue(Flow.until(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (((GiftInfo) list.getAdapter().getItem(i)).getGiftName().equals(name))
                    at[0] = i;
            return at[0] >= 0;
        }));
        return at[0];
    }

    String text(View root, String name) {
        return ((TextView) view(root, name)).getText().toString();
    }
}
