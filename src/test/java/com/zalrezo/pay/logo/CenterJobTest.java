/*
 * Robolectric tests that drive the SDK's after-login screens against StandInServer: the float logo
 * and its menu, the account centre tabs, pay and coin records, daily sign-in, adverts and a few
 * request and serialization checks. Each test first calls login, which sets the shared activity
 * and ucid that view, buyCoins and the records helpers depend on, so login must come before any of
 * them. Views are found by resource name through ReflectResource, dialogs through ShadowDialog,
 * and the logo through the shadow window manager. Server replies arrive asynchronously, so each
 * step waits on Flow.until before it asserts.
 */
package com.zalrezo.pay.logo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltato.supersdk.api.KPSuperSDK;
import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.adapter.PayRecordAdapter;
import com.zalrezo.pay.adapter.RechargeRecordAdapter;
import com.zalrezo.pay.base.RequestTask;
import com.zalrezo.pay.base.SignedRequest;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.dialog.AdvertDialog;
import com.zalrezo.pay.dialog.AdvertWebDialog;
import com.zalrezo.pay.dialog.BindingHomeDialog;
import com.zalrezo.pay.dialog.PayRecordDialog;
import com.zalrezo.pay.dialog.SignInDialog;
import com.zalrezo.pay.main.BeltatoMainPay;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.model.response.KPCoinBean;
import com.zalrezo.pay.model.response.KPCoinRecordBean;
import com.zalrezo.pay.model.response.UserMsgResult;
import com.zalrezo.pay.service.PushMsgService;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.HorizontialListView;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import server.Flow;
import server.GameSteps;
import server.StandInServer;

/** Float logo menu, account centre (info, messages, help), records, sign-in and adverts, after a login. */
@RunWith(RobolectricTestRunner.class)
public class CenterJobTest {

    /**
     * Set only by login; view() resolves widgets through the ReflectResource of this activity, so
     * it stays null and unusable until a test logs in.
     */
    private Activity activity;
    /**
     * Account id returned by StandInServer.addAccount; it addresses messages to the account and
     * fills UserID in buyCoins and the unsigned request test.
     */
    private String ucid;

    /** Authorises, then logs in through the phone dialog (or, with no phone, the name dialog). */
    private void login(String name, String phone) {
        activity = GameSteps.authed();
        ucid = StandInServer.addAccount(name, phone, "pass123");
        // The password here must match the one registered just above, or the login dialog would
        // not get through.
        GameSteps.logIn(activity, phone.isEmpty() ? name : phone, "pass123", phone.isEmpty());
    }

    private void login(String name) {
        // Builds an 11-digit number from "139" plus eight digits of nanoTime (chars 3 to 10), so
        // each account gets its own phone; for example nanoTime 1234567890123 gives "13945678901".
        // It needs a nanoTime string of at least 11 digits, or substring throws.
        login(name, "139" + String.valueOf(System.nanoTime()).substring(3, 11));
    }

    private View view(Dialog dialog, String name) {
        return view(dialog.getWindow().getDecorView(), name);
    }

    private View view(View root, String name) {
        // Widgets are looked up by resource name from the given root rather than by generated ids,
        // so a renamed layout id fails here with a null view.
        return ReflectResource.getInstance(activity).getWidgetView(root, name);
    }

    /**
     * The coin value view becomes visible only after the centre's data has loaded, so waiting on
     * it makes the returned dialog ready for assertions; the result of this wait is not checked,
     * so a slow load surfaces in the caller's assertions.
     */
    private Dialog openCentre(int tab) {
        BeltatoMainPay.showAccountCenterView(activity, tab);
        Dialog centre = ShadowDialog.getLatestDialog();
        Flow.until(() -> view(centre, "beltato_coin_value_tv").getVisibility() == View.VISIBLE);
        return centre;
    }

    /**
     * Keeps the last dialog in shown order that is of the type and still showing, or null; used
     * where a newer dialog, or one still open underneath, makes the latest dialog the wrong one.
     */
    private static Dialog shown(Class<?> type) {
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (type.isInstance(d) && d.isShowing())
                last = d;
        return last;
    }

