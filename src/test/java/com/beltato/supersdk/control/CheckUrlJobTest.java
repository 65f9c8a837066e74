/*
 * Checks the check-URL path end to end: after auth and sign-in, KPSuperSDK.getCheckUrl reports a
 * URL through the registered callback, and the test opens that URL and expects code 1 with the
 * signed-in user's openid. The callback is set before getCheckUrl because the result arrives only
 * through it.
 */
package com.beltato.supersdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.callback.KPGetCheckUrlCallBack;
import com.beltato.supersdk.model.UserInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Flow;
import server.GameSteps;

/** The deprecated check URL: the server's address with the signed-in user's signed query, which the server accepts. */
@RunWith(RobolectricTestRunner.class)
public class CheckUrlJobTest {

    @After
    public void leave() {
        GameSteps.leave();
    }

    @Test
    public void checkUrlCarriesTheUsersSignedQuery() throws Exception {
        Activity game = GameSteps.authed();
        UserInfo user = GameSteps.signIn(game, false);
        final String[] url = {null};
        KPSuperSDK.setGetCheckUrlCallBack(new KPGetCheckUrlCallBack() {
            public void onGetCheckUrlSuccess(String checkUrl) {
                url[0] = checkUrl;
            }

            public void onGetCheckUrlFailed() {
                // A failure stores "failed" so the wait still ends and the contains check fails
                // with that text as its message.
                url[0] = "failed";
            }
        });
        KPSuperSDK.getCheckUrl();
        assertTrue(Flow.until(() -> url[0] != null));

        assertTrue(url[0], url[0].contains("?devicetype=android&imei="));
        try (InputStream in = new URL(url[0]).openStream()) {
            // The \A delimiter makes Scanner return the whole response body as a single token.
            JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            assertEquals(1, answer.getInt("code"));
            assertEquals(user.getOpenid(), answer.getJSONObject("data").getString("openid"));
        }
    }
}
