/*
 * Checks that a sign-in flagged for anti-addiction, with no ID card, opens
 * AntiAddictionWebActivity on the address the login result gives. GameSteps drives the game
 * through authentication and sign-in. The test then reads back the activities the application
 * started, builds the matching page and compares the URL its WebView loaded.
 */
package com.zalrezo.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.model.response.LoginResult;
import com.zalrezo.pay.util.UserUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GameSteps;

/** A sign-in whose result asks for anti-addiction and has no ID card opens the registration page. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionJobTest {

    @After
    public void leave() {
        // Runs after every test so the next one starts with no game signed in.
        GameSteps.leave();
    }

    @Test
    public void signInAskingForItWithoutIdCardOpensThePage() {
        Activity game = GameSteps.authed();
        // The true argument is the one difference from an ordinary sign-in, and the page is
        // expected only because of it.
        GameSteps.signIn(game, true);
        // Advancing the main looper one second lets posted or delayed work after the sign-in run
        // before the started activities are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Every started intent is drained and the last one aimed at AntiAddictionWebActivity is
        // kept, so other activities started on the way do not hide it.
        Intent page = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(AntiAddictionWebActivity.class.getName()))
                page = i;
        assertNotNull(page);
        Activity activity = Robolectric.buildActivity(AntiAddictionWebActivity.class, page).setup().get();
        WebView web = (WebView) ReflectResource.getInstance(activity)
                .getWidgetView(activity.getWindow().getDecorView(), "beltato_pay_wb");
        LoginResult login = UserUtil.getLoginResult();
        assertEquals(login.getVurl() + "?" + login.getVdata(), shadowOf(web).getLastLoadedUrl());
    }
}