    /**
     * Returns the first LogoFloat among the views the window manager holds, or null when none is
     * attached, which is how the tests see the logo removed on pause or while the centre is open.
     */
    private static LogoFloat logo() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
            if (v instanceof LogoFloat)
                return (LogoFloat) v;
        return null;
    }

    /** A tap (from == to) or a drag of the logo by raw x, as the window manager delivers it. */
    private static void drag(View v, float from, float to) {
        // Each row holds an action code and a raw x; the code is stored as a float and cast back
        // to int when the event is built.
        float[][] steps = {{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_UP, to}};
        for (float[] s : steps) {
            // A tap sends only DOWN and UP at the same point, so the logo does not treat it as a
            // move.
            if (s[0] == MotionEvent.ACTION_MOVE && from == to)
                continue;
            // The event is built with y fixed at 5 and the step's value as x, so only horizontal
            // position varies.
            MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), (int) s[0], s[1], 5, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
            // Running the main looper after every event lets work the logo posts, such as showing
            // its menu or snapping to an edge, finish before the next event or assertion.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The logo's screen position is its window layout x, which the snap sets to an edge.
     */
    private static int x(View logo) {
        return ((WindowManager.LayoutParams) logo.getLayoutParams()).x;
    }

    /** Closes what the test opened while its looper still runs (the SDK's managers are static). */
    @After
    public void closeAll() {
        Flow.closeAll();
    }

    @Test
    public void floatLogoFollowsTheGameOpensItsMenuAndSnapsToAnEdge() {
        login("center_logo");
        // The logo is attached asynchronously after login, so the test waits instead of looking
        // once.
        assertTrue(Flow.until(() -> logo() != null));
        // Pausing the game detaches the logo and resuming attaches it again, so the reference is
        // fetched anew after resume.
        KPSuperSDK.onPause(activity);
        assertNull(logo());
        KPSuperSDK.onResume(activity);
        LogoFloat logo = logo();
        assertNotNull(logo);

        // A tap with no movement opens the menu, shown by the handle view.
        drag(logo, 5, 5);
        assertEquals(View.VISIBLE, logo.handleView.getVisibility());
        view(logo, "beltato_pay_logo_user_bt").performClick();
        assertTrue(DialogManager.getInstance().isAccountCenterDialogShow());
        // While the account centre is open the logo is detached, and closing the centre brings it
        // back.
        assertNull(logo());
        DialogManager.getInstance().closeAccountCenterDialog();
        assertTrue(Flow.until(() -> logo() != null));
        view(logo, "beltato_pay_logo_gift_bt").performClick();
        assertTrue(DialogManager.getInstance().isGiftPackageCenterDialogShow());
        view(logo, "beltato_pay_logo_action_bt").performClick();
        assertTrue(DialogManager.getInstance().isVIPActivityCenterDialogShow());
        view(logo, "beltato_pay_logo_vip_iv").performClick();
        assertTrue(DialogManager.getInstance().isVipCenterDialogShow());
        // Closes the gift, activity and VIP dialogs opened by the menu buttons before the drag
        // checks.
        DialogManager.getInstance().closeAfterLanding();

        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Releasing near the right edge snaps the logo fully to it: with a 320-pixel screen, a
        // drag to 300 leaves x at 320 and shows the right-side button.
        drag(logo, 5, width - 20);
        assertEquals(width, x(logo));
        assertEquals(View.VISIBLE, view(logo, "beltato_pay_logo_right_bt").getVisibility());
        // Dragging from the right edge back to 0 snaps to the left, x 0, with the left-side button
        // shown.
        drag(logo, width - 10, 0);
        assertEquals(0, x(logo));
        assertEquals(View.VISIBLE, view(logo, "beltato_pay_logo_bt").getVisibility());
    }

    @Test
    public void accountCentreShowsServerInfoHelpAndMessages() throws Exception {
        // With no account logged in, opening the centre only raises a toast and shows no dialog.
        KPSuperSDK.logoutAccount();
        BeltatoMainPay.showAccountCenterView(RuntimeEnvironment.getApplication(), 1);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // The help entry is registered before login so the help request made by the centre returns
        // it.
        StandInServer.giveHelp("center_help_q", "center_help_a");
        login("center_info");
        StandInServer.giveMessage(ucid, "center_msg", "hello");
        // A game purchase of 150 and a 10-coin recharge give the values asserted below: 10 coins,
        // level V1 and growth value 150.
        GameSteps.buyInGame(activity, "150");
        buyCoins("10");
        Dialog centre = openCentre(1);
        // no advert loaded: the account tab shows no advert image to tap
        assertEquals(View.GONE, view(centre, "beltato_advert_image").getVisibility());
        assertEquals("10", text(centre.getWindow().getDecorView(), "beltato_coin_value_tv"));
        assertEquals("V1", text(centre.getWindow().getDecorView(), "kp_vip_level_tv"));
        assertEquals("150", text(centre.getWindow().getDecorView(), "kp_growupvalue_tv"));
        // The second recharge happens after the centre opened, so the shown value stays 10 until
        // the coin layout is tapped; the tap shows the loading image, and the reloaded value is 10
        // + 5 = 15.
        buyCoins("5");
        view(centre, "kp_kpcion_pay_ly").performClick();
        assertEquals(View.VISIBLE, view(centre, "beltato_getcoin_loading_iv").getVisibility());
        assertTrue(Flow.until(() -> view(centre, "beltato_coin_value_tv").getVisibility() == View.VISIBLE));
        assertEquals("15", text(centre.getWindow().getDecorView(), "beltato_coin_value_tv"));

        view(centre, "beltato_help_bt").performClick();
        ListView help = (ListView) view(centre, "help_center_view");
        // The help list fills asynchronously; the entry given above is expected as the last row.
        assertTrue(Flow.until(() -> help.getAdapter() != null && help.getAdapter().getCount() > 0));
        assertEquals("center_help_q", text(help.getAdapter().getView(help.getAdapter().getCount() - 1, null, help),
                "beltato_help_title_tv"));

        view(centre, "beltato_msg_bt").performClick();
        ListView list = (ListView) view(centre, "beltato_user_msg_lv");
        // Exactly one row, the message given to this fresh account.
        assertTrue(Flow.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        assertEquals("center_msg", ((UserMsgResult) list.getAdapter().getItem(0)).getMtitle());
    }

    /**
     * Throws ClassCastException if the named view is not a TextView.
     */
    private String text(View root, String name) {
        return ((TextView) view(root, name)).getText().toString();
    }

    @Test
    public void readingAMessageMarksItAndTheBadgeFollowsTheUnreadCount() {
        login("center_badge");
        StandInServer.giveMessage(ucid, "m1", "one");
        // Starting the push service fetches the unread count into the login result, which drives
        // the badge.
        Robolectric.buildService(PushMsgService.class).create().startCommand(0, 1);
        assertTrue(Flow.until(() -> UserUtil.getLoginResult().getMsgCount() == 1));

        // Tab 3 opens the centre on its messages tab, so the list fills without tapping the
        // message button.
        Dialog centre = openCentre(3);
        // The badge is taken as the second child of the message icon's parent, so it depends on
        // that layout order.
        View badge = ((ViewGroup) view(centre, "beltato_msg_iv").getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        ListView list = (ListView) view(centre, "beltato_user_msg_lv");
        assertTrue(Flow.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        UserMsgResult msg = (UserMsgResult) list.getAdapter().getItem(0);
        // Tapping a row reports the read; the item's status turns to 1 only once the server
        // confirms.
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(Flow.until(() -> msg.getMstatus() == 1));
        // the opened message stays open once the read is confirmed
        assertEquals(View.VISIBLE, view(list.getAdapter().getView(0, null, list), "beltato_open_layout").getVisibility());
        // Confirming the read lowers the unread count from 1 to 0, and the badge hides with it.
        assertEquals(0, UserUtil.getLoginResult().getMsgCount());
        assertEquals(View.GONE, badge.getVisibility());
        // a read message counts down no more
        list.getAdapter().getView(0, null, list).performClick();
        // Lets any work posted by the second tap run before the count is checked, so a second
        // decrement would show as -1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, UserUtil.getLoginResult().getMsgCount());

        StandInServer.giveMessage(ucid, "m2", "two");
        // A new start id delivers a second command to a fresh service, which fetches the count
        // again, now 1.
        Robolectric.buildService(PushMsgService.class).create().startCommand(0, 2);
        assertTrue(Flow.until(() -> badge.getVisibility() == View.VISIBLE));
        assertEquals(1, UserUtil.getLoginResult().getMsgCount());
        view(centre, "beltato_msg_bt").performClick();
        // Waits for the laid-out children as well as the adapter, because the click below goes to
        // a shown row rather than to a row built by getView.
        assertTrue(Flow.until(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2));
        // The earlier, read message is at index 1, so the newest message comes first.
        assertEquals(1, ((UserMsgResult) list.getAdapter().getItem(1)).getMstatus());
        // the new message, opened, takes the read style in its shown row
        UserMsgResult second = (UserMsgResult) list.getAdapter().getItem(0);
        // Clicking the shown row lets the assertion read the text colour that row actually
        // displays after the read.
        list.getChildAt(0).performClick();
        assertTrue(Flow.until(() -> second.getMstatus() == 1));
        assertEquals(ReflectResource.getInstance(activity).getColor("pay_msg_open"),
                ((TextView) view(list.getChildAt(0), "beltato_msg_title_tv")).getCurrentTextColor());
    }

    /** A paid platform-coin recharge. */
    private void buyCoins(String coins) throws Exception {
        // Sends a recharge straight through the signed request and then marks its order paid, so
        // the coin balance and records change without going through the pay screens.
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("UserID", ucid));
        data.add(new BasicNameValuePair("Kpb", coins));
        // The paid amount is the coin count with "00" appended, so "10" sends "1000", which the
        // records list later shows as "10.00".
        data.add(new BasicNameValuePair("DefrayAmount", coins + "00"));
        data.add(new BasicNameValuePair("RechargeType", "3"));
        new SignedRequest(activity, "102").requestGet(Collections.singletonList(
                new BasicNameValuePair("LoginType", "3")), data, true);
        // Marks the newest order as paid; the assertion fails if the request above created no
        // order.
        assertTrue(StandInServer.markPaid(StandInServer.lastOrder()));
    }

    private PayRecordDialog openRecords() {
        // The records dialog opens from the account centre's record button.
        view(openCentre(1), "beltato_topup_recard_bt").performClick();
        PayRecordDialog records = (PayRecordDialog) ShadowDialog.getLatestDialog();
        assertTrue(DialogManager.getInstance().isPayRecardDialogShow());
        View pager = view(records, "kp_record_content_vp");
        // Waits until the pager holds both pages and loading has finished, so callers can look
        // pages up by adapter at once.
        assertTrue(Flow.until(() -> ((ViewGroup) pager).getChildCount() == 2
                && records.getLoadingView().getVisibility() == View.GONE));
        return records;
    }

    @Test
    public void recordsListGamePurchasesAndCoinRechargesByDayRange() throws Exception {
        login("center_records");
        GameSteps.buyInGame(activity, "6");
        buyCoins("10");

        PayRecordDialog records = openRecords();
        View pager = view(records, "kp_record_content_vp");
        View page1 = page(pager, PayRecordAdapter.class);
        ListView list1 = (ListView) view(page1, "beltato_recard_list_lv");
        // Both the game purchase and the coin recharge show on the purchase page.
        assertEquals(2, list1.getAdapter().getCount());
        int[] days = {7, 30, 90};
        String[] tags = {"beltato_one_day_tag", "beltato_one_week_tag", "beltato_one_month_tag"};
        // Walks the range tags from the widest down: index 2 gives 90 days, 1 gives 30, 0 gives 7;
        // both records were made just now, so every range still lists 2 rows.
        for (int i = 2; i >= 0; i--) {
            view(page1, tags[i]).performClick();
            // The click sets the range before the reload ends, so it can be checked before waiting
            // for loading.
            assertEquals(days[i], dayRange(records));
            assertTrue(Flow.until(() -> records.getLoadingView().getVisibility() == View.GONE));
            assertEquals(2, list1.getAdapter().getCount());
        }

        // Switches to the coin recharge page; its list only counts the recharge, giving 1 row.
        view(records, "kp_coin_pay").performClick();
        ListView list2 = (ListView) view(page(pager, RechargeRecordAdapter.class), "beltato_recard_list_lv");
        assertTrue(Flow.until(() -> records.getLoadingView().getVisibility() == View.GONE));
        assertEquals(1, list2.getAdapter().getCount());
        View coin = list2.getAdapter().getView(0, null, list2);
        assertFalse(text(coin, "beltato_time_tv").isEmpty());
        // the amount the recharge paid and the way it paid (buyCoins pays by WeChat)
        assertEquals("10.00", text(coin, "beltato_amount_tv"));
        assertEquals("微信支付", text(coin, "beltato_pay_method_tv"));
        view(page(pager, RechargeRecordAdapter.class), "beltato_one_month_tag").performClick();
        assertEquals(90, dayRange(records));
        assertTrue(Flow.until(() -> records.getLoadingView().getVisibility() == View.GONE));
        assertEquals(1, list2.getAdapter().getCount());
        // With rows present the empty view stays hidden.
        assertEquals(View.GONE, records.getEmptyView().getVisibility());
    }

    @Test
    public void emptyRecordsShowTheEmptyViewAndKeepTheRanges() {
        login("center_no_records");
        PayRecordDialog records = openRecords();
        // With no records the empty view shows while the pager stays visible, so the range tags
        // remain usable.
        assertEquals(View.VISIBLE, records.getEmptyView().getVisibility());
        View pager = view(records, "kp_record_content_vp");
        assertEquals(View.VISIBLE, pager.getVisibility());
        view(page(pager, PayRecordAdapter.class), "beltato_one_month_tag").performClick();
        assertTrue(Flow.until(() -> records.getLoadingView().getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, records.getEmptyView().getVisibility());
    }

    /** the pager's page whose list has this adapter (the pager keeps its pages in no set order) */
    private View page(View pager, Class<?> adapter) {
        // Returns null when no page's list has the adapter type, which makes the caller fail on
        // the view lookup.
        for (int i = 0; i < ((ViewGroup) pager).getChildCount(); i++) {
            View page = ((ViewGroup) pager).getChildAt(i);
            if (adapter.isInstance(((ListView) view(page, "beltato_recard_list_lv")).getAdapter()))
                return page;
        }
        return null;
    }

    /**
     * Reads the dialog's private dayRange field by reflection; renaming that field makes this
     * throw NoSuchFieldException.
     */
    private static int dayRange(PayRecordDialog records) throws Exception {
        java.lang.reflect.Field f = records.getClass().getDeclaredField("dayRange");
        f.setAccessible(true);
        return f.getInt(records);
    }

    @Test
    public void signInSignsOnceADayAndListsTheDaysInBothOrientations() {
        login("center_sign");
        // The screen type is a global static, so it is saved here and restored in finally to keep
        // other tests unaffected.
        int screen = PayConstants.CURRENT_SCREEN_TYPE;
        PayConstants.CURRENT_SCREEN_TYPE = ScreenType.SCREEN_PORT;
        try {
            Dialog centre = openCentre(1);
            // Opening sign-in signs the day right away, shown by the toast the test waits for.
            view(centre, "beltato_link_sign").performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof SignInDialog);
            Dialog sign = ShadowDialog.getLatestDialog();
            assertTrue(Flow.until(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast())));
            ListView days = (ListView) view(sign, "kp_sign_lv");
            // The list holds seven days; the first row carries the signed state and its points,
            // the second the unsigned state.
            assertEquals(7, days.getAdapter().getCount());
            View day1 = days.getAdapter().getView(0, null, days);
            assertEquals("已签到", text(day1, "kp_sign_state_tv"));
            assertEquals("+10积分", text(day1, "kp_sign_integral_tv"));
            assertEquals("未签到", text(days.getAdapter().getView(1, null, days), "kp_sign_state_tv"));
            // The expected validity text uses this week's Monday and Sunday from LocalDate, so a
            // run that crosses midnight into a new week would mismatch.
            assertEquals("活动有效期：" + LocalDate.now().with(DayOfWeek.MONDAY) + "/" + LocalDate.now().with(DayOfWeek.SUNDAY),
                    text(sign.getWindow().getDecorView(), "kp_activity_sign_time_tv"));
            // Back closes the sign dialog, and the centre's sign link then changes to the
            // signed-already text.
            sign.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertFalse(DialogManager.getInstance().isAccountSignInDialogShow());
            String signed = ReflectResource.getInstance(activity).getString("beltato_user_sign_yet");
            assertTrue(Flow.until(() -> signed.equals(text(centre.getWindow().getDecorView(), "beltato_link_sign"))));

            // In landscape the sign dialog lists days in a HorizontialListView, and a second sign
            // on the same day only gets the already-signed toast.
            PayConstants.CURRENT_SCREEN_TYPE = ScreenType.SCREEN_LAND;
            view(centre, "beltato_link_sign").performClick();
            Dialog land = ShadowDialog.getLatestDialog();
            assertTrue(Flow.until(() -> "您今天已经签过".equals(ShadowToast.getTextOfLatestToast())));
            HorizontialListView grid = (HorizontialListView) view(land, "kp_sign_sign_gv");
            assertEquals(7, grid.getAdapter().getCount());
        } finally {
            PayConstants.CURRENT_SCREEN_TYPE = screen;
        }
    }

    @Test
    public void advertsAfterLoginAndInTheCentreReportClicksAndOpenTheirPage() {
        // Two adverts of type 2 appear in the dialog after login and one of type 1 in the account
        // centre.
        String left = StandInServer.giveAdvert(2, "center_ad_l", "http://127.0.0.1/l");
        String right = StandInServer.giveAdvert(2, "center_ad_r", "http://127.0.0.1/r");
        String inCentre = StandInServer.giveAdvert(1, "center_ad_c", "http://127.0.0.1/c");
        try {
            login("center_ads");
            assertTrue(Flow.until(() -> ShadowDialog.getLatestDialog() instanceof AdvertDialog));
            view(ShadowDialog.getLatestDialog(), "beltato_advert_image_left").performClick();
            assertTrue(DialogManager.getInstance().isAdvertWebDialogShow());
            // shown() is used because the advert dialog is still open beneath the web dialog.
            WebView web = (WebView) view(shown(AdvertWebDialog.class), "beltato_advert_wb");
            assertEquals("http://127.0.0.1/l", shadowOf(web).getLastLoadedUrl());
            // A page on the local host gets the JavaScript bridge named "beltato".
            assertNotNull(shadowOf(web).getJavascriptInterface("beltato"));
            // Both advert dialogs are closed before the centre opens, so the latest dialog is the
            // centre.
            DialogManager.getInstance().closeAfterLanding();
            DialogManager.getInstance().closeAdvertDialog();

            Dialog centre = openCentre(1);
            View image = view(centre, "beltato_advert_image");
            assertTrue(Flow.until(() -> image.getVisibility() == View.VISIBLE));
            // the click report reaches the server: an advert taken off meanwhile is refused
            StandInServer.dropAdvert(inCentre);
            // The web dialog still opens for the dropped advert; the refusal comes back only as a
            // toast.
            image.performClick();
            assertTrue(DialogManager.getInstance().isAdvertWebDialogShow());
            assertTrue(Flow.until(() -> "广告不存在".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            // Dropping all three in finally keeps later tests free of adverts; other tests expect
            // the centre without an advert image and a bind prompt after login.
            StandInServer.dropAdvert(left);
            StandInServer.dropAdvert(right);
            StandInServer.dropAdvert(inCentre);
        }
    }

    @Test
    public void withNoAdvertAnAccountWithNothingBoundGetsTheBindPrompt() {
        // An empty phone makes login use the name dialog and leaves nothing bound, so with no
        // advert the bind prompt follows.
        login("center_unbound", "");
        assertTrue(Flow.until(() -> ShadowDialog.getLatestDialog() instanceof BindingHomeDialog));
    }

    @Test
    public void accountCentreUserInfoCarriesTheMaxLevelFlag() {
        login("center_max_level");
        openCentre(1);
        // Boxed comparison, since the flag is read as an Integer.
        assertEquals(Integer.valueOf(0), UserUtil.getUcUserInfoResult().getIsMaxLevel());
    }

    @Test
    public void aLoadedCoinRecordSerializes() throws Exception {
        login("center_coin_serial");
        buyCoins("10");
        PayRecordDialog records = openRecords();
        view(records, "kp_coin_pay").performClick();
        ListView coins = (ListView) view(page(view(records, "kp_record_content_vp"), RechargeRecordAdapter.class),
                "beltato_recard_list_lv");
        assertTrue(Flow.until(() -> records.getLoadingView().getVisibility() == View.GONE));
        // Wraps a coin record loaded from the server in a record bean; writeObject throws
        // NotSerializableException if anything it holds is not serializable, and the test passes
        // by not throwing.
        KPCoinRecordBean record = new KPCoinRecordBean();
        record.setList(Collections.singletonList((KPCoinBean) coins.getAdapter().getItem(0)));
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(record);
    }

    @Test
    public void aTwoListRequestTaskLeftUnsignedSendsItsFieldsAsData() {
        login("center_unsigned");
        // Counting earlier requests of type 95 lets the wait detect the one this task sends.
        int sent = StandInServer.requests("95").size();
        // The final false leaves the task unsigned; the last request received must then carry a
        // "Data" field.
        new RequestTask(Collections.singletonList(new BasicNameValuePair("Logintype", "3")),
                Collections.singletonList(new BasicNameValuePair("UserID", ucid)), null, activity, "95", false).execute();
        assertTrue(Flow.until(() -> StandInServer.requests("95").size() > sent));
        List<Map<String, String>> all = StandInServer.requests("95");
        assertTrue(all.get(all.size() - 1).containsKey("Data"));
    }

    @Test
    public void anAdvertPageFromAnotherHostGetsNoBridge() {
        // An advert whose page is on a host other than the local one.
        String ad = StandInServer.giveAdvert(1, "center_ad_away", "http://ads.example/p");
        try {
            login("center_ad_away");
            Dialog centre = openCentre(1);
            View image = view(centre, "beltato_advert_image");
            assertTrue(Flow.until(() -> image.getVisibility() == View.VISIBLE));
            image.performClick();
            WebView web = (WebView) view(shown(AdvertWebDialog.class), "beltato_advert_wb");
            assertEquals("http://ads.example/p", shadowOf(web).getLastLoadedUrl());
            // Unlike the local page, this one gets no "beltato" bridge.
            assertNull(shadowOf(web).getJavascriptInterface("beltato"));
        } finally {
            StandInServer.dropAdvert(ad);
        }
    }

    @Test
    public void aCentreShownWithTheApplicationContextOpensTheGroupPage() {
        login("center_app_context");
        // Publishes a group page with an empty body and returns the address it is served at, which
        // the started intent must carry.
        String url = StandInServer.publish("group", "1", new byte[0]);
        // Shown with the application context rather than an activity, so starting the group page
        // needs a new-task flag.
        BeltatoMainPay.showAccountCenterView(RuntimeEnvironment.getApplication(), 1);
        view(ShadowDialog.getLatestDialog(), "kp_link_group").performClick();
        assertTrue(Flow.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(url, page.getDataString());
        // a device refuses an activity started outside an activity without a new task
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
