/*
 * Scripted game steps over KPSuperSDK for tests. authed builds an activity and waits until auth
 * has succeeded and the address table is filled again; signIn registers a fresh account on
 * StandInServer and logs it in by filling the SDK's login dialog; buyInGame creates an order and
 * has it marked paid; leave logs out and closes windows. Callbacks write into one-element arrays
 * that the helpers poll with Flow.until, so each helper returns only after the SDK has answered,
 * or fails the test after ten seconds. Widgets are found by resource name through ReflectResource.
 */
package server;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.model.UserInfo;
import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.request.CreateOrderRequest;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A game's first steps through KPSuperSDK: auth, then login through the SDK's dialog. */
public final class GameSteps {
    private GameSteps() {
    }

    /** Auth through KPSuperSDK; returns once the SDK has fetched the address table again. */
    public static Activity authed() {
        Flow.mount();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Emptying entry "23" first lets the wait below tell when auth has fetched the table
        // again: the entry is non-empty only after a new fetch.
        NetAddressUriSetting.getInstance(activity).saveKey("23", "");
        // An array, so the anonymous callback can set it.
        final boolean[] ok = {false};
        KPSuperSDK.auth(activity, new HashMap<String, String>(), new KPAuthCallBack() {
            public void onAuthSuccess() {
                ok[0] = true;
            }

            public void onAuthFailed() {
            }
        });
        // Both must hold: the success callback has run and entry "23" has been filled again.
        assertTrue(Flow.until(() -> ok[0] && !NetAddressUriSetting.getInstance(activity).loadKey("23").isEmpty()));
        return activity;
    }

    /** Signs a new account in by phone through KPSuperSDK's login dialog. */
    public static UserInfo signIn(final Activity activity, boolean askAntiAddiction) {
        // The phone is "13" plus the last nine digits of nanoTime, eleven digits in all; for
        // example a stamp ending 123456789 gives 13123456789.
        String stamp = String.valueOf(System.nanoTime()), phone = "13" + stamp.substring(stamp.length() - 9);
        // addAccount returns the account's ucid, which askAntiAddiction takes.
        String ucid = StandInServer.addAccount("u" + stamp, phone, "secret17");
        if (askAntiAddiction)
            StandInServer.askAntiAddiction(ucid);
        // Always the phone dialog, with the same password the account was made with.
        return logIn(activity, phone, "secret17", false);
    }

    /** Logs in through the login dialog that KPSuperSDK.login opens: the phone one, or the name one when byName. */
    public static UserInfo logIn(Activity activity, String account, String password, boolean byName) {
        // Failure or cancel leave this null, so the wait below times out and the assert fails.
        final UserInfo[] user = {null};
        KPSuperSDK.login(activity, new KPLoginCallBack() {
            public void onLoginSuccess(UserInfo info) {
                user[0] = info;
            }

            public void onLoginFailed() {
            }

            public void onLoginCanceled() {
            }
        }, "");
        // null accepts any dialog that has the login button.
        Dialog dialog = loginDialog(null);
        if (byName) {
            view(dialog, "beltato_pay_login_textview_account").performClick();
            // Switching to name login shows another dialog, so the wait requires one other than
            // the phone dialog.
            dialog = loginDialog(dialog);
        }
        ((TextView) view(dialog, "beltato_pay_login_accout_ed")).setText(account);
        ((TextView) view(dialog, "beltato_pay_login_pwd_ed")).setText(password);
        view(dialog, "beltato_pay_login_login_bt").performClick();
        assertTrue(Flow.until(() -> user[0] != null));
        return user[0];
    }

    /** Waits for a login dialog other than the one given to be the latest shown. */
    private static Dialog loginDialog(Dialog other) {
        // Also requiring the login button keeps a different dialog shown last, such as a progress
        // one, from being taken.
        assertTrue(Flow.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != other
                && view(ShadowDialog.getLatestDialog(), "beltato_pay_login_login_bt") != null));
        return ShadowDialog.getLatestDialog();
    }

    private static View view(Dialog dialog, String name) {
        // Looks the widget up inside the dialog's decor view, through the dialog's own context.
        return ReflectResource.getInstance(dialog.getContext()).getWidgetView(dialog.getWindow().getDecorView(), name);
    }

    /** A paid game order, as the pay centre creates it and the provider's notice settles it. */
    public static void buyInGame(Activity activity, String amount) throws Exception {
        HashMap<String, String> order = new HashMap<String, String>();
        order.put("amount", amount);
        // nanoTime gives each call its own order id.
        order.put("orderid", "cp" + System.nanoTime());
        new CreateOrderRequest(activity).send(order);
        // Takes the last order StandInServer holds to be the one just sent; markPaid must return
        // true for it.
        assertTrue(StandInServer.markPaid(StandInServer.lastOrder()));
    }

    /** Logs out, so that the SDK's windows close within the test that opened them. */
    public static void leave() {
        KPSuperSDK.logoutAccount();
        // Windows are closed after logout, while the test that opened them is still running.
        Flow.closeAll();
    }

    /** Waits for the SDK's dialog (shown under its class name) and clicks one of its views. */
    public static void click(final Activity activity, final String dialog, String view) {
        // The dialog name is the assert message, so a timeout names the dialog that never
        // appeared.
        assertTrue(dialog, Flow.until(() -> dialog(activity, dialog) != null));
        ReflectResource.getInstance(activity).getWidgetView(dialog(activity, dialog), view).performClick();
        // A condition that is already true makes until idle the looper twice and return at once,
        // running what the click posted.
        Flow.until(() -> true);
    }

    /** The view of the SDK's dialog shown under this name, or null. */
    static View dialog(Activity activity, String name) {
        Fragment f = activity.getFragmentManager().findFragmentByTag(name);
        // A fragment that has been removed gives null, as does one without a view.
        return f != null && f.isAdded() ? f.getView() : null;
    }
}
