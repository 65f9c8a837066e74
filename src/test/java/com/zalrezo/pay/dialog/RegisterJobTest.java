/*
 * Walks the three registration paths from the login dialog through the Game helpers: by phone with
 * an SMS code, by name where the server asks for a picture code, and one-key where the SDK makes
 * up the account. Codes are read back from StandInServer by the address they were sent to. Each
 * client-side check is first tried with bad input to see its toast, and then the good input goes
 * through.
 */
package com.zalrezo.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.beltato.supersdk.api.KPSuperSDK;
import com.zalrezo.pay.constants.PayConstants;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Flow;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    @After
    public void closeAll() {
        Flow.closeAll();
    }

    @Test
    public void registerByPhoneWithTheSmsCodeLogsIn() {
        Game game = new Game().login();
        Game.click("beltato_pay_login_register_bt");
        View window = Game.dialogWith("beltato_pay_reg_get_checkcode").getWindow().getDecorView();
        // The register dialog must fill the screen's full width.
        assertEquals(game.activity.getResources().getDisplayMetrics().widthPixels, window.getWidth());
        Game.type("beltato_pay_reg_accout_ed", "1390000201");
        // A ten-digit number is refused locally, so no code is requested for it.
        Game.click("beltato_pay_reg_get_checkcode");
        assertEquals("您的手机号输入格式有误，请重新输入", ShadowToast.getTextOfLatestToast());
        Game.type("beltato_pay_reg_accout_ed", "13900000201");
        Game.click("beltato_pay_reg_get_checkcode");
        // The code is read only after StandInServer has recorded one for this number, because the
        // request completes through Flow.
        assertTrue(Flow.until(() -> StandInServer.lastCode("13900000201") != null));
        Game.type("beltato_pay_reg_checkcode_ed", StandInServer.lastCode("13900000201"));
        Game.type("beltato_pay_reg_password_ed", "12345");
        Game.click("beltato_pay_reg_bt");
        // A five-character password is refused even when the code is right.
        assertEquals("密码长度为6-29位", ShadowToast.getTextOfLatestToast());
        Game.type("beltato_pay_reg_password_ed", "secret21");
        Game.click("beltato_pay_reg_bt");
        // a name that is a phone number asks for a new one before the game hears of the login
        Dialog rename = Game.dialogWith("kp_login_username");
        // the back key leaves it up: the login goes on only through the rename
        rename.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A down event followed by an up event makes a full back press; the dialog staying up
        // shows that back does not dismiss it.
        rename.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(rename.isShowing());
        // The SDK already counts the user as logged in, while the game has heard neither success
        // nor failure.
        assertTrue(KPSuperSDK.isLogin());
        assertEquals(0, game.failed);
    }

    @Test
    public void registerByNameAsksForThePictureCodeTheServerWants() {
        Game game = new Game().login();
        Game.click("beltato_pay_login_register_bt");
        Game.click("beltato_pay_reg_account");
        Game.dialogWith("account_key_register");
        Game.type("beltato_pay_reg_accout_ed", "name2");
        Game.type("beltato_pay_reg_password_ed", "secret22");
        Game.click("beltato_pay_reg_bt");
        // "name2" has five characters and is refused as too short before any request is made.
        assertEquals("账号太短", ShadowToast.getTextOfLatestToast());
        Game.type("beltato_pay_reg_accout_ed", "namereg22");
        Game.type("beltato_pay_reg_password_ed", "secret22");
        Game.click("beltato_pay_reg_bt");
        // The first register of this name makes the server ask for the picture code, which shows
        // as this layout; its code is looked up under PayConstants.IMEI.
        assertTrue(Flow.until(() -> Game.find("beltato_check_email_code_layout").getVisibility() == View.VISIBLE));
        Game.type("beltato_check_email_code_et", StandInServer.lastCode(PayConstants.IMEI));
        Game.click("beltato_pay_reg_bt");
        assertTrue(Flow.until(() -> game.user != null));
        assertEquals("namereg22", game.user.getUsername());
    }

    @Test
    public void oneKeyRegisterShowsTheAccountSavesItsPictureAndLogsIn() {
        Game game = new Game().login();
        Game.click("beltato_pay_login_register_bt");
        Game.click("beltato_pay_reg_account");
        Game.click("account_key_register");
        Game.dialogWith("beltato_complete_register_bt");
        Game.type("beltato_register_pwd_ed", "secret23");
        Game.click("beltato_complete_register_bt");
        Game.dialogWith("beltato_reg_screenshot_save");
        String name = ((TextView) Game.find("beltato_pay_account_ed")).getText().toString();
        // A one-key account gets a generated name starting with "kp", which the save screen shows.
        assertTrue(name, name.startsWith("kp"));

        Game.click("beltato_reg_screenshot_save");
        File dir = new File(Environment.getExternalStorageDirectory(),
                PayConstants.KP_FOLDER_PATH + PayConstants.KP_SCREEN_SHOT_PATH);
        // Saving writes one picture into the screenshot folder under external storage; the count
        // of 1 needs that folder to start empty.
        assertNotNull(dir.list());
        assertEquals(1, dir.list().length);

        Game.click("beltato_login_game_bt");
        assertTrue(Flow.until(() -> game.user != null));
        // The game button logs in with the generated account.
        assertEquals(name, game.user.getUsername());
    }
}
