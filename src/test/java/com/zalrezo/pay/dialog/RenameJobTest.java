/*
 * Follows the rename asked of an account added with an empty name and a phone. The login stops at
 * the rename dialog. A too-short name and a taken name are each refused, and an accepted name logs
 * the SDK out through onSwitch, so logging in again yields the new name.
 */
package com.zalrezo.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.beltato.supersdk.api.KPSuperSDK;
import com.zalrezo.pay.ResourceLoader.ReflectResource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Flow;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RenameJobTest {

    @After
    public void closeAll() {
        Flow.closeAll();
    }

    @Test
    public void aPhoneNumberNameIsRenamedAndTheGameLogsInAgain() {
        StandInServer.addAccount("", "13900000301", "secret31");
        Game game = new Game().login();
        Game.enter("13900000301", "secret31");
        Game.dialogWith("kp_login_username");
        // Until the rename is done, the game hears nothing of the login.
        assertNull(game.user);

        Game.type("kp_login_username", "abc");
        Game.click("kp_login_new");
        // "abc" is refused locally with the kp_login_rename_str message.
        assertEquals(ReflectResource.getInstance(game.activity).getString("kp_login_rename_str"),
                ShadowToast.getTextOfLatestToast());
        // This second account makes "taken31" exist, so the server refuses that name.
        StandInServer.addAccount("taken31", "", "secret31");
        Game.type("kp_login_username", "taken31");
        Game.click("kp_login_new");
        assertTrue(Flow.until(() -> "该用户名已被注册".equals(ShadowToast.getTextOfLatestToast())));

        Game.type("kp_login_username", "renamed31");
        Game.click("kp_login_new");
        Game.dialogWith("kp_login_next");
        assertEquals("renamed31", ((TextView) Game.find("kp_login_newname")).getText().toString());
        Game.click("kp_login_next");
        // Confirming the new name reports onSwitch and logs out, which leaves the game to log in
        // again.
        assertEquals(1, game.switches);
        assertFalse(KPSuperSDK.isLogin());

        Game.enter("13900000301", "secret31");
        assertTrue(Flow.until(() -> game.user != null));
        assertEquals("renamed31", game.user.getUsername());
    }
}
