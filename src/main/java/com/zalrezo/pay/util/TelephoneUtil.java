/*
 * Reads device and network details for callers that report on the device: brand, model, OS
 * version, screen size, network type, Wi-Fi MAC, operator name, IMEI, and a string match on build
 * fields. Most methods return raw platform values. Only the MAC and IMEI reads catch exceptions,
 * returning an empty string and null respectively.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 设备信息
 */
public class TelephoneUtil {

	public static String getDeviceBrandName() {
		return Build.BRAND;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 屏幕分辨率，如 "1080*1920"
	 */
	public static String getDisplayMetrics(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Width always comes first, so the text follows the current orientation. The same screen
		// reads "1080*1920" in portrait and "1920*1080" in landscape.
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}

	/**
	 * 当前网络类型（ConnectivityManager.TYPE_*），无网络时为 "-1"
	 */
	public static String getNetType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// The result is the numeric ConnectivityManager type as text, for example "1" for
		// TYPE_WIFI and "0" for TYPE_MOBILE; no active network gives "-1".
		return info == null ? "-1" : String.valueOf(info.getType());
	}

	public static String getLocalMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Any exception here, such as a missing permission or a null Wi-Fi service, becomes an
			// empty string.
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getNetworkOperators(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getNetworkOperatorName();
	}

	/**
	 * 设备 IMEI，取不到（无权限或系统不允许）时为 null
	 */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return manager.getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 是否运行在天天或 Beltato 模拟器中
	 */
	public static boolean isTianTianOrBeltaTo(Context context) {
		// Four build fields are joined and lowercased with Locale.US, so the checks ignore case
		// and are not affected by locale-specific casing. Any one of the three markers anywhere in
		// the joined text gives true.
		String device = (Build.MANUFACTURER + " " + Build.BRAND + " " + Build.MODEL + " " + Build.PRODUCT)
				.toLowerCase(Locale.US);
		return device.contains("tiantian") || device.contains("ttvm") || device.contains("beltato");
	}
}
