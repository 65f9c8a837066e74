/*
 * Tests of role and user-data uploads, checked by counting and reading the requests that
 * StandInServer records under each interface key. Each test starts from GameSteps.authed and ends
 * with GameSteps.leave. Counts are taken before the calls, so requests left by earlier tests do
 * not matter. The second test switches KP_Channel in the shared config to reach the non-DKP path
 * and sets it back in a finally block.
 */
package com.beltato.supersdk.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.cache.NetAddressPrefs;
import com.beltato.supersdk.manager.KPSuperSDKManager;
import com.beltato.supersdk.manager.SdkFacade;
import com.beltato.supersdk.model.UpLoadData;
import com.zalrezo.pay.ResourceLoader.ReflectResource;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.Flow;
import server.StandInServer;
import server.GameSteps;

/** Role and user data reach the server: through the DKP plug-in (22), for other channels also the super server (22, 116). */
@RunWith(RobolectricTestRunner.class)
public class RoleUploadJobTest {

    @After
    public void leave() {
        GameSteps.leave();
    }

    @Test
    public void dkpChannelSendsTheRoleInTheGamesOrderAndNullContextOrDataOnlyGivesTheToast() {
        Activity activity = GameSteps.authed();
        // requests then go out before each call returns
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        int sent = StandInServer.requests("22").size();
        KPSuperSDK.setUserGameRole(activity, "server A", "role A", "openid A", 35);
        // The upload takes its role name from UpLoadData, which data() always sets to "role", so
        // the second request is expected to carry rolename "role" and level "7".
        KPSuperSDK.upLoadUserGameData(activity, data("server B", "id B", 7), 2);

        List<Map<String, String>> roles = StandInServer.requests("22");
        assertEquals(sent + 2, roles.size());
        // Requests are recorded in call order: first the setUserGameRole call, then the upload.
        assertRole(roles.get(sent), "server A", "role A", "openid A", "35");
        assertRole(roles.get(sent + 1), "server B", "role", "id B", "7");

        // A null context or null data must send nothing and show the same toast; the final count
        // check confirms nothing was sent.
        KPSuperSDK.upLoadUserGameData(null, data("server", "id", 1), 1);
        assertEquals("收集数据不能传空", toast(activity));
        // Reset so the second toast check cannot pass on the first toast.
        ShadowToast.reset();
        KPSuperSDK.upLoadUserGameData(activity, null, 1);
        assertEquals("收集数据不能传空", toast(activity));
        assertEquals(sent + 2, StandInServer.requests("22").size());
    }

    @Test
    public void otherChannelsAlsoReportToTheSuperServerAndSendUserDataOnlyWhenItChanged() {
        final Activity activity = GameSteps.authed();
        // Empties the stored 116 address so that the wait below proves initSdk fetched a fresh
        // table.
        NetAddressPrefs.getInstance(activity).saveKey("116", "");
        SdkFacade.getInstance().initSdk(activity);
        assertTrue(Flow.until(() -> !NetAddressPrefs.getInstance(activity).loadKey("116").isEmpty()));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Any channel other than the DKP one takes the path that also reports to the super server.
        KPSuperSDKManager.getInstance().getSDKParams().put("KP_Channel", "other");
        try {
            int roles = StandInServer.requests("22").size(), uploads = StandInServer.requests("116").size();
            KPSuperSDK.setUserGameRole(activity, "server C", "role C", "openid C", 9);
            // the super server's copy, then the plug-in's
            List<Map<String, String>> sent = StandInServer.requests("22");
            assertEquals(roles + 2, sent.size());
            for (Map<String, String> role : sent.subList(roles, roles + 2))
                assertRole(role, "server C", "role C", "openid C", "9");

            // A role id unique to this run, so data recorded for an earlier run cannot make the
            // first upload count as unchanged.
            String id = "id" + System.nanoTime();
            KPSuperSDK.upLoadUserGameData(activity, data("server D", id, 20), 2);
            // Three uploads where the second repeats the first: only the first and the level-21
            // upload reach 116, giving uploads + 2.
            KPSuperSDK.upLoadUserGameData(activity, data("server D", id, 20), 2);
            KPSuperSDK.upLoadUserGameData(activity, data("server D", id, 21), 2);
            sent = StandInServer.requests("116");
            assertEquals(uploads + 2, sent.size());
            assertEquals("server D", sent.get(uploads).get("servicename"));
            assertEquals(id, sent.get(uploads).get("roleid"));
            assertEquals("20", sent.get(uploads).get("rolelevel"));
            assertEquals("21", sent.get(uploads + 1).get("rolelevel"));
        } finally {
            KPSuperSDKManager.getInstance().getSDKParams().put("KP_Channel", "beltato");
        }
    }

    private static UpLoadData data(String server, String roleId, int level) {
        UpLoadData data = new UpLoadData();
        data.setServerName(server);
        data.setRoleName("role");
        data.setRoleId(roleId);
        data.setRoleLevel(level);
        return data;
    }

    /**
     * Compares the fields a role upload sends; the level is compared as text because the recorded
     * requests hold strings.
     */
    private static void assertRole(Map<String, String> sent, String server, String role, String openId, String level) {
        assertEquals(server, sent.get("gameserver"));
        assertEquals(role, sent.get("rolename"));
        assertEquals(openId, sent.get("uopenid"));
        assertEquals(level, sent.get("rolelevel"));
    }

    /**
     * The toast uses its own view, so its text is read from the pay_toast_message_tv widget
     * instead of from ShadowToast's text.
     */
    private static String toast(Activity activity) {
        Flow.until(() -> ShadowToast.getLatestToast() != null);
        return ((TextView) ReflectResource.getInstance(activity)
                .getWidgetView(ShadowToast.getLatestToast().getView(), "pay_toast_message_tv")).getText().toString();
    }
}
