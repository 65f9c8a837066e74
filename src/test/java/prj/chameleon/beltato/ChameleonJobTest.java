/*
 * Drives BeltatoChannelAPI as the chameleon framework would after SingleSDKChannelAPI.bind: init,
 * then login by filling the SDK's own login dialog, then logout, charge or lifecycle calls. Every
 * framework callback is appended to answers in arrival order, so index 0 always holds init's
 * answer, index 1 login's and later indexes whatever the test calls next. Accounts live on
 * StandInServer, and Flow idles the main looper until a wanted answer has arrived. After each test
 * the pay guard's reset threads are ended, so that none of them acts during a later test.
 */
package prj.chameleon.beltato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.main.BeltatoMainPay;
import com.zalrezo.pay.model.PayOrder;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import server.Flow;
import server.StandInServer;

/** The chameleon framework drives the SDK through BeltatoChannelAPI, over the DKP plug-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChameleonJobTest {

    /**
     * JUnit builds a new instance for every test method, so the API object, answers and the logout
     * count all start fresh in each test.
     */
    private final BeltatoChannelAPI api = new BeltatoChannelAPI();
    /**
     * Each entry is {code, data} from one onFinished call.
     */
    private final List<Object[]> answers = new ArrayList<Object[]>();
    private final IDispatcherCb cb = new IDispatcherCb() {
        @Override
        public void onFinished(int code, JSONObject data) {
            answers.add(new Object[]{code, data});
        }
    };
    /**
     * An array, so that the anonymous listener in initAndLogin can raise the count while the field
     * itself stays final.
     */
    private final int[] logouts = {0};
    private Activity activity;

    @Before
    public void bind() throws Exception {
        Flow.mount();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SingleSDKChannelAPI.bind("beltato", new JSONObject()
                .put("APP_NAME", "ExampleGame").put("GAME_ID", "10001")
                .put("RATE", "10").put("PRODUCT_NAME", "元宝"), api);
    }

    @After
    public void endPayGuard() {
        // Runs even when the test fails, so a reset thread started by login or charge cannot wake
        // during the next test.
        Flow.endPayGuard();
    }

    @Test
    public void initThenLoginAnswersTheSessionOfTheVerifyUrl() throws Exception {
        JSONObject login = initAndLogin("cham_login");
        // The token is URL-safe Base64 of a URL-encoded verify URL with "#2.0" appended.
        String token = new String(Base64.decode(login.getString("token"), Base64.URL_SAFE));
        assertTrue(token, token.endsWith("#2.0"));
        // Cutting length - 4 removes exactly the four characters "#2.0"; the rest is URL-decoded
        // back to the verify URL.
        String verifyUrl = URLDecoder.decode(token.substring(0, token.length() - 4), "UTF-8");
        // The verify URL must start with the server address held in the system property named by
        // StandInServer.PROPERTY, followed by /k/verify?.
        assertTrue(verifyUrl, verifyUrl.startsWith(System.getProperty(StandInServer.PROPERTY) + "/k/verify?"));
        assertEquals("cham_login", login.getString("name"));
        assertEquals("beltato", login.getString("channel"));
    }

    @Test
    public void logoutReachesTheFrameworkAsAccountLogout() throws Exception {
        initAndLogin("cham_logout");
        api.logout(activity, cb);
        // Logout must reach the listener handed to login exactly once.
        assertEquals(1, logouts[0]);
    }

    @Test
    public void chargeOpensThePayCentreWithTheFrameworksPriceAndTheUploadedServer() throws Exception {
        initAndLogin("cham_buy");
        // Action 2 uploads the role's server and name; the charge below is expected to take the
        // order's game server "s1" from this upload and not from its own server id "1".
        api.uploadUserData(activity, new JSONObject().put("action", 2).put("serverID", "1").put("serverName", "s1")
                .put("balance", 0).put("vipLevel", 0).put("partyName", "").put("roleID", "r1")
                .put("roleName", "hero").put("roleLevel", 3));
        // The price 1999 is in cents: the order built from it carries 1999 / 100 = 19.99.
        api.charge(activity, "cp-1", "r1", "hero", "1", "", "", 1999, 1999, false, "cp-1", cb);
        // Runs the queued main-looper work, so that the pay centre activity has been started
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The pay centre receives its order as the serializable extra "pay_order_key".
        PayOrder order = (PayOrder) shadowOf(activity).getNextStartedActivity().getSerializableExtra("pay_order_key");
        assertEquals(19.99, order.getAmount(), 0.001);
        assertEquals("s1", order.getGameserver());
        assertEquals("hero", order.getRolename());
        assertEquals("cp-1", order.getOrderid());
    }

    @Test
    public void lifecycleShowsAndHidesTheFloatExitAnswers26AndDestroyReleases() throws Exception {
        initAndLogin("cham_exit");
        api.onResume(activity, cb);
        assertTrue(PayConstants.ISACTIVE);
        api.onPause(activity);
        assertFalse(PayConstants.ISACTIVE);
        api.exit(activity, cb);
        // Index 2 is the first answer after init (0) and login (1), so it belongs to exit.
        assertEquals(26, answers.get(2)[0]);
        api.onDestroy(activity);
        // onDestroy must leave BeltatoMainPay reporting no auth.
        assertFalse(BeltatoMainPay.getAuthStatus());
    }

    private JSONObject initAndLogin(String name) throws Exception {
        // 10000000 + nextInt(89999999) lies between 10000000 and 99999998, always eight digits, so
        // the phone has eleven; the random part keeps accounts from different tests apart on the
        // shared server.
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        StandInServer.addAccount(name, phone, "pass1234");
        api.init(activity, false, cb);
        // Init must answer first, and with code 0, before login is tried.
        assertTrue(Flow.until(() -> !answers.isEmpty()));
        assertEquals(0, answers.get(0)[0]);
        api.login(activity, cb, new IAccountActionListener() {
            @Override
            public void onAccountLogout() {
                logouts[0]++;
            }
        });
        // Login opens the SDK's dialog; the widgets below exist only once it is the latest shown.
        assertTrue(Flow.until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // Widgets are looked up by resource name through ReflectResource, inside the dialog's
        // decor view.
        ReflectResource res = ReflectResource.getInstance(activity);
        ((EditText) res.getWidgetView(root, "beltato_pay_login_accout_ed")).setText(phone);
        ((EditText) res.getWidgetView(root, "beltato_pay_login_pwd_ed")).setText("pass1234");
        // The click sends the login; success is the second answer, with code 0 and the session as
        // its data.
        res.getWidgetView(root, "beltato_pay_login_login_bt").performClick();
        assertTrue(Flow.until(() -> answers.size() > 1));
        assertEquals(0, answers.get(1)[0]);
        return (JSONObject) answers.get(1)[1];
    }
}
