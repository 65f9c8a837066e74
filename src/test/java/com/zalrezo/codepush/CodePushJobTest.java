/*
 * Robolectric tests of CodePush. Each test first signs in a fresh random phone account, because
 * sign-in hands CodePush the check address and request fields, and then builds a CodePush whose
 * local callback records 200 for success or the error code. Each bundle is a zip holding one
 * index.android.bundle, published on StandInServer under a unique version. Tests drive the native
 * updateBundle and justUpdateBundle or the React module, and wait with Flow.until on the results
 * or on CodePushUtil.isUpgrading.
 */
package com.zalrezo.codepush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.zalrezo.codepush.Util.CodePushUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Flow;
import server.GameSteps;
import server.StandInServer;

/** CodePush checks the server for the bundle the signed-in game should run, downloads and unzips a new one. */
@RunWith(RobolectricTestRunner.class)
public class CodePushJobTest {

    private Activity activity;
    private CodePush codePush;
    private final List<Integer> results = new ArrayList<Integer>();

    @Before
    public void signIn() {
        // the check address and request fields are handed to CodePush at sign-in
        activity = GameSteps.authed();
        // nextInt(89999999) yields 0 to 89999998, so the suffix runs from 10000000 to 99999998 and
        // the number is always 11 digits.
        String phone = "137" + (10000000 + new Random().nextInt(89999999));
        StandInServer.addAccount("push" + phone, phone, "pass1234");
        GameSteps.logIn(activity, phone, "pass1234", false);

        codePush = new CodePush(activity);
        codePush.setLocalUPcallBack(new BundleUpOverCallBack() {
            @Override
            public void onSuccess() {
                results.add(200);
            }

            @Override
            public void onFail(int errorCode) {
                results.add(errorCode);
            }
        });
    }

    @Test
    public void updateDownloadsWhenVersionOrMd5DiffersAndSkipsTheSameBundle() throws Exception {
        String version = "v" + System.nanoTime();
        StandInServer.publish("bundle", version, bundle("one"));
        update(200);
        // The unzipped bundle lands under the files directory at KP_RN_PATH, then the version,
        // then index.android.bundle.
        File file = new File(activity.getFilesDir(), Constants.KP_RN_PATH + "/" + version + "/index.android.bundle");
        assertEquals("one", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertEquals(version, CodePushUtil.getBundleFileVersion(activity));

        // the same bundle: success with no download
        assertTrue(file.delete());
        update(200);
        assertFalse(file.exists());

        // the same version with other content (MD5) is fetched again
        StandInServer.publish("bundle", version, bundle("two"));
        update(200);
        assertEquals("two", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void justUpdateShowsProgressThenReloadsTheActivity() throws Exception {
        StandInServer.publish("bundle", "j" + System.nanoTime(), bundle("just"));
        codePush.justUpdateBundle();
        // The progress dialog is already showing when justUpdateBundle returns.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Flow.until(() -> !results.isEmpty()));
        assertEquals(Arrays.asList(200), results);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aBrokenDownloadReachesOnFailAndEndsTheUpgrade() throws Exception {
        // 80000 random bits in base 36 make about 15,500 characters that hardly compress, so
        // keeping half the zip truncates the entry and the update must end with code 2.
        byte[] zip = bundle(new BigInteger(80000, new Random()).toString(36));
        StandInServer.publish("bundle", "b" + System.nanoTime(), Arrays.copyOf(zip, zip.length / 2));
        update(2);
        assertFalse(CodePushUtil.isUpgrading);
    }

    @Test
    public void reactMethodsUpdateReportTheStateAndReload() throws Exception {
        String version = "r" + System.nanoTime();
        StandInServer.publish("bundle", version, bundle("react"));
        CodePush.CodePushNativeModule module = (CodePush.CodePushNativeModule) codePush.getReactPackage()
                .createNativeModules(new ReactApplicationContext(activity)).get(0);
        final List<Object> answers = new ArrayList<Object>();
        // Resolve records the answer's first argument; reject records "rejected".
        PromiseImpl promise = new PromiseImpl(args -> answers.add(args[0]), args -> answers.add("rejected"));

        module.updateBundle(false, args -> results.add((Integer) args[0]));
        module.isUpgrading(promise);
        module.updateBundle(false, args -> results.add((Integer) args[0]));
        assertTrue(Flow.until(() -> results.size() == 2));
        // Of the two overlapping calls, one callback reports 0 before the other reports 200;
        // isUpgrading answered 0 while the run was going and 1 after it.
        assertEquals(Arrays.asList(0, 200), results);
        module.isUpgrading(promise);
        assertEquals(Arrays.asList((Object) 0, 1), answers);

        module.getConfiguration(promise);
        // The configuration is the third answer, and it is readable here through the native-map
        // shadows.
        ReadableMap configuration = (ReadableMap) answers.get(2);
        assertEquals(version, configuration.getString("Version"));
        assertTrue(configuration.getString("serverUrl").endsWith("/f/bundle-" + version));

        module.reLoadBundle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondUpdateWhileOneRunsStartsNoOtherCheck() throws Exception {
        StandInServer.publish("bundle", "s" + System.nanoTime(), bundle("second"));
        CodePush noCallback = new CodePush(activity);
        // Requests under "80" are the update checks, counted from this baseline.
        int checks = StandInServer.requests("80").size();
        noCallback.updateBundle();
        noCallback.justUpdateBundle();
        noCallback.updateBundle();
        assertTrue(Flow.until(() -> !CodePushUtil.isUpgrading));
        // Three calls while one runs cause exactly one check, and the justUpdateBundle in between
        // never reloads the activity.
        assertEquals(checks + 1, StandInServer.requests("80").size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aReactUpdateWhileANativeOneRunsLeavesTheNativeOneItsCallerAndNoReload() throws Exception {
        StandInServer.publish("bundle", "n" + System.nanoTime(), bundle("native"));
        CodePush.CodePushNativeModule module = (CodePush.CodePushNativeModule) codePush.getReactPackage()
                .createNativeModules(new ReactApplicationContext(activity)).get(0);
        final List<Object> react = new ArrayList<Object>();
        codePush.updateBundle();
        // The React call made while the native update runs is answered 0 at once; the native
        // update keeps its 200 and no reload happens.
        module.updateBundle(true, args -> react.add(args[0]));
        assertTrue(Flow.until(() -> !results.isEmpty()));
        assertEquals(Arrays.asList(200), results);
        assertEquals(Arrays.asList((Object) 0), react);
        assertFalse(activity.isFinishing());
    }

    /**
     * Clears the results, waits for the first callback and requires exactly the expected code and
     * nothing else.
     */
    private void update(int expected) {
        results.clear();
        codePush.updateBundle();
        assertTrue(Flow.until(() -> !results.isEmpty()));
        assertEquals(Arrays.asList(expected), results);
    }

    private static byte[] bundle(String content) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("index.android.bundle"));
            zip.write(content.getBytes("UTF-8"));
        }
        return out.toByteArray();
    }
}
