/*
 * Starts other apps. One method hands an APK file to the system installer. The other launches an
 * installed package and reports through a RequestCallBack whether a launch intent existed.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalrezo.pay.callback.RequestCallBack;

import java.io.File;

/**
 * 应用安装与启动
 */
public class PackageUtil {

	/**
	 * 调起系统安装界面安装 apkPath
	 */
	public static void installApplicationNormal(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// NEW_TASK lets this start from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 启动已安装的应用 packageName；未安装时回调 onfailure
	 */
	public static void lanuchApk(Context context, String packageName, RequestCallBack callBack) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// getLaunchIntentForPackage returns null when the package is missing or has no launcher
		// activity. In that case onfailure gets null and nothing starts.
		if (intent == null) {
			callBack.onfailure(null);
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// onSuccess only means startActivity returned without throwing, not that the target app
		// finished launching.
		callBack.onSuccess(null);
	}
}
