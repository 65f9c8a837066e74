/*
 * Robolectric tests of the SDK's start and its call gate. The first test checks that starting the
 * application loads the configs and gives each component manager its DKP plug-in delegate. The
 * second checks that a call made through KPSuperSDK passes while the same call made straight on
 * BeltatoMainPay is refused. The third checks that a check folder that cannot be created ends in a
 * refusal toast rather than a crash. All three read state kept in the SDK's singletons, so they
 * depend on what the application start left there.
 */
package com.beltato.supersdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.beltato.supersdk.callback.KPLogoutCallBack;
import com.beltato.supersdk.components.AccountManager;
import com.beltato.supersdk.components.AuthComponent;
import com.beltato.supersdk.components.FloatViewManager;
import com.beltato.supersdk.components.GameRoleComponent;
import com.beltato.supersdk.components.KPApp;
import com.beltato.supersdk.components.OtherModuleManager;
import com.beltato.supersdk.components.PayManager;
import com.beltato.supersdk.manager.KPSuperSDKManager;
import com.beltato.supersdk.model.SDKConfigObject;
import com.beltato.supersdk.model.UserInfo;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.main.BeltatoMainPay;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Flow;

@RunWith(RobolectricTestRunner.class)
public class KPSuperSDKTest {

    @Test
    public void appStartLoadsConfigsAndCreatesTheDkpPlugins() throws Exception {
        // Robolectric builds the application named in the manifest before the test body runs, so
        // the SDK's start has already happened here.
        assertTrue(RuntimeEnvironment.getApplication() instanceof KPSuperApp);
        // loaded by init, not by a lazy getter
        SDKConfigObject config = KPSuperSDKManager.getInstance().getSDKParams();
        assertNotNull(config);
        assertEquals("beltato", config.getString("KP_Channel"));
        assertEquals("beltato", config.getConfigObject().getKP_Channel());
        assertEquals(1, config.getConfigObject().getScreenType());

        // The two arrays are paired by index: each manager's delegate must be the DKP class at the
        // same position in plugins.
        Object[] managers = {AuthComponent.getInstance(), AccountManager.getInstance(),
                PayManager.getInstance(), GameRoleComponent.getInstance(),
                FloatViewManager.getInstance(), OtherModuleManager.getInstance(), KPApp.getInstance()};
        String[] plugins = {"DKPAuth", "DKPLogin", "DKPPay", "DKPGetInfo", "DKPFloatView", "DKPOther", "DKPApp"};
        for (int i = 0; i < managers.length; i++) {
            Object delegate = delegateOf(managers[i]);
            // The plug-in name is the failure message, so a missing delegate names its slot.
            assertNotNull(plugins[i], delegate);
            assertEquals("com.beltato.dkp." + plugins[i], delegate.getClass().getName());
        }
    }

    @Test
    public void gatePassesCallsThroughKPSuperSDKAndRefusesDirectOnes() {
        // the check file then lies in this test's own external storage, not in the shared /cache
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final int[] logouts = {0};
        KPSuperSDK.registerLogoutCallBack(new KPLogoutCallBack() {
            @Override
            public void onLogout() {
                logouts[0]++;
            }

            @Override
            public void onSwitch() {
            }
        });

        BeltatoMainPay.logoutAccount(RuntimeEnvironment.getApplication());
        // The direct call skips the gate, so the registered logout callback must not have run.
        assertEquals(0, logouts[0]);

        KPSuperSDK.logoutAccount();
        assertEquals(1, logouts[0]);
    }

    /**
     * Finds the delegate by its type rather than its field name, taking the first declared field
     * whose type lies in the face package; it returns null when there is none, which the caller
     * reports as a failed assertion.
     */
    private static Object delegateOf(Object manager) throws IllegalAccessException {
        for (Field field : manager.getClass().getDeclaredFields()) {
            if (field.getType().getName().startsWith("com.beltato.supersdk.face.")) {
                field.setAccessible(true);
                return field.get(manager);
            }
        }
        return null;
    }

    @Test
    public void aCheckFolderThatCannotBeMadeRefusesTheCallWithoutACrash() throws Exception {
        Flow.mount();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File folder = new File(Environment.getExternalStorageDirectory(), PayConstants.KP_FOLDER_PATH + PayConstants.KP_CHECK_PATH);
        new File(folder, "BeltatoSuperCheck.txt").delete();
        folder.delete();
        // Only the parent is created, so createNewFile can put a plain file at the folder's own
        // path.
        folder.getParentFile().mkdirs();
        // a plain file where the check folder belongs
        assertTrue(folder.createNewFile());
        // The login cannot write its check file under a path that is a file, and the test expects
        // the refusal toast instead of an exception.
        KPSuperSDK.login(activity, StartJobTest.into(new UserInfo[1]), "");
        // Removed before the assertion so a failing assertion does not leave the blocking file for
        // later tests.
        folder.delete();
        assertEquals("用户操作失误！", ShadowToast.getTextOfLatestToast());
    }
}
