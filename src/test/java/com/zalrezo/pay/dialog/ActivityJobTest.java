/*
 * Opens the activity centre and My Vouchers through the logged-in game's floating logo and checks
 * what they list against what the StandInServer was given. LoggedIn logs in a user, clicks logo
 * buttons by name and returns the dialog of a given class once it shows. Lists fill in later, so
 * each test waits with Flow.until before reading them.
 */
package com.zalrezo.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.webkit.WebView;

import com.zalrezo.pay.model.kpresponse.ActivityInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.Flow;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityJobTest {

    @After
    public void logOut() {
        // Runs after each test so the next LoggedIn starts a new session.
        LoggedIn.logOut();
    }

    @Test
    public void activityCentreListsTheServersActivitiesAndOpensOne() {
        // A unique title and URL keep this activity apart from ones earlier tests gave the server.
        String title = "act" + System.nanoTime();
        StandInServer.giveActivity(title, "http://127.0.0.1/" + title);
        LoggedIn u = new LoggedIn();
        u.logo("beltato_pay_logo_action_bt");
        VIPActivityCenterDialog centre = LoggedIn.shown(VIPActivityCenterDialog.class);
        View page = centre.getWindow().getDecorView();
        ListView list = (ListView) u.view(page, "kp_activity_lv");
        ViewPager banner = (ViewPager) u.view(page, "kp_activity_banner_vp");
        // A one-slot array lets the waiting lambda store the row it finds; the last matching row
        // wins.
        int[] at = {-1};
        assertTrue(Flow.until(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (((ActivityInfo) list.getAdapter().getItem(i)).getTitle().equals(title))
                    at[0] = i;
            // The banner has to show as well, so the centre has finished loading before the click.
            return at[0] >= 0 && banner.getVisibility() == View.VISIBLE;
        }));
        View item = list.getAdapter().getView(at[0], null, list);
        assertEquals(title, u.text(item, "kp_activity_title_tv"));
        list.performItemClick(item, at[0], at[0]);
        AdvertWebDialog web = LoggedIn.shown(AdvertWebDialog.class);
        WebView view = (WebView) u.view(web.getWindow().getDecorView(), "beltato_advert_wb");
        // Clicking the row opens AdvertWebDialog on the activity's own URL.
        assertEquals("http://127.0.0.1/" + title, Shadows.shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void myVouchersListsTheUsersVouchersFromTheAccountCentre() {
        LoggedIn u = new LoggedIn();
        // A voucher worth 30 goes to the logged-in user's ucid; its code comes back for checking.
        String code = StandInServer.giveVoucher(u.ucid, "30");
        u.logo("beltato_pay_logo_user_bt");
        AccountCenterView centre = LoggedIn.shown(AccountCenterView.class);
        u.view(centre.getWindow().getDecorView(), "beltato_account_vouchers_bt").performClick();
        MyVouchersDialog mine = LoggedIn.shown(MyVouchersDialog.class);
        ListView list = (ListView) u.view(mine.getWindow().getDecorView(), "kp_list_lv");
        assertTrue(Flow.until(() -> list.getAdapter().getCount() == 1));
        // the landscape game gets two vouchers a row
        View item = list.getAdapter().getView(0, null, list);
        assertEquals(code, u.text(item, "beltato_voucher_item_code_left"));
        // The value 30 appears in the price text.
        assertEquals("面值:￥30", u.text(item, "beltato_voucher_item_price_left"));
        assertTrue(u.text(item, "beltato_voucher_item_data_left").endsWith(" / 2099-12-31 23:59"));
        // The status icon stays hidden for a voucher that has not expired.
        assertEquals(View.GONE, u.view(item, "beltato_voucher_item_data_status_iv_left").getVisibility());
    }

    @Test
    public void aRecycledBannerOpensTheActivityItShows() {
        for (int i = 0; i < 4; i++)
            StandInServer.giveActivity("banner" + i, "http://127.0.0.1/banner" + i);
        LoggedIn u = new LoggedIn();
        u.logo("beltato_pay_logo_action_bt");
        View page = LoggedIn.shown(VIPActivityCenterDialog.class).getWindow().getDecorView();
        ListView list = (ListView) u.view(page, "kp_activity_lv");
        ViewPager banner = (ViewPager) u.view(page, "kp_activity_banner_vp");
        assertTrue(Flow.until(() -> list.getAdapter().getCount() >= 4 && banner.getVisibility() == View.VISIBLE));
        // each page shown while stepping on opens its own activity (the pager reuses the view three pages back)
        int n = list.getAdapter().getCount();
        // Steps through positions 1 to 2n, so every page is reached at least twice after views
        // have been reused; position at shows item at % n, e.g. with n = 4, position 6 shows item
        // 2.
        for (int at = 1; at <= 2 * n; at++) {
            banner.setCurrentItem(at, false);
            // The condition is already true, so this waits no longer than Flow.until's first check
            // before the children are inspected.
            Flow.until(() -> true);
            for (int c = 0; c < banner.getChildCount(); c++)
                if (banner.getChildAt(c).getLeft() == banner.getScrollX())
                    banner.getChildAt(c).performClick();
            WebView web = (WebView) u.view(LoggedIn.shown(AdvertWebDialog.class).getWindow().getDecorView(),
                    "beltato_advert_wb");
            assertEquals(((ActivityInfo) list.getAdapter().getItem(at % n)).getUrl(), Shadows.shadowOf(web).getLastLoadedUrl());
        }
    }
}
