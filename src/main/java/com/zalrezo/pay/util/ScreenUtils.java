/*
 * Converts dp and sp to pixels using the display's density and scaledDensity, and reads the screen
 * width.
 */
package com.zalrezo.pay.util;

import android.content.Context;

/**
 * 屏幕尺寸和单位换算
 */
public class ScreenUtils {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest. Example: 10dp at density 2.75 is 27.5
		// + 0.5, giving 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
