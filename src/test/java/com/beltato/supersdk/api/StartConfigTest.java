/*
 * Tests that start the SDK's manager on hand-built asset sets made by StartJobTest.baseWith. They
 * check the toasts shown for missing or malformed config files and the fallback values the public
 * getters then return. Each test re-inits the shared singleton manager with its broken config. The
 * @After step therefore re-inits it from the real application so that later tests run on the
 * normal config.
 */
package com.beltato.supersdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beltato.dkp.DKPAuth;
import com.beltato.supersdk.callback.KPExitCallBack;
import com.beltato.supersdk.manager.ComponentRegistry;
import com.beltato.supersdk.manager.KPSuperSDKManager;
import com.zalrezo.pay.util.DesUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the start rests on: the two config files, screenType and the plug-in classes they name. */
@RunWith(RobolectricTestRunner.class)
public class StartConfigTest {

    @After
    public void restore() {
        KPSuperSDKManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void missingConfigFilesAreToldAndTheGettersFallBack() throws Exception {
        // An empty map gives a context with no assets at all, so both config files count as
        // missing rather than malformed.
        KPSuperSDKManager.getInstance().init(StartJobTest.baseWith(new HashMap<String, String>()));
        assertTrue(ShadowToast.showedToast("找不到 assets/beltato_game_config.json,请检查后重试"));
        assertTrue(ShadowToast.showedToast("找不到 assets/beltato_plugin_config.json,请检查后重试"));
        assertEquals("", KPSuperSDK.getKPAppId());
        assertEquals(1, KPSuperSDK.getScreenType());
        assertTrue(KPSuperSDK.getFullScreen());
    }

    @Test
    public void malformedConfigFilesAreToldAndTheGettersFallBack() throws Exception {
        Map<String, String> assets = new HashMap<>();
        // plain JSON where the encoded text belongs
        assets.put("beltato_game_config.json", "{\"AppId\":\"10001\",\"screenType\":\"1\"}");
        // Truncated JSON, so this file fails to parse instead of being absent.
        assets.put("beltato_plugin_config.json", "[{\"type\":");
        KPSuperSDKManager.getInstance().init(StartJobTest.baseWith(assets));
        assertTrue(ShadowToast.showedToast("assets/beltato_game_config.json 文件内容格式不正确，请检查后重试"));
        assertTrue(ShadowToast.showedToast("assets/beltato_plugin_config.json 文件内容格式不正确，请检查后重试"));
        assertEquals("", KPSuperSDK.getKPAppId());
        assertEquals("", KPSuperSDK.getGameName());
    }

    @Test
    public void screenTypeMissingOrNotANumberFlagsTheFileAndReadsAsOne() throws Exception {
        // Runs once with screenType absent and once with a value that is not a number; both must
        // flag the file and still keep the readable fields such as AppId.
        for (String screenType : new String[]{null, "land"}) {
            Map<String, String> assets = new HashMap<>();
            // Only the game config is supplied, encoded with DesUtil, unlike the plain JSON that
            // the previous test uses to cause a format error.
            assets.put("beltato_game_config.json", DesUtil.encode("{\"AppId\":\"7\",\"gameName\":\"G\""
                    + (screenType == null ? "" : ",\"screenType\":\"" + screenType + "\"") + "}"));
            KPSuperSDKManager.getInstance().init(StartJobTest.baseWith(assets));
            assertTrue(ShadowToast.showedToast("assets/beltato_game_config.json 内容格式错误"));
            assertEquals("7", KPSuperSDK.getKPAppId());
            assertEquals(1, KPSuperSDK.getScreenType());
        }
        // A later activity-time override that is not a number must neither change the screen type
        // read at init nor clear gameName.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> overrides = new HashMap<>();
        overrides.put("screenType", "wide");
        KPSuperSDKManager.getInstance().initActivityContext(activity, overrides);
        assertEquals(1, KPSuperSDK.getScreenType());
        assertEquals("G", KPSuperSDK.getGameName());
    }

    @Test
    public void anUnknownPluginClassLeavesItsSlotEmptyAndTheOthersCreated() throws Exception {
        Map<String, String> assets = new HashMap<>();
        // Type 1 names a class that exists and type 6 one that cannot be loaded, so only slot 6
        // should come back null.
        assets.put("beltato_plugin_config.json", "[{\"type\":1,\"plugnName\":\"com.beltato.dkp.DKPAuth\"},"
                + "{\"type\":6,\"plugnName\":\"com.beltato.dkp.NoSuchOther\"}]");
        KPSuperSDKManager.getInstance().init(StartJobTest.baseWith(assets));
        assertTrue(ComponentRegistry.getInstance().createComponent(1) instanceof DKPAuth);
        assertNull(ComponentRegistry.getInstance().createComponent(6));
        // With slot 6 empty, the test expects exitGame to reach neither callback method.
        final int[] calls = {0};
        KPSuperSDK.exitGame(new KPExitCallBack() {
            public void exitSuccess() {
                calls[0]++;
            }

            public void noDialogExit() {
                calls[0]++;
            }
        });
        assertEquals(0, calls[0]);
    }
}
