/*
 * Drives the pay flow from KPSuperSDK.pay through PayCenterActivity, the web and result pages, the
 * voucher picker and the account centre's coin recharge. Each test logs in a fresh account on the
 * StandInServer and opens a pay centre for a small order. It picks a pay type, then waits through
 * Flow.until for either a KPPayCallBack answer, recorded in results, or a started activity. Pages
 * are built by hand from the intents they are sent, and results between them are fed back
 * explicitly. A pay guard, kept as the "pay_interface_status" flag, lets only one pay run at a
 * time, so tests reset that flag and close it after each test.
 */
package com.zalrezo.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.view.View;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.cache.StatusPrefs;
import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.model.params.PayParams;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.main.BeltatoMainPay;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.PaySetting;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.ParamUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Flow;
import server.GameSteps;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

    @After
    public void closeAll() {
        // Both calls run after every test so windows and the pay guard left by one test do not
        // carry over into the next.
        Flow.closeAll();
        Flow.endPayGuard();
    }
    private Activity game;
    /**
     * Outcomes in arrival order; tests compare the whole list, so a flow that answers twice or not
     * at all fails the assertion.
     */
    private final List<String> results = new ArrayList<String>();
    /**
     * Each callback appends its own word, so the order and count of answers can be checked
     * together.
     */
    private final KPPayCallBack payCallBack = new KPPayCallBack() {
        public void onPaySuccess() {
            results.add("success");
        }

        public void onPayFailed() {
            results.add("failed");
        }

        public void onPayCancel() {
            results.add("cancel");
        }
    };

    @Before
    public void authAndLogIn() {
        // Every test starts from an authenticated game with no account logged in; logIn below adds
        // one.
        game = GameSteps.authed();
        // the guard's flag may still be up from a pay an earlier test left open
        StatusPrefs.getInstance(game).saveBooleanKey("pay_interface_status", false);
    }

    private String logIn() {
        // "138" plus eight zero-padded digits of nanoTime mod 100000000 gives a new phone on each
        // call; for example, remainder 56789012 gives "13856789012".
        String phone = String.format("138%08d", System.nanoTime() % 100000000);
        // The user name reuses the last eight digits, so accounts made by earlier tests never
        // collide; the ucid is returned for tests that give the account vouchers.
        String ucid = StandInServer.addAccount("payer" + phone.substring(3), phone, "secret99");
        GameSteps.logIn(game, phone, "secret99", false);
        return ucid;
    }

    private View view(View root, String name) {
        return ReflectResource.getInstance(game).getWidgetView(root, name);
    }

    /**
     * A valid order for the given amount with a unique order id. With proportion 10, amount 6
     * gives the "购买60元宝" title seen in the centre.
     */
    private static PayParams order(double amount) {
        PayParams p = new PayParams();
        p.setAmount(amount);
        p.setOrderid("cp" + System.nanoTime());
        p.setGamename("Example");
        p.setGameserver("s1");
        p.setRolename("hero");
        p.setCurrencyname("元宝");
        p.setProportion(10);
        return p;
    }

    private PayCenterActivity openCentre(PayParams p) {
        KPSuperSDK.pay(game, p, "", payCallBack);
        // The centre is not started for real, so it is built from the intent pay asked for.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertNotNull(started);
        final PayCenterActivity centre = Robolectric.buildActivity(PayCenterActivity.class, started).setup().get();
        final View pay = view(centre.getWindow().getDecorView(), "beltato_pay_check_alipay");
        // The Alipay option turning visible is taken as the sign that the centre's pay settings
        // have loaded, before anything is clicked.
        assertTrue(Flow.until(() -> pay.getVisibility() == View.VISIBLE));
        return centre;
    }

    private View in(Activity a, String name) {
        return view(a.getWindow().getDecorView(), name);
    }

    private String text(Activity a, String name) {
        return ((TextView) in(a, name)).getText().toString();
    }

    /** Clicks pay in the centre and waits for what the code does next: a callback or a started activity. */
    private Intent payIn(PayCenterActivity centre, String type) {
        // A null type keeps whichever option is already selected.
        if (type != null)
            in(centre, type).performClick();
        in(centre, "beltato_pay_create_order").performClick();
        final ShadowActivity shadow = shadowOf(centre);
        // A one-slot array lets the lambda store the intent it consumes, because
        // getNextStartedActivity removes it and a second call would miss it.
        final Intent[] next = {null};
        Flow.until(() -> !results.isEmpty() || (next[0] = shadow.getNextStartedActivity()) != null);
        // Null means a callback answered first and no activity started.
        return next[0];
    }

    @Test
    public void secondPayWithinTheGuardIsCancelled() {
        logIn();
        // The first pay raises the guard and starts the centre; the second, made while the guard
        // is up, must only answer cancel.
        KPSuperSDK.pay(game, order(6), "", payCallBack);
        assertNotNull(shadowOf(game).getNextStartedActivity());
        KPSuperSDK.pay(game, order(6), "", payCallBack);
        assertEquals(Arrays.asList("cancel"), results);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void badParamsAreRefusedWithTheToastAndNoLoginOpensTheLoginDialog() {
        logIn();
        String refused = ReflectResource.getInstance(game).getString("beltato_pay_param_check");
        // 12.345 has three decimals, and the other order has an empty id; each is refused before
        // anything starts.
        PayParams third = order(12.345);
        PayParams noOrder = order(6);
        noOrder.setOrderid("");
        for (PayParams p : new PayParams[]{third, noOrder}) {
            // The flag is cleared before each try so that a refusal comes from the parameter check
            // and not from the guard.
            StatusPrefs.getInstance(game).saveBooleanKey("pay_interface_status", false);
            KPSuperSDK.pay(game, p, "", payCallBack);
            assertEquals(refused, ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(game).getNextStartedActivity());
        }

        // With no account logged in, pay shows the login dialog instead, and no callback fires.
        KPSuperSDK.logoutAccount();
        StatusPrefs.getInstance(game).saveBooleanKey("pay_interface_status", false);
        KPSuperSDK.pay(game, order(6), "", payCallBack);
        assertTrue(Flow.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        assertNotNull(view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "beltato_pay_login_login_bt"));
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(results.isEmpty());
    }

    /**
     * Calls ParamUtil.checkPayParams directly with no game login.
     */
    @Test
    public void amountRules() {
        PaySetting setting = new PaySetting();
        setting.setCurrencyname("元宝");
        setting.setProportion(10);
        // The accepted amounts show the range: 0.01 to 10000, with at most two decimals.
        for (double ok : new double[]{0.01, 6, 12.34, 10000})
            assertTrue("" + ok, ParamUtil.checkPayParams(game, payOrder(ok), setting, null));
        // Refused: below 0.01, three decimals, and just over 10000.
        for (double bad : new double[]{0.009, 12.345, 10000.01})
            assertFalse("" + bad, ParamUtil.checkPayParams(game, payOrder(bad), setting, null));
        // A zero proportion is refused on its own.
        setting.setProportion(0);
        assertFalse(ParamUtil.checkPayParams(game, payOrder(6), setting, null));
        setting.setCurrencyname("");
        // A custom price passes even with an empty currency name and zero proportion.
        setting.setCustomPrice(true);
        assertTrue(ParamUtil.checkPayParams(game, payOrder(6), setting, null));
    }

    private static PayOrder payOrder(double amount) {
        PayOrder o = new PayOrder();
        o.setAmount(amount);
        o.setOrderid("cp1");
        o.setGamename("Example");
        o.setGameserver("s1");
        o.setRolename("hero");
        return o;
    }

    @Test
    public void centreShowsTheOrderAndConfigAndAlipayMapsItsResult() {
        logIn();
        PayParams custom = order(6);
        custom.setCustomPrice(true);
        custom.setCustomText("月卡");
        final PayCenterActivity first = openCentre(custom);
        // With a custom price the title is built from the custom text, not from amount times
        // proportion.
        assertEquals("购买月卡", text(first, "beltato_pay_title"));
        assertEquals("¥ 6", text(first, "beltato_pay_price"));
        for (String type : new String[]{"beltato_pay_check_weixin", "beltato_pay_beltato_coin_ly",
                "beltato_pay_check_bank", "beltato_pay_check_alipay_code", "beltato_pay_check_weixin_code",
                "beltato_pay_voucher"})
            assertEquals(type, View.VISIBLE, in(first, type).getVisibility());
        // The voucher count is filled in later, so the test waits for it; a fresh account has
        // none.
        assertTrue(Flow.until(() -> text(first, "beltato_pay_voucher_num").equals("0张可用")));

        // Alipay is the type checked first; its client answers unpaid
        String before = StandInServer.lastOrder();
        // With a null type the centre pays by Alipay, the option checked first.
        assertNull(payIn(first, null));
        // A changed last order shows the pay created an order on the server before the client
        // answered.
        assertNotEquals(before, StandInServer.lastOrder());
        assertEquals(Arrays.asList("failed"), results);
        // After a failed answer the centre closes itself.
        assertTrue(first.isFinishing());

        results.clear();
        PayCenterActivity centre = openCentre(order(6));
        // 6 × proportion 10 gives the 60 in the title.
        assertEquals("购买60元宝", text(centre, "beltato_pay_title"));
        // Status 9000 is the value this test expects the centre to map to success.
        PayTask.setNextResult("resultStatus={9000};memo={};result={}");
        assertNull(payIn(centre, "beltato_pay_check_alipay"));
        assertEquals(Arrays.asList("success"), results);
        // markPaid on the order that was just paid must succeed, which shows the order reached the
        // server.
        assertTrue(StandInServer.markPaid(StandInServer.lastOrder()));
    }

    @Test
    public void weixinGoesThroughTheIpaynowPlugin() {
        logIn();
        Intent weixin = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.tencent.mm";
        app.activityInfo.name = "Main";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(weixin, app);

        // Plugin response codes paired with the callback each must produce: 00 success, 02 cancel,
        // 01 and 03 failed.
        String[][] answers = {{"01", "failed"}, {"02", "cancel"}, {"03", "failed"}, {"00", "success"}};
        for (String[] answer : answers) {
            results.clear();
            // Primes the code the plugin answers with on the next pay; each round opens a new
            // centre.
            IpaynowPlugin.setNextRespCode(answer[0]);
            assertNull(payIn(openCentre(order(6)), "beltato_pay_check_weixin"));
            assertEquals(answer[0], Arrays.asList(answer[1]), results);
        }
    }

    /** The web page's own buttons and script calls stand in for the page here. */
    @Test
    public void cardAndCodePayOpenTheWebPageOnTheOrder() {
        logIn();
        // Card pay starts PayWebActivity rather than answering at once.
        Intent web = payIn(openCentre(order(6)), "beltato_pay_check_bank");
        ActivityController<PayWebActivity> page = Robolectric.buildActivity(PayWebActivity.class, web).setup();
        String url = shadowOf((WebView) in(page.get(), "beltato_pay_wb")).getLastLoadedUrl();
        // The page loads an address under the one NetAddressUriSetting keeps under "103".
        assertTrue(url, url.startsWith(NetAddressUriSetting.getInstance(game).loadKey("103")));
        in(page.get(), "beltato_pay_return").performClick();
        // The cancel is asserted only after the page has been torn down.
        page.pause().stop().destroy();
        assertEquals(Arrays.asList("cancel"), results);

        results.clear();
        web = payIn(openCentre(order(6)), "beltato_pay_check_weixin_code");
        page = Robolectric.buildActivity(PayWebActivity.class, web).setup();
        // Opening the code page alone gives no answer.
        assertTrue(results.isEmpty());
        assertTrue(StandInServer.markPaid(StandInServer.lastOrder()));
        // onPaySuccess is called as the page's script would call it.
        page.get().onPaySuccess();
        page.pause().stop().destroy();
        assertEquals(Arrays.asList("success"), results);
    }

    @Test
    public void coinRechargeFromTheAccountCentreThenPayByCoin() throws Exception {
        logIn();
        // Opens the account centre and clicks through to its coin entry; looper idles let each
        // dialog show before its views are looked up.
        BeltatoMainPay.showAccountCenterView(game, 1);
        shadowOf(Looper.getMainLooper()).idle();
        view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "beltato_iocn_pay_ly").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View coin = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) view(coin, "beltato_input_pay_number_et")).setText("10");
        view(coin, "pay_ways_bt").performClick();
        Intent started = shadowOf(game).getNextStartedActivity();
        // The coin amount typed, 10, is passed to the centre in "kp_coin_data".
        assertEquals(10, started.getIntExtra("kp_coin_data", 0));
        PayCenterActivity centre = Robolectric.buildActivity(PayCenterActivity.class, started).setup().get();
        assertTrue(Flow.until(() -> in(centre, "beltato_pay_check_bank").getVisibility() == View.VISIBLE));
        // A coin recharge of 10 gives this title, without the game's currency proportion.
        assertEquals("购买10平台币", text(centre, "beltato_pay_title"));
        Intent web = payIn(centre, "beltato_pay_check_bank");
        PayWebActivity page = Robolectric.buildActivity(PayWebActivity.class, web).setup().get();
        String url = shadowOf((WebView) in(page, "beltato_pay_wb")).getLastLoadedUrl();
        // A coin recharge loads under the "102" address instead of "103".
        assertTrue(url, url.startsWith(NetAddressUriSetting.getInstance(game).loadKey("102")));
        // the page's own request creates the recharge order
        String before = StandInServer.lastOrder();
        read(url);
        String recharge = StandInServer.lastOrder();
        // A changed last order shows that fetching the page URL created the recharge order.
        assertNotEquals(before, recharge);

        PayCenterActivity shop = openCentre(order(6));
        assertNull(payIn(shop, "beltato_pay_beltato_coin_ly"));
        // Before the recharge is paid the coin balance is short, so coin pay shows only a toast
        // and no callback.
        assertEquals("平台币余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());

        assertTrue(StandInServer.markPaid(recharge));
        // Once the recharge is paid, the same centre with coin still selected pays and opens
        // RechargeSuccessActivity.
        Intent done = payIn(shop, null);
        assertEquals(RechargeSuccessActivity.class.getName(), done.getComponent().getClassName());
        // The success callback waits until the result page's return button is clicked.
        assertTrue(results.isEmpty());
        in(Robolectric.buildActivity(RechargeSuccessActivity.class, done).setup().get(), "beltato_pay_return")
                .performClick();
        assertEquals(Arrays.asList("success"), results);
    }

    /** Opens the voucher page from the centre, clicks the first voucher or types a code, and hands the result back. */
    private void voucher(PayCenterActivity centre, String typed, boolean take) {
        // Opens the voucher page from the centre and builds it from the started intent.
        in(centre, "beltato_pay_voucher").performClick();
        Intent open = shadowOf(centre).getNextStartedActivity();
        final SelectVouchersActivity page = Robolectric.buildActivity(SelectVouchersActivity.class, open).setup().get();
        ListView list = (ListView) in(page, "beltato_my_voucher_gridView_use");
        // The list is wrapped with headers or footers, so the vouchers are read from the wrapped
        // adapter.
        final ListAdapter vouchers = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(Flow.until(() -> vouchers.getCount() > 0));
        if (typed == null)
            view(vouchers.getView(0, null, list), "beltato_layout_select_vouchers_left").performClick();
        else
            ((EditText) in(page, "pay_voucher_code_input")).setText(typed);
        // take confirms the choice; otherwise the page is left through its return button.
        in(page, take ? "layout_pay_sucess" : "beltato_pay_return").performClick();
        assertTrue(Flow.until(page::isFinishing));
        // Activities built one by one do not pass results to each other, so the page's result code
        // and intent are handed to the centre by hand.
        shadowOf(centre).receiveResult(open, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    @Test
    public void voucherTakenByClickOrCodeGoesWithTheOrderAndNoneClearsIt() {
        // A voucher worth 6 goes to the new account; its code is kept for typing later.
        String code = StandInServer.giveVoucher(logIn(), "6");
        final PayCenterActivity centre = openCentre(order(6));
        assertTrue(Flow.until(() -> text(centre, "beltato_pay_voucher_num").equals("1张可用")));
        voucher(centre, null, true);
        // The 6 voucher covers the 6 order: 6 - 6 shows as "¥ 0".
        assertEquals("¥ 0", text(centre, "beltato_pay_totao_price"));
        // clicking the chosen voucher again unselects it; going back then chooses none
        voucher(centre, null, false);
        // With no voucher the total shows the full amount, formatted as "¥ 6.0".
        assertEquals("¥ 6.0", text(centre, "beltato_pay_totao_price"));
        PayTask.setNextResult("resultStatus={9000};memo={};result={}");
        assertNull(payIn(centre, "beltato_pay_check_alipay"));
        assertTrue(StandInServer.markPaid(StandInServer.lastOrder()));
        assertEquals(Arrays.asList("success"), results);

        results.clear();
        final PayCenterActivity next = openCentre(order(6));
        assertTrue(Flow.until(() -> text(next, "beltato_pay_voucher_num").equals("1张可用")));
        // The code is typed in lower case, so matching ignores case.
        voucher(next, code.toLowerCase(), true);
        // A voucher that covers the whole amount goes straight to RechargeSuccessActivity even
        // with Alipay selected.
        Intent done = payIn(next, "beltato_pay_check_alipay");
        assertEquals(RechargeSuccessActivity.class.getName(), done.getComponent().getClassName());
        // Leaving the result page with back also reports success.
        Robolectric.buildActivity(RechargeSuccessActivity.class, done).setup().get().onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("success"), results);
        final PayCenterActivity after = openCentre(order(6));
        // After the voucher is used, the count drops to zero.
        assertTrue(Flow.until(() -> text(after, "beltato_pay_voucher_num").equals("0张可用")));
    }

    /** The portrait list has a header: a click at position n takes voucher n - 1. */
    @Test
    public void portraitVoucherListTakesAClick() {
        String code = StandInServer.giveVoucher(logIn(), "6");
        int screen = PayConstants.CURRENT_SCREEN_TYPE;
        // The screen type is a static shared by all tests, so it is switched here and restored in
        // finally.
        PayConstants.CURRENT_SCREEN_TYPE = ScreenType.SCREEN_PORT;
        try {
            final PayCenterActivity centre = openCentre(order(6));
            in(centre, "beltato_pay_voucher").performClick();
            SelectVouchersActivity page = Robolectric.buildActivity(SelectVouchersActivity.class,
                    shadowOf(centre).getNextStartedActivity()).setup().get();
            final ListView list = (ListView) in(page, "beltato_my_voucher_gridView_use");
            assertTrue(Flow.until(() -> list.getAdapter().getCount() > 2));
            // Position 1 is the first voucher after the header; clicking it puts that voucher's
            // code in the input.
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            assertEquals(code, ((EditText) in(page, "pay_voucher_code_input")).getText().toString());
        } finally {
            PayConstants.CURRENT_SCREEN_TYPE = screen;
        }
    }

    private static void read(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        // The whole body is read so the request runs to the end on the server.
        while (in.read() >= 0) {
        }
        in.close();
    }

    /** Only the pay page's own site may call the SDK from its script; another site loads without the bridge. */
    @Test
    public void anotherSiteLoadsInThePayPageWithoutItsBridge() {
        logIn();
        PayWebActivity page = Robolectric.buildActivity(PayWebActivity.class,
                payIn(openCentre(order(6)), "beltato_pay_check_bank")).setup().get();
        WebView web = (WebView) in(page, "beltato_pay_wb");
        // Appending a parameter keeps the URL on the page's own site.
        String own = shadowOf(web).getLastLoadedUrl() + "&step=2";
        // A foreign URL is handled by the page itself, loaded in the same WebView, and the
        // "beltato" bridge is taken away.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://help.example.org/faq"));
        assertEquals("https://help.example.org/faq", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(web).getJavascriptInterface("beltato"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own);
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        // Going back to the page's own site adds the bridge again, with the activity as its
        // object.
        assertSame(page, shadowOf(web).getJavascriptInterface("beltato"));
    }

    @Test
    public void payAppLinksFromThePageStartTheApp() {
        logIn();
        PayWebActivity page = Robolectric.buildActivity(PayWebActivity.class,
                payIn(openCentre(order(6)), "beltato_pay_check_weixin_code")).setup().get();
        WebView web = (WebView) in(page, "beltato_pay_wb");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx1"));
        assertEquals("weixin://wap/pay?prepayid=wx1", shadowOf(page).getNextStartedActivity().getDataString());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "intent://pay?order=1#Intent;scheme=alipays;package=com.example.wallet;end"));
        assertEquals("com.example.wallet", shadowOf(page).getNextStartedActivity().getPackage());
    }

    @Test
    public void cancellingTheCentreWhileItLoadsTellsTheGame() {
        logIn();
        KPSuperSDK.pay(game, order(6), "", payCallBack);
        // Only create is run, so the centre is still loading behind its dialog when it is
        // cancelled.
        PayCenterActivity centre = Robolectric.buildActivity(PayCenterActivity.class,
                shadowOf(game).getNextStartedActivity()).create().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Cancelling the loading dialog closes the centre and tells the game cancel.
        shadowOf(loading).getOnCancelListener().onCancel(loading);
        assertTrue(Flow.until(centre::isFinishing));
        assertEquals(Arrays.asList("cancel"), results);
    }
}
