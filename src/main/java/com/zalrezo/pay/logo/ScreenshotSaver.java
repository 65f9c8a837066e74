/*
 * Draws a view into a bitmap, writes it as a timestamped PNG, and can then register it with the
 * gallery and open it in a viewer dialog. Everything up to the gallery insert sits in one try
 * block, so any failure logs and returns before a viewer is shown.
 */
package com.zalrezo.pay.logo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a view as a PNG under KPSuperSDK/ScreenShort/ on external storage, optionally copies it
 * into the system gallery and opens the screenshot viewer.
 */
public class ScreenshotSaver {

    /**
     * Handed in by the caller with each save.
     */
    public static class ScreenshotCallback {
    }

    private Context mContext;

    public ScreenshotSaver(Context context) {
        mContext = context;
    }

    /**
     * @param toGallery  also insert the picture into the system gallery
     * @param showViewer open DialogManager's screenshot viewer on the saved file
     */
    public void saveScreenshot(View view, ScreenshotCallback callback, boolean toGallery, boolean showViewer) {
        String path;
        try {
            // Sized from the view's current width and height; a view with zero size makes
            // createBitmap throw, which ends the save.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File dir = new File(Environment.getExternalStorageDirectory(),
                    PayConstants.KP_FOLDER_PATH + PayConstants.KP_SCREEN_SHOT_PATH);
            dir.mkdirs();
            String name = "screenshot_" + System.currentTimeMillis() + ".png";
            File file = new File(dir, name);
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // Closed even when compress throws, before the exception reaches the outer catch.
                out.close();
            }
            // Frees the pixel memory once the file is written; the bitmap is not touched
            // afterwards.
            bitmap.recycle();
            path = file.getAbsolutePath();
            if (toGallery) {
                // A failed gallery insert also aborts, so no viewer opens even though the file was
                // written.
                MediaStore.Images.Media.insertImage(mContext.getContentResolver(), path, name, null);
            }
        } catch (Exception e) {
            LogUtil.e("screenshot failed: " + e.getMessage());
            return;
        }
        if (showViewer) {
            // Reached only after a complete save, so path is always set here.
            DialogManager.getInstance().showScreenshotViewDialog(mContext, path);
        }
    }
}
