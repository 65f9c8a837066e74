/*
 * Gives the gift and privilege tests a signed-in user. The constructor authorises through
 * GameSteps, adds an account to StandInServer, logs in with it, and keeps the activity and the
 * returned ucid. The instance helpers resolve widgets by resource name under a given root. The
 * static helpers find the newest showing dialog of a class, or a gift's row in a list, and assert
 * so that a missing screen fails the test.
 */
package com.zalrezo.pay.dialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.beltato.supersdk.api.KPSuperSDK;
import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.model.kpresponse.GiftInfo;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import server.Flow;
import server.GameSteps;
import server.StandInServer;

/** A game activity with a user signed in by phone through KPSuperSDK, and the SDK's views found by name. */
final class LoggedIn {
    final Activity activity;
    final String ucid;

    LoggedIn() {
        // nanoTime % 100000000 adds 0 to 99999999 to 13900000000, which gives an 11-digit number
        // from 13900000000 to 13999999999.
        this(String.valueOf(13900000000L + System.nanoTime() % 100000000L));
    }

    /** an account with this phone, or with none (signed in by name) when it is empty */
    LoggedIn(String phone) {
        activity = GameSteps.authed();
        // The phone "13912345678" gives the name "vip13912345678" and a login by phone; an empty
        // phone gives "vip" plus up to eight digits and a login by that name.
        String name = "vip" + (phone.isEmpty() ? System.nanoTime() % 100000000L : phone);
        ucid = StandInServer.addAccount(name, phone, "pwd123456");
        GameSteps.logIn(activity, phone.isEmpty() ? name : phone, "pwd123456", phone.isEmpty());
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
        // The float logo lives in the window manager rather than in a dialog, so its menu is
        // searched among the window manager's views and the first view holding the button is
        // clicked.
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
        // The last match in shown order is kept, so the newest showing dialog of that class is
        // returned.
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
            // Every row is scanned and the last match kept; at stays -1 until some row's GiftInfo
            // name equals the one sought.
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
