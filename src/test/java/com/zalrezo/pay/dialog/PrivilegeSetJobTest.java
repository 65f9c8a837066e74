/*
 * Tests the VIP centre's privilege settings. A LoggedIn user buys in the game to reach a VIP
 * level. settings() opens the settings list from the float logo and waits for its rows, and tap()
 * and opened() click a row and return the dialog it brings up. Each privilege's dialog is driven
 * to a saved setting, then its row is tapped again to check that the saved value is shown.
 */
package com.zalrezo.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TimePicker;

import com.zalrezo.pay.model.response.PSList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Flow;
import server.GameSteps;

/** VIP centre → 权益设置: the privileges the user can set (84), each opening the screen its settings (88) call for. */
@RunWith(RobolectricTestRunner.class)
public class PrivilegeSetJobTest {

    @After
    public void logOut() {
        LoggedIn.logOut();
    }

    /** at VIP6: a private service (1), game recommend (3), the wake-up call (4) and game leveling (6) */
    @Test
    public void eachPrivilegeOpensItsSettingAndWhatIsSavedComesBack() throws Exception {
        LoggedIn u = new LoggedIn();
        // The doc comment puts the user at VIP6 after this purchase, where four rows show; the
        // "400" in the next test goes with VIP4 and three rows.
        GameSteps.buyInGame(u.activity, "600");
        ListView list = settings(u, 4);

        // the wake-up call of a bound account with no time set, then set through the time picker
        tap(list, 2);
        // A bound account with no time set gets the not-set dialog first, and its confirm leads on
        // to the time picker.
        u.view(opened(VipButlerNotSetAlarmDialog.class).getWindow().getDecorView(), "kp_btn_confirm_tv").performClick();
        View picker = opened(TimePickupDialog.class).getWindow().getDecorView();
        ((TimePicker) u.view(picker, "kp_time_picker")).setHour(7);
        ((TimePicker) u.view(picker, "kp_time_picker")).setMinute(30);
        // Hour 7 and minute 30 come back zero-padded as 07:30 when the row is tapped again.
        u.view(picker, "kp_btn_confirm_tv").performClick();
        assertTrue(Flow.until(() -> "特权设置成功".equals(ShadowToast.getTextOfLatestToast())));
        tap(list, 2);
        assertEquals("叫醒时间：07:30\n重复：每天", u.text(opened(VipButlerDialog.class).getWindow().getDecorView(),
                "kp_tips_content_tv"));

        // a private service: its staff, one chosen with 确定, then shown as chosen
        tap(list, 0);
        View service = opened(VipCustomServiceDialog.class).getWindow().getDecorView();
        ListView staff = (ListView) u.view(service, "kp_list_lv");
        // Two staff are listed; the second one, at position 1, is picked.
        assertEquals(2, staff.getAdapter().getCount());
        staff.performItemClick(staff.getAdapter().getView(1, null, staff), 1, 1);
        // The wake-up step left a toast with the same text as the one awaited next, so toasts are
        // reset to make the wait see only the new one.
        ShadowToast.reset();
        GameSteps.click(u.activity, "CustomTipsDialog", "kp_btn_confirm_tv");
        assertTrue(Flow.until(() -> "特权设置成功".equals(ShadowToast.getTextOfLatestToast())));
        u.view(service, "kp_list_back_tv").performClick();
        tap(list, 0);
        ListView again = (ListView) u.view(opened(VipCustomServiceDialog.class).getWindow().getDecorView(), "kp_list_lv");
        // The reopened list marks the picked staff by getChecked returning "1".
        assertEquals("1", ((PSList) again.getAdapter().getItem(1)).getChecked());

        tap(list, 1);
        // Game recommend has not been turned on, so its dialog only shows the off text; the last
        // row opens QqContactDialog.
        assertEquals("游戏推荐未开启", u.text(opened(VipRecommendSetDialog.class).getWindow().getDecorView(),
                "kp_tips_content_tv"));
        tap(list, 3);
        assertEquals("QQ:800012345", u.text(opened(QqContactDialog.class).getWindow().getDecorView(), "kp_qq_tv"));
    }

    /** at VIP4 without a phone: the wake-up call asks to bind one, and 绑定 leads to account safety */
    @Test
    public void wakeUpCallOfAnAccountWithoutPhoneLeadsToBinding() throws Exception {
        LoggedIn u = new LoggedIn("");
        GameSteps.buyInGame(u.activity, "400");
        tap(settings(u, 3), 2);
        u.view(opened(VipButlerNotBindDialog.class).getWindow().getDecorView(), "kp_btn_bind").performClick();
        opened(AccountSafeDialog.class);
    }

    /** opens 权益设置 from the float logo's VIP centre and waits for its rows */
    private static ListView settings(LoggedIn u, int rows) {
        u.logo("beltato_pay_logo_vip_iv");
        u.view(LoggedIn.shown(VipCenterDialog.class).getWindow().getDecorView(), "kp_vip_privilege_set_tv").performClick();
        ListView list = (ListView) u.view(LoggedIn.shown(VipPrivilegeSetDialog.class).getWindow().getDecorView(),
                "kp_list_lv");
        // The adapter is set and filled only after the settings load, so both a non-null adapter
        // and the exact row count are awaited.
        assertTrue(Flow.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows));
        return list;
    }

    private static void tap(ListView list, int row) {
        // The row index serves as both position and id for the click.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** the dialog of this type shown last, once the SDK has shown it */
    private static <T extends Dialog> T opened(Class<T> type) {
        // This wait is not asserted; LoggedIn.shown fails the test when no such dialog is showing.
        Flow.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> type.isInstance(d) && d.isShowing()));
        return LoggedIn.shown(type);
    }
}
