/*
 * Saves two name accounts and one phone account through AccountStore, with DES-encoded passwords.
 * It then removes one of each kind and checks the remaining lists, the last-account values and the
 * saved passwords. Flow is mounted and PayConstants.PackageName set before any store call.
 */
package com.zalrezo.pay.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.storage.AccountStore;
import com.zalrezo.pay.util.DesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Flow;

@RunWith(RobolectricTestRunner.class)
public class SavedAccountsTest {

    @Test
    public void removingAnAccountKeepsTheOthersAndHandsOnTheLastOne() {
        Context ctx = RuntimeEnvironment.getApplication();
        Flow.mount();
        PayConstants.PackageName = ctx.getPackageName();
        assertFalse(AccountStore.isLogged(ctx));
        AccountStore.saveAccount(ctx, "login_from_name", "keeper77", DesUtil.encode("secret77"));
        // "keeper7" is a prefix of "keeper77", so the later checks show that removal matches whole
        // names only.
        AccountStore.saveAccount(ctx, "login_from_name", "keeper7", DesUtil.encode("secret7x"));
        AccountStore.saveAccount(ctx, "login_from_tel", "13900000401", DesUtil.encode("secret41"));
        // The phone account was saved last, so the last account counts as a phone one.
        assertTrue(AccountStore.isLastAccountTel(ctx));

        AccountStore.removeAccount(ctx, "login_from_name", "keeper7");
        assertEquals("keeper77", AccountStore.getAccounts(ctx));
        // After "keeper7" goes, the last name account falls back to "keeper77", whose password
        // still decodes.
        assertEquals("keeper77", AccountStore.getLastAccount(ctx));
        assertEquals("secret77", DesUtil.decode(AccountStore.getSavedValue("keeper77", ctx)));
        // A removed account's saved value reads as an empty string.
        assertEquals("", AccountStore.getSavedValue("keeper7", ctx));

        AccountStore.removeAccount(ctx, "login_from_tel", "13900000401");
        assertEquals("", AccountStore.getTelAccounts(ctx));
        assertEquals("", AccountStore.getLastTelAccount(ctx));
        assertFalse(AccountStore.isLastAccountTel(ctx));
        // Still logged in, because "keeper77" remains saved.
        assertTrue(AccountStore.isLogged(ctx));
    }
}
