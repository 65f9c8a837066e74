/*
 * Shows a plain text screen that logs each SDK step for a demo game. onCreate builds the TextView,
 * reports the creation to KPSuperSDK, then starts auth. Login starts only after auth succeeds, and
 * each outcome appends one line. Every lifecycle override calls super first and then passes the
 * same event to the matching KPSuperSDK static method, so the SDK sees the activity's life in
 * order. shown() returns the text built up so far, so a driver can poll it for results.
 */
package com.beltato.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.model.UserInfo;

import java.util.HashMap;

/** The host game's part: it forwards its lifecycle, authorises, logs in and shows what came back. */
public class ExampleGameActivity extends Activity {
    /**
     * Holds every status line and is also the content view, so the log is exactly what the screen
     * draws.
     */
    private TextView screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = new TextView(this);
        screen.setTextSize(18);
        screen.setPadding(32, 32, 32, 32);
        setContentView(screen);
        show("Example game");
        // The SDK is told about the creation before auth is requested.
        KPSuperSDK.onCreate(this);
        // An empty parameter map is passed, and login starts only from onAuthSuccess, so a failed
        // auth never opens the login flow.
        KPSuperSDK.auth(this, new HashMap<String, String>(), new KPAuthCallBack() {
            @Override
            public void onAuthSuccess() {
                show("auth: success");
                // The outer activity is named explicitly because a plain this here would be the
                // anonymous auth callback; the trailing empty string is the gameAttach argument.
                KPSuperSDK.login(ExampleGameActivity.this, new KPLoginCallBack() {
                    @Override
                    public void onLoginSuccess(UserInfo user) {
                        // All three login outcomes begin with "login: ", so a driver can wait on
                        // that single prefix whichever one arrives.
                        show("login: success, username=" + user.getUsername() + ", userid=" + user.getUserid()
                                + ", token=" + user.getToken());
                    }

                    @Override
                    public void onLoginFailed() {
                        show("login: failed");
                    }

                    @Override
                    public void onLoginCanceled() {
                        show("login: canceled");
                    }
                }, "");
            }

            @Override
            public void onAuthFailed() {
                show("auth: failed");
            }
        });
    }

    /** What the game shows, one line per step. */
    public CharSequence shown() {
        return screen.getText();
    }

    private void show(String line) {
        // append keeps earlier lines, and the newline is what ExampleGameRunner.print splits on.
        screen.append(line + "\n");
    }

    @Override
    protected void onStart() {
        super.onStart();
        KPSuperSDK.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        KPSuperSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KPSuperSDK.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        KPSuperSDK.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        KPSuperSDK.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KPSuperSDK.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The events from here on carry only their data, not the activity.
        KPSuperSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KPSuperSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        KPSuperSDK.onConfigurationChanged(newConfig);
    }
}
