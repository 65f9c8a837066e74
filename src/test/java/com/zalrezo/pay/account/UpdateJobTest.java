/*
 * Publishes an APK whose version begins with 99, so it is taken as newer than the game's. It calls
 * BeltatoMainPay.updateVersion with the SDK config and walks the update, pause, download and
 * install dialogs by clicking named views in fragments found by tag. A finally block republishes
 * the game's own version with empty bytes, so later tests see no update. A second test shows that
 * DialogManager.closeAllDialog removes the update notice.
 */
package com.zalrezo.pay.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.manager.KPSuperSDKManager;
import com.zalrezo.pay.callback.UpdataVersionCallBack;
import com.zalrezo.pay.main.BeltatoMainPay;
import com.zalrezo.pay.manager.DialogManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Flow;
import server.StandInServer;
import server.GameSteps;

/** A newer version on the server leads through the update, download and install dialogs to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    @After
    public void leave() {
        GameSteps.leave();
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        Activity activity = GameSteps.authed();
        // Bytes made unique per run, so the read-back comparison proves it was this download that
        // reached the installer.
        byte[] apk = ("game " + System.nanoTime()).getBytes();
        StandInServer.publish("apk", "99." + System.nanoTime(), apk);
        final StringBuilder heard = new StringBuilder();
        try {
            BeltatoMainPay.updateVersion(activity, KPSuperSDKManager.getInstance().getSDKParams().getConfigObject(),
                    new UpdataVersionCallBack() {
                        public void onSuccess() {
                            heard.append("success ");
                        }

                        public void onFailure() {
                            heard.append("failure ");
                        }

                        public void onCancel() {
                            heard.append("cancel ");
                        }
                    });
            // pause from the update notice, continue from the pause dialog
            GameSteps.click(activity, "UpdateTextDialog", "kp_start_down_close_iv");
            GameSteps.click(activity, "UpdateBothDialog", "kp_continue_updata_tv");
            GameSteps.click(activity, "UpdateTextDialog", "kp_up_step_one_tv");
            GameSteps.click(activity, "InstallDialog", "kp_up_step_install_tv");
        } finally {
            StandInServer.publish("apk", KPSuperSDK.getKPAppVersion(), new byte[0]);
        }
        // the download's end is the update callback's success
        assertEquals("success ", heard.toString());
        // The install intent is started from the application context, so it is read from the
        // application's shadow.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data path points at the downloaded file, whose bytes must equal the
        // published APK.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void closingAllWindowsClosesTheUpdateNotice() {
        Activity activity = GameSteps.authed();
        StandInServer.publish("apk", "99." + System.nanoTime(), new byte[1]);
        try {
            BeltatoMainPay.updateVersion(activity, KPSuperSDKManager.getInstance().getSDKParams().getConfigObject(),
                    (UpdataVersionCallBack) null);
            // Waits until the update notice fragment has been added before closing anything.
            assertTrue(Flow.until(() -> activity.getFragmentManager().findFragmentByTag("UpdateTextDialog") != null));
        } finally {
            StandInServer.publish("apk", KPSuperSDK.getKPAppVersion(), new byte[0]);
        }
        DialogManager.getInstance().closeAllDialog();
        Flow.until(() -> true);
        // After closeAllDialog and one pass through Flow.until, the notice fragment is no longer
        // in the fragment manager.
        assertNull(activity.getFragmentManager().findFragmentByTag("UpdateTextDialog"));
    }
}
