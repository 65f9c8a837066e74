/*
 * Shows a short Toast from any thread. On the main thread it shows at once; otherwise the same
 * call is posted to a Handler bound to the main looper.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 提示，可在任意线程调用：非主线程时转到主线程显示。
 */
public class ToastUtil {

	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	public static void showToast(final String text, final Context context) {
		// Comparing loopers detects the main thread. A background thread without its own looper
		// cannot build a Toast, hence the hand-off.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			HANDLER.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
