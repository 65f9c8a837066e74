/*
 * Shared mutable download state, plus a save folder and an apk name fixed once at class load.
 */
package com.zalrezo.pay.constants;

import android.os.Environment;

import com.zalrezo.pay.util.CharUtil;

import java.io.File;

public class DownLoadConstants {

	public static boolean isPrepareDownLoad=false;
	public static String sdkUrl="";
	public static String filePath="";
	/**
	 * Evaluated once: the external storage root followed by KPSuperSDK/Public/ from PayConstants.
	 */
	public static String saveDir = Environment.getExternalStorageDirectory()
			.toString() + File.separator + PayConstants.KP_FOLDER_PATH + PayConstants.KP_PUBLIC_PATH;

	/**
	 * Built once from GAME_NAME; if that field is still unset at this point, the name begins with
	 * the text null.
	 */
	public static String fileName = PayConstants.GAME_NAME + CharUtil.getRandomString(15)
			+ ".apk";

}
