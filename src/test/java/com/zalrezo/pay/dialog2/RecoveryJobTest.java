/*
 * Drives the password and account recovery screens as a chain of dialogs, each reached by a click,
 * against accounts and codes set up on `StandInServer`. The statically imported helpers find, type
 * into, click and read views by name. `clickTo` is the common step: it clicks a button and waits
 * until the latest shown dialog is the next screen. The tests check toasts for rejected input, the
 * visibility of the phone and email choices, code countdowns, and logging in with the new
 * password. Each test logs out afterwards through `KPSuperSDK` so the next one starts from the
 * login screen.
 */
package com.zalrezo.pay.dialog2;

import static com.zalrezo.pay.dialog.SafetyJobTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.beltato.supersdk.api.KPSuperSDK;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Flow;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RecoveryJobTest {

    @After
    public void logOut() {
        // Without this logout, the next test's `start()` would not begin from the login dialog
        // that the tests read with `getLatestDialog`.
        KPSuperSDK.logoutAccount();
    }

    /** Clicks, then waits for a shown dialog that holds a view of that name. */
    static Dialog clickTo(Dialog d, String button, String viewOfNext) {
        view(d, button).performClick();
        // The latest dialog must be both showing and contain the named view, so a dialog shown in
        // between, such as a progress dialog, does not satisfy the wait. The view name is the
        // failure message.
        assertTrue(viewOfNext, Flow.until(() -> ShadowDialog.getLatestDialog().isShowing()
                && view(ShadowDialog.getLatestDialog(), viewOfNext) != null));
        // The dialog is read again after the wait, because the one current at click time may have
        // been replaced.
        return ShadowDialog.getLatestDialog();
    }

    /** Sets a new password on the reset screen, then logs in with it on the login screen that follows. */
    static void resetAndLogin(Dialog reset, String account, boolean filledIn) {
        type(reset, "beltato_pay_findpwd_pwd_ed", "newpwd1");
        type(reset, "beltato_pay_findpwd_pwd_check_ed", "newpwd1");
        // Completing the reset leads to the login screen, recognised by its login button.
        Dialog login = clickTo(reset, "beltato_complete_check_bt", "beltato_pay_login_login_bt");
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // The phone-code flow arrives with the account and new password already filled in; the
        // email flow's test passes false, so here both fields are typed by hand.
        if (filledIn) {
            assertEquals(account, text(login, "beltato_pay_login_accout_ed"));
            assertEquals("newpwd1", text(login, "beltato_pay_login_pwd_ed"));
        } else {
            type(login, "beltato_pay_login_accout_ed", account);
            type(login, "beltato_pay_login_pwd_ed", "newpwd1");
        }
        click(login, "beltato_pay_login_login_bt");
        // The login counts only once `KPSuperSDK.isLogin` turns true.
        assertTrue(Flow.until(KPSuperSDK::isLogin));
    }

    @Test
    public void findPasswordByNameThenPhoneCode() {
        String phone = newPhone(), name = "fp" + phone;
        StandInServer.addAccount(name, phone, "oldpwd1");
        start();
        Dialog byName = clickTo(ShadowDialog.getLatestDialog(), "beltato_pay_login_forget_pwd_bt",
                "pay_find_pswd_username_et");
        // Pressing next with the name field still empty must raise the account-is-empty message
        // from resources.
        clickToToast(byName, "beltato_pay_findpwd_next_bt", res("beltato_msg_account_is_null"));
        type(byName, "pay_find_pswd_username_et", name);
        Dialog way = clickTo(byName, "beltato_pay_findpwd_next_bt", "beltato_check_tel_bt");
        // This account was given a phone but no email, so the email option is hidden.
        assertEquals(View.GONE, view(way, "beltato_check_email_bt").getVisibility());
        Dialog tel = clickTo(way, "beltato_check_tel_bt", "beltato_check_tel_commit");
        assertEquals(phone, text(tel, "beltato_check_tel_value"));
        click(tel, "beltato_check_get_checkcode");
        assertTrue(Flow.until(() -> StandInServer.lastCode(phone) != null));
        // the code button counts down a minute, then offers a new code
        assertFalse(view(tel, "beltato_check_get_checkcode").isEnabled());
        // Right after the request the button reads 59 and is disabled; 30 seconds on it is still
        // disabled, and after 60 seconds in total it is enabled again with the plain retry text.
        assertEquals("59后重新获取", text(tel, "beltato_check_get_checkcode"));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertFalse(view(tel, "beltato_check_get_checkcode").isEnabled());
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(view(tel, "beltato_check_get_checkcode").isEnabled());
        assertEquals("重新获取", text(tel, "beltato_check_get_checkcode"));
        // Appending a digit makes the entered code differ from the real one, so the commit must be
        // refused.
        type(tel, "beltato_check_checkcode_ed", StandInServer.lastCode(phone) + "0");
        clickToToast(tel, "beltato_check_tel_commit", "验证码错误");
        type(tel, "beltato_check_checkcode_ed", StandInServer.lastCode(phone));
        Dialog reset = clickTo(tel, "beltato_check_tel_commit", "beltato_pay_findpwd_pwd_ed");
        type(reset, "beltato_pay_findpwd_pwd_ed", "newpwd1");
        // The confirmation differs from the first entry, so the reset must be refused before a
        // matching pair is typed.
        type(reset, "beltato_pay_findpwd_pwd_check_ed", "newpwd2");
        clickToToast(reset, "beltato_complete_check_bt", "两次密码不一致，请重新输入");
        resetAndLogin(reset, phone, true);
    }

    @Test
    public void findPasswordByPhoneThenEmailCode() {
        // Giving this account an email makes the email option visible, unlike the phone-only
        // account above.
        String phone = newPhone(), name = "fe" + phone, mail = name + "@mail.example";
        StandInServer.addAccount(name, phone, "oldpwd1");
        StandInServer.giveEmail(name, mail);
        start();
        Dialog byName = clickTo(ShadowDialog.getLatestDialog(), "beltato_pay_login_forget_pwd_bt",
                "pay_find_pswd_username_et");
        Dialog byPhone = clickTo(byName, "pay_user_phone_find", "pay_find_pswd_phone_et");
        // A four-digit number is rejected with the invalid-phone message before any lookup takes
        // place.
        type(byPhone, "pay_find_pswd_phone_et", "1234");
        clickToToast(byPhone, "beltato_pay_findpwd_next_bt", res("beltato_check_tel_valid"));
        type(byPhone, "pay_find_pswd_phone_et", phone);
        Dialog way = clickTo(byPhone, "beltato_pay_findpwd_next_bt", "beltato_check_tel_bt");
        assertEquals(View.VISIBLE, view(way, "beltato_check_email_bt").getVisibility());
        Dialog email = clickTo(way, "beltato_check_email_bt", "beltato_check_email_find");
        assertEquals(mail, text(email, "beltato_check_email_value"));
        // Checking with the code field still empty is refused; only after that does the commit
        // button send a code to the mail address.
        clickToToast(email, "beltato_check_email_find", "验证码不能为空");
        click(email, "beltato_check_email_commit");
        assertTrue(Flow.until(() -> StandInServer.lastCode(mail) != null));
        type(email, "beltato_check_email_code_et", StandInServer.lastCode(mail));
        // The reset reached from the email code does not fill the login in, so `resetAndLogin`
        // types the phone and new password itself.
        resetAndLogin(clickTo(email, "beltato_check_email_find", "beltato_pay_findpwd_pwd_ed"), phone, false);
    }

    @Test
    public void forgetAccountByEmail() {
        String name = "fa" + newPhone(), mail = name + "@mail.example";
        // The account has no phone, so it can be found only through its email.
        StandInServer.addAccount(name, null, "oldpwd1");
        StandInServer.giveEmail(name, mail);
        start();
        Dialog find = clickTo(ShadowDialog.getLatestDialog(), "beltato_pay_login_forget_account_bt",
                "beltato_check_email_ed");
        // Three inputs are tried in order: one that is not an email address, a well-formed address
        // bound to no account, and the bound address.
        type(find, "beltato_check_email_ed", "nomail");
        clickToToast(find, "beltato_check_email_commit", "请输入正确的邮箱");
        type(find, "beltato_check_email_ed", "x" + mail);
        clickToToast(find, "beltato_check_email_commit", "该邮箱未绑定账号");
        type(find, "beltato_check_email_ed", mail);
        Dialog sent = clickTo(find, "beltato_check_email_commit", "beltato_pay_find_success_complete_bt");
        assertEquals(mail, text(sent, "beltato_pay_find_success_username"));
        // resend: the button counts down while the mail goes out again
        click(sent, "beltato_pay_find_success_complete_bt");
        assertFalse(view(sent, "beltato_pay_find_success_complete_bt").isEnabled());
        // Right after the resend the button text starts with 59, the first step of its countdown.
        assertTrue(text(sent, "beltato_pay_find_success_complete_bt").startsWith("59"));
    }

    @Test
    public void aFailedEmailCodeCheckClosesItsProgress() {
        String phone = newPhone(), name = "fc" + phone;
        StandInServer.addAccount(name, phone, "oldpwd1");
        StandInServer.giveEmail(name, name + "@mail.example");
        start();
        Dialog byName = clickTo(ShadowDialog.getLatestDialog(), "beltato_pay_login_forget_pwd_bt",
                "pay_find_pswd_username_et");
        Dialog byPhone = clickTo(byName, "pay_user_phone_find", "pay_find_pswd_phone_et");
        type(byPhone, "pay_find_pswd_phone_et", phone);
        Dialog way = clickTo(byPhone, "beltato_pay_findpwd_next_bt", "beltato_check_tel_bt");
        Dialog email = clickTo(way, "beltato_check_email_bt", "beltato_check_email_find");
        type(email, "beltato_check_email_code_et", "123456");
        // the check request fails: its address answers 404
        NetAddressUriSetting addresses = NetAddressUriSetting.getInstance(email.getContext());
        String check = addresses.loadKey("65");
        // Appending `x` to the saved path under key "65" is what makes the check request fail.
        addresses.saveKey("65", check + "x");
        try {
            click(email, "beltato_check_email_find");
            // Taken straight after the click, the latest dialog is the progress shown for the
            // check request.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(Flow.until(() -> !progress.isShowing()));
        } finally {
            // The address is put back in `finally`, so later tests using this stored setting get
            // the working path even if the wait above fails.
            addresses.saveKey("65", check);
        }
        // After the failure the email screen stays open, so the code can be entered again.
        assertTrue(email.isShowing());
    }
}
