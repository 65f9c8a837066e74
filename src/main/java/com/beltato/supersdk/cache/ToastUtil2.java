/*
 * Entry points for showing toasts: the three-argument showToast posts a ToastRunnable to the main
 * looper, which reuses the shared toast and lock declared here.
 */
package com.beltato.supersdk.cache;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 类ToastUtil2.java的实现描述：SDK 专用的单例模式Toast
 */
public final class ToastUtil2 {
	private static Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Parsed from the legacy string SDK field; ToastRunnable compares it with API level 14.
	 */
	final static int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
	/**
	 * Package-private so ToastRunnable can create it once and reuse it; accessed only while
	 * holding lock.
	 */
	static Toast toast = null;
	static Object lock = new Object();

	public static void showToast(final Context context, final String text, final int duration) {
		handler.post(new ToastRunnable(context, text, duration));
	}

	public static void showToast(final String text, Context context) {
		// Runs on the calling thread, which must have a Looper.
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}



}
