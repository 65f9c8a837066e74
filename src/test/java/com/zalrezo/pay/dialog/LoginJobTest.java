/*
 * Checks the login paths through the Game helper. These are phone login, down to what the SDK
 * stores and what StandInServer verifies; a wrong password; the client-side checks and cancel; the
 * default login that reuses the last account; and the switch from the account centre. Each test
 * builds its own Game and closes everything through Flow afterwards, so the dialogs and float logo
 * of one test cannot be found by the next.
 */
package com.zalrezo.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.model.UserInfo;
import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.logo.LogoFloat;
import com.zalrezo.pay.manager.AppStateManager;
import com.zalrezo.pay.storage.AccountStore;
import com.zalrezo.pay.util.DesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import server.Flow;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @After
    public void closeAll() {
        Flow.closeAll();
    }

    @Test
    public void loginByPhoneHandsTheGameAUserTheServerAccepts() throws Exception {
        StandInServer.addAccount("tellogin01", "13900000101", "secret01");
        Game game = new Game();
        Context ctx = game.activity;
        // Any session left from earlier is logged out first; the Game constructor has already
        // registered for logout, so this may bump logouts, which is why it is set back to zero
        // before counting.
        KPSuperSDK.logoutAccount();
        game.logouts = 0;
        assertFalse(KPSuperSDK.isLogin());
        assertFalse(KPSuperSDK.isLogged(ctx));

        game.login();
        Game.enter("13900000101", "secret01");
        assertTrue(Flow.until(() -> game.user != null));

        UserInfo u = game.user;
        assertEquals("tellogin01", u.getUsername());
        assertNotNull(u.getUserid());
        assertEquals(1, Game.code(u.getVerifyurl()));
        // The same check is made on a URL built from the UserInfo fields against the server base
        // held in the PROPERTY system property, so the fields the game would forward must be
        // enough to verify the login on their own.
        assertEquals(1, Game.code(System.getProperty(StandInServer.PROPERTY) + "/k/verify?devicetype=android&imei="
                + u.getImei() + "&r=" + u.getR() + "&tag=" + u.getTag() + "&tagid=" + u.getTagid() + "&appid="
                + u.getAppid() + "&channelkey=" + u.getChannelKey() + "&openid=" + u.getOpenid() + "&token="
                + u.getToken() + "&sign=" + u.getSign()));
        assertEquals("13900000101", AccountStore.getLastTelAccount(ctx));
        // The saved password is kept encoded and must decode back to the one typed.
        assertEquals("secret01", DesUtil.decode(AccountStore.getTelSavedValue("13900000101", ctx)));
        // The welcome toast is a custom view, so the username is read from its kp_userinfo_tv
        // widget.
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("tellogin01", ((TextView) ReflectResource.getInstance(ctx).getWidgetView(toast,
                "kp_userinfo_tv")).getText().toString());
        assertTrue(AppStateManager.getInstance().isActive());
        assertTrue(KPSuperSDK.isLogin());
        assertTrue(KPSuperSDK.isLogged(ctx));

        KPSuperSDK.logoutAccount();
        assertEquals(1, game.logouts);
        assertFalse(KPSuperSDK.isLogin());
        assertFalse(AppStateManager.getInstance().isActive());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndTheDialogAgain() {
        StandInServer.addAccount("namelogin02", "", "secret02");
        Game game = new Game().login();
        // This widget switches the dialog to login by name before the name account is entered.
        Game.click("beltato_pay_login_textview_account");
        Game.enter("namelogin02", "wrong-pwd");
        // The server's refusal reaches the game as onLoginFailed and leaves the login dialog open,
        // so the second enter below needs no new dialog.
        assertTrue(Flow.until(() -> game.failed == 1));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        Game.enter("namelogin02", "secret02");
        assertTrue(Flow.until(() -> game.user != null));
        assertEquals("namelogin02", AccountStore.getLastAccount(game.activity));
        assertFalse(AccountStore.isLastAccountTel(game.activity));
    }

    @Test
    public void emptyFieldsAreRefusedAndCancelTellsTheGame() {
        Game game = new Game().login();
        // Each of the four entries breaks one rule: an empty account, an empty password, a
        // ten-digit phone and a five-character password. Each is refused with a toast, and failed
        // stays 0.
        Game.enter("", "secret03");
        assertEquals(ReflectResource.getInstance(game.activity).getString("beltato_msg_account_is_null"),
                ShadowToast.getTextOfLatestToast());
        Game.enter("13900000103", "");
        assertEquals(ReflectResource.getInstance(game.activity).getString("beltato_msg_password_is_null"),
                ShadowToast.getTextOfLatestToast());
        Game.enter("1390000010", "secret03");
        assertEquals(ReflectResource.getInstance(game.activity).getString("beltato_check_tel_valid"),
                ShadowToast.getTextOfLatestToast());
        Game.enter("13900000103", "12345");
        assertEquals("密码长度为6-29位", ShadowToast.getTextOfLatestToast());
        assertEquals(0, game.failed);

        // Cancelling the dialog itself is what reports onLoginCanceled to the game.
        Game.dialogWith("beltato_pay_login_login_bt").cancel();
        Flow.until(() -> game.canceled == 1);
        assertEquals(1, game.canceled);
        assertNull(game.user);
    }

    @Test
    public void defaultLoginUsesTheLastAccountWithoutADialog() {
        Game first = new Game();
        // The newest dialog is kept before loginDefault, so the wait below notices a new dialog
        // even when an older one exists.
        Dialog none = ShadowDialog.getLatestDialog();
        KPSuperSDK.loginDefault(first.activity, first, "");
        Flow.until(() -> ShadowDialog.getLatestDialog() != none);
        // With no account saved yet, loginDefault falls back to showing the login dialog.
        assertNotNull(Game.find("beltato_pay_login_textview_account"));

        StandInServer.addAccount("deflogin04", "13900000104", "secret04");
        Game.enter("13900000104", "secret04");
        assertTrue(Flow.until(() -> first.user != null));
        KPSuperSDK.logoutAccount();

        Dialog before = ShadowDialog.getLatestDialog();
        Game game = new Game();
        KPSuperSDK.loginDefault(game.activity, game, "");
        assertTrue(Flow.until(() -> game.user != null));
        assertEquals("deflogin04", game.user.getUsername());
        // After a successful login, a new Game's loginDefault logs in with the saved account and
        // shows no dialog, so the newest dialog is still the one from before.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void switchAccountInTheAccountCentreTellsTheGameAndOpensLogin() {
        StandInServer.addAccount("switch05", "13900000105", "secret05");
        Game game = new Game().login();
        Game.enter("13900000105", "secret05");
        assertTrue(Flow.until(() -> game.user != null));
        LogoFloat logo = null;
        // The float logo is the LogoFloat among the window manager's views; its user button opens
        // the account centre.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.activity.getSystemService(
                Context.WINDOW_SERVICE))).getViews())
            if (v instanceof LogoFloat)
                logo = (LogoFloat) v;
        ReflectResource.getInstance(game.activity).getWidgetView(logo, "beltato_pay_logo_user_bt").performClick();

        // The account centre's logout button reports onSwitch once, logs the SDK out and brings
        // the login dialog back.
        Game.click("beltato_logout_bt");
        assertEquals(1, game.switches);
        assertFalse(KPSuperSDK.isLogin());
        Game.dialogWith("beltato_pay_login_textview_account");
    }
}
