/*
 * Checks the VIP centre end to end through the shared `LoggedIn` helper: it opens the centre from
 * its logo and waits on `Flow.until` for the loaded content. It then opens each dialog reached
 * from the centre and inspects it through its window's decor view: privileges, growth details, the
 * privilege settings and a gift's details. The `@After` logout runs after every test, so each test
 * starts from a fresh `LoggedIn` and does not depend on what an earlier test left open.
 */
package com.zalrezo.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Flow;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VipJobTest {

    @After
    public void logOut() {
        LoggedIn.logOut();
    }

    @Test
    public void vipCentreShowsLevelPrivilegesGrowthSettingsAndGifts() {
        String gift = "vipgift" + System.nanoTime();
        StandInServer.giveGift(gift, "VIP礼包", 5);
        LoggedIn u = new LoggedIn();
        u.logo("beltato_pay_logo_vip_iv");
        VipCenterDialog vip = LoggedIn.shown(VipCenterDialog.class);
        View page = vip.getWindow().getDecorView();
        LinearLayout types = (LinearLayout) u.view(page, "kp_vip_ptype_ly");
        // The type row fills only after the centre's data arrives, so the test waits for its three
        // children before reading anything else. Asserting the result of `until` makes a row that
        // never fills fail the test.
        assertTrue(Flow.until(() -> types.getChildCount() == 3));
        assertEquals("VIP0 普通", u.text(page, "kp_vip_level_tv"));
        assertEquals("0/100，升级至青铜", u.text(page, "kp_vip_growth_tv"));

        // the first type's privileges open at VIP1, 4, 7 and 10 (opening on another type asks for its list twice,
        // and each answer goes to the page it was asked for)
        types.getChildAt(0).performClick();
        PrivilegeCenterDialog privileges = LoggedIn.shown(PrivilegeCenterDialog.class);
        ListView first = (ListView) privileges.pageViews.get(0);
        // The first type opens on page 0, whose list is expected to reach four entries once its
        // answer arrives.
        assertTrue(Flow.until(() -> first.getAdapter().getCount() == 4));
        // another tab loads its own type: VIP2, 5 and 8
        privileges.tabLayout.getChildAt(1).performClick();
        ListView second = (ListView) privileges.pageViews.get(1);
        assertTrue(Flow.until(() -> second.getAdapter().getCount() == 3));
        // Clicking the second tab also moves the pager to page 1.
        assertEquals(1, privileges.viewPager.getCurrentItem());
        // Row 1 of the second page is its middle entry, the VIP5 one of the three.
        assertEquals("专属礼包 VIP5", u.text(second.getAdapter().getView(1, null, second),
                "kp_privilege_name_tv"));
        // Page 0 still holds its four entries after page 1 loaded, so the second answer did not
        // overwrite the first page.
        assertEquals(4, first.getAdapter().getCount());
        u.view(privileges.getWindow().getDecorView(), "kp_btn_back_tv").performClick();

        // The growth details are opened from the same centre page, which is still showing after
        // the privileges window's back button.
        u.view(page, "kp_vip_growth_details_tv").performClick();
        GrowthDetailsDialog growth = LoggedIn.shown(GrowthDetailsDialog.class);
        TextView text = (TextView) u.view(growth.getWindow().getDecorView(), "kp_growth_tv");
        // At growth 0 the text counts the full 100 needed for the next level, matching the
        // centre's "0/100" line.
        assertTrue(Flow.until(() -> text.getText().toString().equals("当前成长值0，距青铜还差100")));
        // the SDK's windows span the screen: sized to their content, they were narrower than their texts
        assertEquals(u.activity.getResources().getDisplayMetrics().widthPixels, growth.getWindow().getDecorView().getWidth());
        u.view(growth.getWindow().getDecorView(), "kp_btn_back").performClick();

        // at VIP0 there is nothing to set: the empty state shows below the title, not over it
        u.view(page, "kp_vip_privilege_set_tv").performClick();
        VipPrivilegeSetDialog set = LoggedIn.shown(VipPrivilegeSetDialog.class);
        assertTrue(Flow.until(() -> set.getEmptyView().getVisibility() == View.VISIBLE));
        View title = u.view(set.getWindow().getDecorView(), "kp_list_title_tv");
        int[] titleAt = new int[2], emptyAt = new int[2];
        title.getLocationInWindow(titleAt);
        set.getEmptyView().getLocationInWindow(emptyAt);
        // Window coordinates are compared: the empty view's top must be at or below the title's
        // bottom edge, that is its top plus its height.
        assertTrue(emptyAt[1] >= titleAt[1] + title.getHeight());

        ListView gifts = (ListView) u.view(page, "kp_vip_gift_lv");
        int at = LoggedIn.row(gifts, gift);
        // The item click is performed with the view the adapter builds for that row, and with the
        // row index passed as both position and id.
        gifts.performItemClick(gifts.getAdapter().getView(at, null, gifts), at, at);
        assertEquals(gift, u.text(LoggedIn.shown(GiftDetailsDialog.class).getWindow().getDecorView(),
                "kp_get_gift_title_tv"));

        // the account centre's VIP entry opens the same centre
        u.logo("beltato_pay_logo_user_bt");
        AccountCenterView centre = LoggedIn.shown(AccountCenterView.class);
        u.view(centre.getWindow().getDecorView(), "kp_vip_level_tv").performClick();
        // Opening the centre from the account centre must show a new `VipCenterDialog`, not hand
        // back the instance opened earlier in this test.
        assertTrue(LoggedIn.shown(VipCenterDialog.class) != vip);
    }

    @Test
    public void aTabChosenBeforeTheFirstListComesGetsItsOwnList() {
        LoggedIn u = new LoggedIn();
        u.logo("beltato_pay_logo_vip_iv");
        LinearLayout types = (LinearLayout) u.view(LoggedIn.shown(VipCenterDialog.class).getWindow().getDecorView(),
                "kp_vip_ptype_ly");
        assertTrue(Flow.until(() -> types.getChildCount() == 3));
        types.getChildAt(0).performClick();
        PrivilegeCenterDialog privileges = LoggedIn.shown(PrivilegeCenterDialog.class);
        privileges.tabLayout.getChildAt(1).performClick();
        ListView first = (ListView) privileges.pageViews.get(0), second = (ListView) privileges.pageViews.get(1);
        assertTrue(Flow.until(() -> first.getAdapter().getCount() == 4 && second.getAdapter().getCount() == 3));
    }

    @Test
    public void theVipCentreOpenedAgainStaysOpen() {
        LoggedIn u = new LoggedIn();
        u.logo("beltato_pay_logo_vip_iv");
        // The centre is opened twice in a row before anything is checked.
        u.logo("beltato_pay_logo_vip_iv");
        VipCenterDialog second = LoggedIn.shown(VipCenterDialog.class);
        // The result of this `until` is not asserted; the check that follows is only whether the
        // dialog shown second is still showing.
        Flow.until(() -> true);
        assertTrue(second.isShowing());
    }
}
