/*
 * Tests that the settings guide appears only when the http.agent system property carries a MIUI
 * marker, both as a dialog fragment after auth and as GuideActivity through startGuide, and that
 * ticking the never-notify box stops it from appearing again. onMiui adds the marker and clears
 * the stored is_guide_key choice, so each test starts with the guide allowed. The agent is a
 * JVM-wide property, so restoreAgent puts the value captured at construction back after every
 * test.
 */
package com.zalrezo.pay.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.widget.CheckBox;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.activity.GuideActivity;
import com.zalrezo.pay.dialog2.GuideDialog;
import com.zalrezo.pay.util.KPAppSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Flow;
import server.GameSteps;

/** On MIUI the settings guide shows (as a dialog after auth, or as an activity) until "never notify" is chosen. */
@RunWith(RobolectricTestRunner.class)
public class GuideJobTest {

    /**
     * Captured before any test changes it; System.setProperty rejects a null value, so
     * restoreAgent needs this property to be set.
     */
    private final String agent = System.getProperty("http.agent");
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreAgent() {
        System.setProperty("http.agent", agent);
    }

    @Test
    public void authOnMiuiShowsTheGuideDialogUntilNeverNotify() {
        onMiui();
        Activity game = GameSteps.authed();
        // The guide dialog is looked up by the fragment tag it is added under.
        Fragment guide = game.getFragmentManager().findFragmentByTag("");
        assertTrue(guide instanceof GuideDialog);
        ReflectResource views = ReflectResource.getInstance(game);
        // The go-to-settings button starts an activity whose data is this app's package URI.
        views.getWidgetView(guide.getView(), "beltato_pay_gosetting_bt").performClick();
        assertEquals("package:" + game.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());

        ((CheckBox) views.getWidgetView(guide.getView(), "beltato_pay_nervernotify_cb")).setChecked(true);
        ((GuideDialog) guide).getDialog().onBackPressed();
        Flow.until(() -> true);
        // After never-notify is ticked and the dialog is dismissed, the fragment is gone.
        assertNull(game.getFragmentManager().findFragmentByTag(""));
        // With never-notify stored, asking for the guide again adds no fragment.
        BeltatoMainPay.startGuideForDialog(game);
        Flow.until(() -> true);
        assertNull(game.getFragmentManager().findFragmentByTag(""));
    }

    @Test
    public void startGuideOpensTheGuideActivityOnMiuiUntilNeverNotify() {
        // The stored choice is cleared but the agent has no marker, so no activity starts.
        KPAppSetting.getInstance(app).saveBooleanKey("is_guide_key", false);
        BeltatoMainPay.startGuide(app);
        assertNull(shadowOf(app).getNextStartedActivity());

        onMiui();
        BeltatoMainPay.startGuide(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the guide activity from the intent startGuide sent, so it runs as it would when
        // launched.
        ActivityController<GuideActivity> page = Robolectric.buildActivity(GuideActivity.class, intent).setup();
        ((CheckBox) ReflectResource.getInstance(page.get())
                .getWidgetView(page.get().getWindow().getDecorView(), "beltato_pay_nervernotify_cb")).setChecked(true);
        // Ending the activity's lifecycle stores the ticked choice, so the next startGuide starts
        // nothing.
        page.pause().stop().destroy();
        BeltatoMainPay.startGuide(app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void onMiui() {
        // Appending keeps the original agent and adds the marker the guide checks for.
        System.setProperty("http.agent", agent + " MIUI/V14.0.1");
        KPAppSetting.getInstance(app).saveBooleanKey("is_guide_key", false);
    }
}
