/*
 * Signs a user in through GameSteps, then drives UserOnlineActiveReceiver by hand with time-tick
 * intents after backdating the start and end timestamps stored in KPAppSetting. It counts the
 * requests StandInServer has recorded under "60", so it can tell whether a tick sent an
 * online-time report. AsyncTask work runs inline so a tick's report lands before the count is
 * read. GameSteps.leave runs after the test.
 */
package com.beltato.supersdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.beltato.supersdk.model.UserInfo;
import com.zalrezo.pay.util.KPAppSetting;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.Flow;
import server.StandInServer;
import server.GameSteps;

/** After sign-in the time tick counts online time: each half hour is reported. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTimeJobTest {

    @After
    public void leave() {
        GameSteps.leave();
    }

    private static final long MINUTE = 60 * 1000L;

    @Test
    public void halfAnHourOnlineIsReportedForTheUser() {
        Activity game = GameSteps.authed();
        UserInfo user = GameSteps.signIn(game, false);
        UserOnlineActiveReceiver receiver = UserOnlineActiveReceiver.getUserOnlineActiveReceiver();
        assertNotNull(receiver);
        // Running AsyncTask bodies on the calling thread means any report a tick starts has
        // reached the server by the time tick returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        KPAppSetting setting = KPAppSetting.getInstance(game);
        // Counts are compared against this baseline, so requests already recorded under "60" in
        // the same process don't matter.
        int reports = StandInServer.requests("60").size();

        // 29 minutes online, last tick a minute ago: not yet
        long now = System.currentTimeMillis();
        setting.saveLongKey("status_time_star", now - 29 * MINUTE);
        setting.saveLongKey("status_time_end", now - MINUTE);
        tick(receiver, game);
        assertEquals(reports, StandInServer.requests("60").size());

        // 31 minutes: reported for the signed-in user, and the next half hour starts
        setting.saveLongKey("status_time_star", now - 31 * MINUTE);
        tick(receiver, game);
        List<Map<String, String>> sent = StandInServer.requests("60");
        assertEquals(reports + 1, sent.size());
        assertEquals(user.getOpenid(), sent.get(reports).get("openid"));
        // The stored start moves to at least the "now" taken before both ticks, so the 31 minutes
        // are not counted again.
        assertTrue(setting.loadLongKey("status_time_star", 0) >= now);
    }

    /**
     * Delivers the tick straight to the receiver with the application context, then passes once
     * through Flow.until with a condition that already holds.
     */
    private static void tick(UserOnlineActiveReceiver receiver, Activity game) {
        receiver.onReceive(game.getApplicationContext(), new Intent(Intent.ACTION_TIME_TICK));
        Flow.until(() -> true);
    }
}
