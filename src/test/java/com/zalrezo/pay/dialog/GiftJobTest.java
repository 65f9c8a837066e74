/*
 * Runs the gift centre end to end against StandInServer. A uniquely named gift is added, a phone
 * user is signed in through LoggedIn, and the test walks the centre's list, the details page and
 * the picture-code dialog, then goes back and reopens both the centre and the account centre's
 * own-gift list. Rows are rebuilt from the adapter each time, so their text reflects the latest
 * data. LoggedIn.logOut runs after each test so the SDK's dialogs and float logo do not carry into
 * the next one.
 */
package com.zalrezo.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalrezo.pay.dialog2.GiftCodeDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Flow;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GiftJobTest {

    @After
    public void logOut() {
        LoggedIn.logOut();
    }

    /** gift centre: list, details, claim with the picture code (a wrong one refused), the code shown and copied;
     *  one code less left; my gifts (account centre) list it with its code */
    @Test
    public void claimFromTheGiftCentreShowsTheCodeAndLeavesOneLess() {
        // nanoTime makes the name differ on every run, so row() cannot match a gift left by an
        // earlier test.
        String name = "gift" + System.nanoTime();
        StandInServer.giveGift(name, "十个金币", 2);
        LoggedIn u = new LoggedIn();
        u.logo("beltato_pay_logo_gift_bt");
        GiftPackageCenterDialog centre = LoggedIn.shown(GiftPackageCenterDialog.class);
        ListView list = (ListView) u.view(centre.getWindow().getDecorView(), "kp_list_lv");
        int at = LoggedIn.row(list, name);
        // getView with a null convertView builds a fresh row for that position, rather than
        // reading a child the ListView may not have laid out.
        View item = list.getAdapter().getView(at, null, list);
        assertEquals("剩余100%", u.text(item, "kp_gift_center_own_count_tv"));
        list.performItemClick(item, at, at);

        GiftDetailsDialog details = LoggedIn.shown(GiftDetailsDialog.class);
        View page = details.getWindow().getDecorView();
        assertEquals(name, u.text(page, "kp_get_gift_title_tv"));
        u.view(page, "kp_get_gift_bag_float_tv").performClick();
        GiftCodeDialog captcha = LoggedIn.shown(GiftCodeDialog.class);
        // Opening the picture-code dialog makes the SDK request a code; waiting until
        // StandInServer has recorded one for this ucid ensures the right code can be read below.
        assertTrue(Flow.until(() -> StandInServer.lastCode(u.ucid) != null));
        EditText input = (EditText) u.view(captcha.getWindow().getDecorView(), "kp_checkcode_input_et");
        View submit = u.view(captcha.getWindow().getDecorView(), "kp_submit_code_tv");

        input.setText("0000");
        submit.performClick();
        assertTrue(Flow.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A refused code keeps the dialog up, so the same input and submit views are reused for
        // the right code.
        assertTrue(captcha.isShowing());

        input.setText(StandInServer.lastCode(u.ucid));
        submit.performClick();
        assertTrue(Flow.until(() -> !captcha.isShowing()));
        String code = u.text(page, "kp_gift_code_tv");
        assertEquals(12, code.length());
        assertEquals(View.VISIBLE, u.view(page, "kp_gift_detail_ly").getVisibility());
        u.view(page, "kp_gift_copy_tv").performClick();
        ClipboardManager clip = (ClipboardManager) u.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getText().toString());

        u.view(page, "kp_get_gift_btn_back_tv").performClick();
        // The row is rebuilt after going back because the earlier view still holds the text from
        // before the claim.
        item = list.getAdapter().getView(at, null, list);
        assertEquals("已领取", u.text(item, "kp_gift_center_get_tv"));
        assertFalse(u.view(item, "kp_gift_center_get_tv").isEnabled());

        u.view(centre.getWindow().getDecorView(), "kp_list_back_tv").performClick();
        Flow.until(() -> true);
        u.logo("beltato_pay_logo_gift_bt");
        ListView again = (ListView) u.view(LoggedIn.shown(GiftPackageCenterDialog.class).getWindow().getDecorView(), "kp_list_lv");
        item = again.getAdapter().getView(LoggedIn.row(again, name), null, again);
        // With 2 given, the asserts expect one claim to halve what remains, from 100% to 50%, and
        // the claimed state survives closing and reopening the centre.
        assertEquals("剩余50%", u.text(item, "kp_gift_center_own_count_tv"));
        assertEquals("已领取", u.text(item, "kp_gift_center_get_tv"));

        u.logo("beltato_pay_logo_user_bt");
        u.view(LoggedIn.shown(AccountCenterView.class).getWindow().getDecorView(), "beltato_link_pc_bag_ly").performClick();
        UserGiftPackageDialog mine = LoggedIn.shown(UserGiftPackageDialog.class);
        ListView owned = (ListView) u.view(mine.getWindow().getDecorView(), "kp_list_lv");
        item = owned.getAdapter().getView(LoggedIn.row(owned, name), null, owned);
        u.view(item, "kp_gift_content_ly").performClick();
        // The own-gift list must lead back to the same 12-character code that was copied to the
        // clipboard earlier.
        assertEquals(code, u.text(LoggedIn.shown(GiftDetailsDialog.class).getWindow().getDecorView(), "kp_gift_code_tv"));
    }
}
