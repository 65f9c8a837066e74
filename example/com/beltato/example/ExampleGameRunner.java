/*
 * Drives ExampleGameActivity end to end in a Robolectric test. It registers an account with
 * StandInServer, mounts Flow, builds the activity through its full setup lifecycle and waits for
 * the login dialog the SDK opens. It then finds the dialog's phone and password fields by resource
 * name through ReflectResource, fills them in and clicks login. After that it waits until the game
 * shows a login outcome, prints the new screen lines after each stage and draws the window into a
 * PNG.
 */
package com.beltato.example;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.zalrezo.pay.ResourceLoader.ReflectResource;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.Flow;
import server.StandInServer;

/**
 * Runs the example game under Robolectric against the stand-in server: prints what the SDK hands back at each
 * step and saves the game's screen as target/example-game.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleGameRunner {
    /**
     * The same constants go to addAccount and into the dialog fields, so both sides see identical
     * credentials.
     */
    private static final String PHONE = "13900000001";
    private static final String PASSWORD = "play1234";

    @Test
    public void run() throws Exception {
        System.out.println("[example] server: " + System.getProperty(StandInServer.PROPERTY));
        StandInServer.addAccount("example_player", PHONE, PASSWORD);
        // The account is added and Flow mounted before the activity exists, because setup() runs
        // onCreate, and onCreate starts auth at once.
        Flow.mount();

        ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        ExampleGameActivity activity = game.get();
        // If Flow.until returns without a dialog having appeared, the null check below ends the
        // run early.
        Flow.until(() -> ShadowDialog.getLatestDialog() != null);
        print(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null) {
            System.out.println("[example] login: the SDK opened no dialog");
            return;
        }
        // Fragments are only listed, to show what the SDK put on screen.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            System.out.println("[example] login: the SDK opened " + fragment.getClass().getName());
        }

        // the player types the phone number and password into the SDK's dialog
        View root = dialog.getWindow().getDecorView();
        // getInstance(activity) also points the shared ReflectResource at this activity; widget
        // ids are resolved by name from the resource package.
        ReflectResource res = ReflectResource.getInstance(activity);
        ((EditText) res.getWidgetView(root, "beltato_pay_login_accout_ed")).setText(PHONE);
        ((EditText) res.getWidgetView(root, "beltato_pay_login_pwd_ed")).setText(PASSWORD);
        res.getWidgetView(root, "beltato_pay_login_login_bt").performClick();
        // Success, failure and cancel lines all contain "login: ", so this waits for whichever
        // comes first.
        Flow.until(() -> activity.shown().toString().contains("login: "));
        print(activity);

        View screen = activity.getWindow().getDecorView();
        // setup() has already laid out the decor view, so its width and height size the bitmap;
        // native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/example-game.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[example] screen saved: " + png.getAbsolutePath());
        // Runs the rest of the lifecycle, so the activity passes pause, stop and destroy on to
        // KPSuperSDK.
        game.pause().stop().destroy();
    }

    private static int printed;

    private static void print(ExampleGameActivity activity) {
        String[] lines = activity.shown().toString().split("\n");
        for (; printed < lines.length; printed++) {
            System.out.println("[example] " + lines[printed]);
        }
    }
}
