package com.zalrezo.pay.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalrezo.pay.widget.HorizontialListView;

import java.math.BigDecimal;
import java.util.List;

/**
 * 通用工具
 */
public class Utils {

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * 进程 packageName 是否在运行
	 */
	public static boolean isRunning(Context context, String packageName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		// getRunningAppProcesses can return null. That case and a list with no exact process-name
		// match both give false.
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 本应用是否在前台
	 */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())
						&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 金额文字：整数不带小数（6.0 → "6"），否则保留原有小数（0.01 → "0.01"）
	 */
	public static String double2int(double value) {
		// Going through String.valueOf keeps the short decimal text, whereas new BigDecimal(0.01)
		// would expand the binary value. stripTrailingZeros turns 6.0 into 6 and 6.50 into 6.5.
		// toPlainString stops 100.0, stripped to 1E+2, from showing in exponent form, so it prints
		// "100".
		return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
	}

	/**
	 * 是否装有微信（能处理 weixin:// 链接）
	 */
	public static boolean isWeixinAvilible(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
		// True when at least one activity resolves the intent.
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/**
	 * 按所有条目的高度设置 ListView 的高度（外加 extra 像素）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, int extra) {
		ListAdapter adapter = listView.getAdapter();
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each item is built fresh with no convertView and measured with spec 0 (UNSPECIFIED),
			// so it reports its natural height.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers fall only between items. Example: 3 items of 50 px, 2 px dividers and extra 10
		// give 150 + 2×2 + 10 = 164. The max(0, …) keeps an empty adapter from subtracting a
		// divider.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1) + extra;
		listView.setLayoutParams(params);
	}

	/**
	 * 按所有条目的宽度设置横向列表的宽度（外加 extra 像素）
	 */
	public static void setListViewWidthBasedOnChildren(HorizontialListView listView, int extra) {
		ListAdapter adapter = listView.getAdapter();
		int width = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			width += item.getMeasuredWidth();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// No divider term here; the width is the plain sum of item widths plus extra.
		params.width = width + extra;
		listView.setLayoutParams(params);
	}
}
