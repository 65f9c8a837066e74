/*
 * Tests the account-safety screens: binding and changing a phone, changing a password by the old
 * one or by a phone code, binding an email, personal info, and the bind prompt after login, plus
 * the phone and email format checks. start(), login() and safety() take a fresh activity from SDK
 * auth through the login dialog to the account centre's safety screen. Each later step is clickTo
 * or clickToToast, which click and then wait for the next dialog or for a given toast. Codes are
 * read from StandInServer by phone or mail, and every account name carries nanoTime so that runs
 * do not collide.
 */
package com.zalrezo.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.model.UserInfo;
import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.logo.LogoFloat;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.UserUtil;

import java.util.HashMap;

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
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SafetyJobTest {

    /** The float logo leaves while this test's window manager holds it. */
    @After
    public void logOut() {
        KPSuperSDK.logoutAccount();
    }

    /**
     * The widget is looked up by resource name under the dialog's decor view, through the dialog's
     * own context.
     */
    public static View view(Dialog d, String name) {
        return ReflectResource.getInstance(d.getContext()).getWidgetView(d.getWindow().getDecorView(), name);
    }

    public static String text(Dialog d, String name) {
        return ((TextView) view(d, name)).getText().toString();
    }

    public static void type(Dialog d, String name, String text) {
        ((TextView) view(d, name)).setText(text);
    }

    public static void click(Dialog d, String name) {
        view(d, name).performClick();
        // Flow.until is given a condition that is already true, so the click is followed by one
        // call into Flow with nothing particular to wait for.
        Flow.until(() -> true);
    }

    public static String res(String name) {
        // A string resource is read by name through the application, so the expected toasts match
        // the SDK's own texts.
        return ReflectResource.getInstance(RuntimeEnvironment.getApplication()).getString(name);
    }

    /** Clicks, then waits until the latest dialog shown is of that class. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T clickTo(Dialog d, String name, Class<T> next) {
        view(d, name).performClick();
        // Both the class and isShowing are checked, so a newest dialog that is already dismissed
        // does not end the wait; with Dialog.class, any showing newest dialog ends it at once.
        assertTrue(next.getSimpleName(), Flow.until(() -> next.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing()));
        return (T) ShadowDialog.getLatestDialog();
    }

    /** Waits for a toast with this text after a click. */
    public static void clickToToast(Dialog d, String name, String toast) {
        // Resetting first means a toast with the same text from an earlier step cannot pass the
        // wait; the failure message gives the expected text and the last text seen.
        ShadowToast.reset();
        view(d, name).performClick();
        assertTrue(toast + " / " + ShadowToast.getTextOfLatestToast(),
                Flow.until(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A started game: the SDK authed, and the login dialog open. */
    public static Activity start() {
        Flow.mount();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] authed = {false};
        // auth gets an empty map here, and only auth success is awaited.
        KPSuperSDK.auth(activity, new HashMap<String, String>(), new KPAuthCallBack() {
            public void onAuthSuccess() { authed[0] = true; }
            public void onAuthFailed() { }
        });
        assertTrue(Flow.until(() -> authed[0]));
        // Clearing the recorded dialogs makes getLatestDialog null until login shows its dialog,
        // so the wait below finds that dialog and not an earlier one.
        ShadowDialog.reset();
        KPSuperSDK.login(activity, new KPLoginCallBack() {
            public void onLoginSuccess(UserInfo u) { }
            public void onLoginFailed() { }
            public void onLoginCanceled() { }
        }, "");
        assertTrue(Flow.until(() -> ShadowDialog.getLatestDialog() != null));
        return activity;
    }

    /** Logs in through the login dialog; the float logo then shows. */
    public static LogoFloat login(String account, String pwd, boolean byName) {
        Activity activity = start();
        Dialog login = ShadowDialog.getLatestDialog();
        // For a name login the dialog is switched first, and whichever dialog is newest after the
        // switch takes the typing.
        if (byName)
            login = clickTo(login, "beltato_pay_login_textview_account", Dialog.class);
        type(login, "beltato_pay_login_accout_ed", account);
        type(login, "beltato_pay_login_pwd_ed", pwd);
        click(login, "beltato_pay_login_login_bt");
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        // Login success alone is not enough; the float logo must also be in the window manager
        // before it is returned.
        assertTrue(Flow.until(() -> KPSuperSDK.isLogin()
                && windows.getViews().stream().anyMatch(v -> v instanceof LogoFloat)));
        return (LogoFloat) windows.getViews().stream().filter(v -> v instanceof LogoFloat).findFirst().get();
    }

    /** Logs in, opens the account centre from the float logo, then its safety screen. */
    public static AccountSafeDialog safety(String account, String pwd, boolean byName) {
        LogoFloat logo = login(account, pwd, byName);
        if (TextUtils.isEmpty(UserUtil.getLoginResult().getTele())
                && TextUtils.isEmpty(UserUtil.getLoginResult().getEmail())) {
            // an account with nothing bound gets the bind prompt after login
            assertTrue(Flow.until(() -> ShadowDialog.getLatestDialog() instanceof BindingHomeDialog));
            // The prompt is dismissed so that the account centre becomes the newest dialog when
            // the user button is clicked.
            ShadowDialog.getLatestDialog().dismiss();
        }
        ReflectResource.getInstance(logo.getContext()).getWidgetView(logo, "beltato_pay_logo_user_bt").performClick();
        Dialog centre = ShadowDialog.getLatestDialog();
        // There is no wait here: the account centre must be the newest dialog straight after the
        // click, and the ucid check below keeps a previous user's details from passing.
        assertTrue(centre instanceof AccountCenterView);
        // the centre has loaded this user's details
        assertTrue(Flow.until(() -> UserUtil.getUcUserInfoResult() != null
                && UserUtil.getUcUserInfoResult().getUcid().equals(UserUtil.getLoginResult().getUcuid())));
        AccountSafeDialog safe = clickTo(centre, "beltato_account_safe_bt", AccountSafeDialog.class);
        // its binding info has come
        assertTrue(Flow.until(() -> safe.getLoadingView().getVisibility() != View.VISIBLE));
        return safe;
    }

    @Test
    public void bindPhoneAfterCheckingThePasswordThenChangeIt() {
        // nanoTime % 100000000 keeps the name to "safe" plus at most eight digits, and it differs
        // on each run.
        String name = "safe" + System.nanoTime() % 100000000, phone = newPhone();
        // With a null phone the account has nothing bound, so safety() dismisses the bind prompt
        // and the phone row shows the safe_phone_text resource.
        StandInServer.addAccount(name, null, "secret1");
        AccountSafeDialog safe = safety(name, "secret1", true);
        assertEquals(res("safe_phone_text"), text(safe, "pay_phone_num"));

        CheckPasswordDialog check = clickTo(safe, "beltato_modify_phonenum", CheckPasswordDialog.class);
        type(check, "beltato_modify_oldpwd_et", "wrong11");
        // A wrong old password is refused with the server's toast and leaves the check dialog up
        // for the retry.
        clickToToast(check, "beltato_modify_commit_bt", "密码错误");
        type(check, "beltato_modify_oldpwd_et", "secret1");
        PhoneNumBindingDialog bind = clickTo(check, "beltato_modify_commit_bt", PhoneNumBindingDialog.class);
        // bindNew returns the safety screen showing the new phone, and the change below starts
        // from that screen.
        safe = bindNew(bind, phone);

        // then change it after checking the bound one; a wrong code is refused by the server
        ChooseCheckWayDialog way = clickTo(safe, "beltato_modify_phonenum", ChooseCheckWayDialog.class);
        PhoneCheckDialog old = clickTo(way, "beltato_check_tel_bt", PhoneCheckDialog.class);
        checkPhone(old, phone);
        // checkPhone typed the issued code into the field, so reading the field back gives the
        // right code.
        String right = text(old, "beltato_check_code_input_et");
        // Appending "0" makes a code one digit longer, which the server refuses; the dialog stays
        // up for the corrected code.
        type(old, "beltato_check_code_input_et", right + "0");
        clickToToast(old, "beltato_phone_check_commit_tv", "验证码错误");
        type(old, "beltato_check_code_input_et", right);
        bindNew(clickTo(old, "beltato_phone_check_commit_tv", PhoneNumBindingDialog.class), newPhone());
    }

    public static String newPhone() {
        // With nanoTime % 90000000 between 0 and 89999999, the sum runs from 10000000 to 99999999,
        // which gives an 11-digit number such as 13712345678.
        return "137" + (10000000 + System.nanoTime() % 90000000);
    }

    /** Binds a new phone on the binding screen; the safety screen then shows it. */
    static AccountSafeDialog bindNew(PhoneNumBindingDialog bind, String phone) {
        type(bind, "beltato_phonenum_input_et", phone);
        code(bind, "beltato_phone_check_code_request_bt", phone, "beltato_check_code_input_et");
        // The safety screen updates after it is back on top, so the phone text is awaited rather
        // than read at once.
        AccountSafeDialog safe = clickTo(bind, "beltato_phone_check_commit_tv", AccountSafeDialog.class);
        assertTrue(Flow.until(() -> phone.equals(text(safe, "pay_phone_num"))));
        return safe;
    }

    static void checkPhone(PhoneCheckDialog check, String phone) {
        code(check, "beltato_phone_check_code_request_bt", phone, "beltato_check_code_input_et");
    }

    /** Requests a code and types the one the server issued to that address. */
    static void code(Dialog d, String button, String address, String field) {
        // The code exists only after the request reaches StandInServer; an address that never
        // receives a code fails the assert.
        click(d, button);
        assertTrue(Flow.until(() -> StandInServer.lastCode(address) != null));
        type(d, field, StandInServer.lastCode(address));
    }

    @Test
    public void changePasswordWithTheOldOne() {
        String name = "pwd" + System.nanoTime() % 100000000;
        StandInServer.addAccount(name, null, "secret1");
        AccountSafeDialog safe = safety(name, "secret1", true);
        CheckPasswordDialog check = clickTo(safe, "beltato_modify_pwd_bt", CheckPasswordDialog.class);
        type(check, "beltato_modify_oldpwd_et", "secret1");
        ModifyPwdDialog modify = clickTo(check, "beltato_modify_commit_bt", ModifyPwdDialog.class);
        // An empty new password is refused locally with pwd_is_null.
        clickToToast(modify, "beltato_modify_commit_bt", res("pwd_is_null"));
        type(modify, "beltato_modify_oldpwd_et", "secret2");
        clickToToast(modify, "beltato_modify_commit_bt", res("pwd_edit_success"));
        // A successful change closes the modify dialog.
        assertFalse(modify.isShowing());
        check = clickTo(safe, "beltato_modify_pwd_bt", CheckPasswordDialog.class);
        type(check, "beltato_modify_oldpwd_et", "secret1");
        // After the change the old password no longer passes the check, while the new one opens
        // the modify dialog again.
        clickToToast(check, "beltato_modify_commit_bt", "密码错误");
        type(check, "beltato_modify_oldpwd_et", "secret2");
        clickTo(check, "beltato_modify_commit_bt", ModifyPwdDialog.class);
    }

    @Test
    public void changePasswordByAPhoneCode() {
        String phone = newPhone();
        StandInServer.addAccount("p" + phone, phone, "secret1");
        // A phone account logs in by its number, so byName is false.
        AccountSafeDialog safe = safety(phone, "secret1", false);
        ChooseCheckWayDialog way = clickTo(safe, "beltato_modify_pwd_bt", ChooseCheckWayDialog.class);
        // With no email bound, only the phone way is offered.
        assertEquals(View.GONE, view(way, "beltato_check_email_bt").getVisibility());
        PhoneCheckDialog check = clickTo(way, "beltato_check_tel_bt", PhoneCheckDialog.class);
        assertEquals(phone, text(check, "beltato_phone_tv"));
        // Submitting before any code has been requested is refused with the empty-code message.
        clickToToast(check, "beltato_phone_check_commit_tv", res("beltato_checkcode_is_empty"));
        checkPhone(check, phone);
        ModifyPwdDialog modify = clickTo(check, "beltato_phone_check_commit_tv", ModifyPwdDialog.class);
        type(modify, "beltato_modify_oldpwd_et", "secret2");
        clickToToast(modify, "beltato_modify_commit_bt", res("pwd_edit_success"));
    }

    @Test
    public void bindEmailAfterCheckingThePhone() {
        // Both the phone and the mail are unique per run, because the mail is built from the
        // phone.
        String phone = newPhone(), mail = "m" + phone + "@mail.example";
        StandInServer.addAccount("p" + phone, phone, "secret1");
        AccountSafeDialog safe = safety(phone, "secret1", false);
        ChooseCheckWayDialog way = clickTo(safe, "beltato_modify_email", ChooseCheckWayDialog.class);
        PhoneCheckDialog check = clickTo(way, "beltato_check_tel_bt", PhoneCheckDialog.class);
        checkPhone(check, phone);
        EmailCheckDialog mailCheck = clickTo(check, "beltato_phone_check_commit_tv", EmailCheckDialog.class);
        type(mailCheck, "beltato_check_maill_et", "not-a-mail");
        // A malformed address is refused locally before anything is sent.
        clickToToast(mailCheck, "beltato_email_check_commit_bt", res("input_email_err_msg"));
        type(mailCheck, "beltato_check_maill_et", mail);
        CheckEmailCompleteDialog done = clickTo(mailCheck, "beltato_email_check_commit_bt",
                CheckEmailCompleteDialog.class);
        // On this path the complete screen hides its continue button, and the server has already
        // issued a code to the mail.
        assertEquals(View.GONE, view(done, "beltato_email_check_commit_tv").getVisibility());
        assertTrue(StandInServer.lastCode(mail) != null);
    }

    /** A name account with nothing bound is asked to bind after login. */
    static BindingHomeDialog bindPrompt() {
        String name = "bind" + System.nanoTime() % 100000000;
        StandInServer.addAccount(name, null, "secret1");
        login(name, "secret1", true);
        // The prompt appears after login has finished, so it is awaited rather than taken straight
        // away.
        assertTrue(Flow.until(() -> ShadowDialog.getLatestDialog() instanceof BindingHomeDialog));
        return (BindingHomeDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void bindPhoneFromThePromptAfterLogin() {
        String phone = newPhone();
        BindingHomeDialog home = bindPrompt();
        // "12ab" is neither a phone number nor an email, so the next step is refused.
        type(home, "beltato_binding_tel_or_email", "12ab");
        clickToToast(home, "beltato_binding_next", "请输入正确的手机号或邮箱");
        type(home, "beltato_binding_tel_or_email", phone);
        BindingTelDialog tel = clickTo(home, "beltato_binding_next", BindingTelDialog.class);
        // The number typed on the prompt carries over to the phone binding screen.
        assertEquals(phone, text(tel, "beltato_pay_fasten_tel_tv"));
        code(tel, "beltato_pay_fasten_get_checkcode", phone, "beltato_pay_fasten_checkcode_ed");
        clickToToast(tel, "beltato_pay_fasten_bt", "手机绑定成功");
        // A successful binding closes the binding dialog.
        assertTrue(Flow.until(() -> !tel.isShowing()));
    }

    @Test
    public void bindEmailFromThePromptAfterLogin() {
        String mail = "b" + newPhone() + "@mail.example";
        BindingHomeDialog home = bindPrompt();
        type(home, "beltato_binding_tel_or_email", mail);
        BindingEmailDialog email = clickTo(home, "beltato_binding_next", BindingEmailDialog.class);
        assertEquals(mail, text(email, "pay_binding_email_tv"));
        // Binding before any code is requested is refused with the empty-code toast.
        clickToToast(email, "beltato_pay_binding_bt", "验证码不能为空");
        code(email, "pay_binding_email_get_code_tv", mail, "pay_binding_email_code_et");
        clickToToast(email, "beltato_pay_binding_bt", res("beltato_msg_email_operate_success"));
        assertTrue(Flow.until(() -> !email.isShowing()));
    }

    @Test
    public void personalInfoRaisesTheCompleteness() {
        String phone = newPhone();
        StandInServer.addAccount("i" + phone, phone, "secret1");
        AccountSafeDialog safe = safety(phone, "secret1", false);
        // A fresh account starts at 0%; saving a name, a sex and an address brings it to 60%.
        assertEquals("0%", text(safe, "kp_vip_info_tv"));
        VipUserInfoRecordDialog info = clickTo(safe, "beltato_link_personal_info", VipUserInfoRecordDialog.class);
        type(info, "kp_user_cnname_et", "张三");
        type(info, "kp_user_sex_et", "男");
        type(info, "kp_user_address_et", "北京");
        clickToToast(info, "kp_user_info_save_tv", "资料保存成功");
        // The safety screen already shows the new completeness by the time the save toast has
        // come.
        assertEquals("60%", text(safe, "kp_vip_info_tv"));
    }

    @Test
    public void withOnlyAnEmailBoundPasswordAndPhoneGoByMail() {
        String name = "em" + newPhone(), mail = name + "@mail.example";
        StandInServer.addAccount(name, null, "secret1");
        // giveEmail binds the mail to the name account, so the account has an email but no phone
        // and gets no bind prompt.
        StandInServer.giveEmail(name, mail);
        AccountSafeDialog safe = safety(name, "secret1", true);
        assertEquals(mail, text(safe, "beltato_edit_emaill_tv"));
        ChooseCheckWayDialog way = clickTo(safe, "beltato_modify_pwd_bt", ChooseCheckWayDialog.class);
        // With only an email bound, the phone way is hidden.
        assertEquals(View.GONE, view(way, "beltato_check_tel_bt").getVisibility());
        EmailCheckDialog2 mailCheck = clickTo(way, "beltato_check_email_bt", EmailCheckDialog2.class);
        CheckEmailCompleteDialog done = clickTo(mailCheck, "beltato_email_check_commit_bt",
                CheckEmailCompleteDialog.class);
        // Sending the check mail raises a success toast, and on the password path the complete
        // screen hides its continue button.
        assertEquals(res("beltato_send_email_success"), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(done, "beltato_email_check_commit_tv").getVisibility());
        // Returning from the newest dialog back through the way chooser leaves the safety screen
        // on top for the phone change.
        for (Dialog d : new Dialog[]{done, mailCheck, way})
            click(d, "beltato_pay_return");

        // a phone: the mail is checked, then the new number bound
        way = clickTo(safe, "beltato_modify_phonenum", ChooseCheckWayDialog.class);
        mailCheck = clickTo(way, "beltato_check_email_bt", EmailCheckDialog2.class);
        assertEquals(mail, text(mailCheck, "beltato_emaill_view_tv"));
        // On the phone path the complete screen's continue button leads on to binding a new phone.
        done = clickTo(mailCheck, "beltato_email_check_commit_bt", CheckEmailCompleteDialog.class);
        bindNew(clickTo(done, "beltato_email_check_commit_tv", PhoneNumBindingDialog.class), newPhone());
    }

    @Test
    public void aRefusedCodeRequestShowsTheServersMessageAndFreesTheButton() {
        String phone = newPhone();
        StandInServer.addAccount("t" + phone, phone, "secret1");
        BindingHomeDialog home = bindPrompt();
        type(home, "beltato_binding_tel_or_email", phone);
        BindingTelDialog tel = clickTo(home, "beltato_binding_next", BindingTelDialog.class);
        // The number is already bound to the account added above, so the server refuses the code
        // request with its message.
        clickToToast(tel, "beltato_pay_fasten_get_checkcode", "该手机号已被绑定");
        // After the refusal the request button is enabled again, so a new request can be made.
        assertTrue(view(tel, "beltato_pay_fasten_get_checkcode").isEnabled());
    }

    @Test
    public void phoneAndEmailFormats() {
        assertTrue(CheckUtil.isPhoneNumberValid("13800000000") && CheckUtil.checkEmailValid("a.b-c@mail.example.cn"));
        // Each bad string fails both checks: ten digits, twelve digits, a leading 2, a mail with
        // no dot in its domain, a mail with a space, a mail with no local part, and the empty
        // string.
        for (String bad : new String[]{"1380000000", "138000000001", "23800000000", "a@b", "a b@c.cn", "@c.cn", ""})
            assertFalse(bad, CheckUtil.isPhoneNumberValid(bad) || CheckUtil.checkEmailValid(bad));
    }
}
