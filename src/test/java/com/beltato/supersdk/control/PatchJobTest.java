/*
 * Tests the hot patch through SdkFacade and KPSuperSDK.installDroidPatch, watching the StatusPrefs
 * keys patch_build_version and patch_path_now together with DroidFix.getInstalledPatch. The first
 * test publishes an apk at the current version so that the version check moves on to the patch
 * check. The second test covers installation of the stored patch at start.
 */
package com.beltato.supersdk.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.cache.StatusPrefs;
import com.beltato.supersdk.manager.SdkFacade;
import com.zalrezo.droidfixcore.dexloader.DroidFix;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.Flow;
import server.StandInServer;
import server.GameSteps;

/** Hot patch: checked after the version check, installed when its MD5 matches; the start installs the stored one. */
@RunWith(RobolectricTestRunner.class)
public class PatchJobTest {

    @After
    public void leave() {
        GameSteps.leave();
    }

    @Test
    public void sameVersionLeadsToThePatchCheckWhichInstallsOnlyAPatchMatchingItsMd5() throws Exception {
        final Activity activity = GameSteps.authed();
        // A build string unique to this run serves as both version and content, so values stored
        // by earlier runs cannot satisfy the wait.
        final String first = "p" + System.nanoTime();
        StandInServer.publish("apk", KPSuperSDK.getKPAppVersion(), new byte[0]);
        StandInServer.publish("patch", first, first.getBytes());
        // another channel's start after its auth: address table, notice, version check, patch check
        SdkFacade.getInstance().initSdk(activity);
        assertTrue(Flow.until(() -> first.equals(prefs(activity).loadKey("patch_build_version"))));
        assertEquals(prefs(activity).loadKey("patch_path_now"), DroidFix.getInstalledPatch().getPath());
        assertArrayEquals(first.getBytes(), Files.readAllBytes(DroidFix.getInstalledPatch().toPath()));

        // tasks run on the calling thread: the answer (with the MD5) comes before the file changes
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String next = "p" + System.nanoTime();
        StandInServer.publish("patch", next, "checked".getBytes());
        // The check has already read the MD5 of "checked" when the published file changes to
        // "changed", so the download no longer matches and the stored version stays first.
        SdkFacade.getInstance().checkPatch(activity);
        StandInServer.publish("patch", next, "changed".getBytes());
        Flow.until(() -> true);
        assertEquals(first, prefs(activity).loadKey("patch_build_version"));

        // A fresh check reads the MD5 of the new content, so this time the patch is installed and
        // its version stored.
        SdkFacade.getInstance().checkPatch(activity);
        Flow.until(() -> true);
        assertEquals(next, prefs(activity).loadKey("patch_build_version"));
        assertArrayEquals("changed".getBytes(), Files.readAllBytes(DroidFix.getInstalledPatch().toPath()));
    }

    @Test
    public void startInstallsTheStoredPatchOnlyWhenItsFileExists() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File patch = new File(context.getFilesDir(), "start" + System.nanoTime() + ".apk");
        prefs(context).saveKey("patch_path_now", patch.getPath());
        KPSuperSDK.installDroidPatch(context);
        // The stored path names a file that does not exist yet, so nothing from that path may be
        // installed.
        assertNotEquals(patch, DroidFix.getInstalledPatch());

        Files.write(patch.toPath(), "patch".getBytes());
        KPSuperSDK.installDroidPatch(context);
        assertEquals(patch, DroidFix.getInstalledPatch());
    }

    private static StatusPrefs prefs(Context context) {
        return StatusPrefs.getInstance(context);
    }
}
