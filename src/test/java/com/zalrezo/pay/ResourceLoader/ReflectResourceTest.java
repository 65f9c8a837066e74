/*
 * Copies the resource APK from the application's assets to KP_RES_URI under the files directory,
 * then has ReflectResource inflate a layout and find a widget inside it by name. It checks that
 * the inflated layout uses the same Resources as ReflectResource.proxyContext.
 */
package com.zalrezo.pay.ResourceLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zalrezo.pay.constants.PayConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReflectResourceTest {

    @Test
    public void inflatesLayoutFromCopiedResourceApkByName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = new File(context.getFilesDir(), PayConstants.KP_RES_URI);
        // mkdirs makes any directories in KP_RES_URI, so the FileOutputStream can create the file.
        apk.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(PayConstants.KP_RES_NAME);
             OutputStream out = new FileOutputStream(apk)) {
            in.transferTo(out);
        }

        // The copy is written before getInstance, so the instance can find the APK at that path.
        ReflectResource resource = ReflectResource.getInstance(context);
        View layout = resource.getLayoutView("pay_toast_bg_layout");
        assertNotNull(layout);
        TextView message = (TextView) resource.getWidgetView(layout, "pay_toast_message_tv");
        assertNotNull(message);
        // Equal Resources means the layout was inflated through the proxy context, not the
        // application's own resources.
        assertEquals(layout.getContext().getResources(), ReflectResource.proxyContext.getResources());
    }
}
