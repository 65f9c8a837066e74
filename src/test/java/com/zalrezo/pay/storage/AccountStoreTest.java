/*
 * Tests account storage: saving two accounts keeps the last one, its encoded password and both
 * names joined by "&", and also writes a shared account entry without the password. A second test
 * checks that creating the user database puts KPSDK.db under the app's files directory and not
 * under external storage, even with external storage mounted.
 */
package com.zalrezo.pay.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.zalrezo.pay.account.prefs.AccountPrefs;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.model.response.LoginResult;
import com.zalrezo.pay.util.DesUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {

    @Test
    public void lastSavedAccountAndItsPasswordAreReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The shared entry records the package of the last login, so the static must hold this
        // app's package before saving.
        PayConstants.PackageName = context.getPackageName();

        AccountStore.saveAccount(context, "login_from_name", "player01", DesUtil.encode("secret01"));
        // "player0" is a prefix of "player01", which checks that lookups match whole names and not
        // prefixes.
        AccountStore.saveAccount(context, "login_from_name", "player0", DesUtil.encode("secret02"));

        assertEquals("player0", AccountStore.getLastAccount(context));
        assertEquals("secret02", DesUtil.decode(AccountStore.getSavedValue("player0", context)));
        // Names come back in save order, joined by "&".
        assertEquals("player01&player0", AccountStore.getAccounts(context));
        // Index 1 is the second entry, the account saved last.
        LoginResult shared = AccountPrefs.loadAll().get(1);
        assertEquals("player0", shared.getAccount());
        assertEquals(context.getPackageName(), shared.getLastLoginPackageArr());
        // 密码不进共用账号表
        assertEquals("", shared.getPassword());
    }

    @Test
    public void theUserDatabaseStaysInTheAppsOwnStorage() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String db = PayConstants.KP_FOLDER_PATH + PayConstants.KP_PUBLIC_PATH + PayConstants.KP_DB_PATH + "KPSDK.db";

        // Clearing the last user opens the database, which creates the file checked below.
        new UserInfoManager(context).clearLastUser();

        assertTrue(new File(context.getFilesDir(), db).exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), db).exists());
    }
}
