/*
 * Static names shared by the update code: the folder chain for stored bundles, a resource archive
 * name, a version string, a key table and the parameter names of the update request. For example,
 * CodePush appends KP_RN_PATH, which is KPSuperSDK/Resource/RN, to the app's files directory and
 * adds the bundle version as a subfolder.
 */
package com.zalrezo.codepush;

import java.io.File;

/**
 * 
 * @ClassName: Constants
 * @Description: 静态常量类
 * 
 */
public class Constants {
	/**
	 * 根路径
	 */
	public static String KP_FOLDER_PATH = "KPSuperSDK";
	/**
	 * 资源地址
	 */
	public static String KP_RES_PATH = KP_FOLDER_PATH + File.separator + "Resource";
	/**
	 * RN地址
	 */
	public static String KP_RN_PATH = KP_RES_PATH + File.separator + "RN";
	/**
	 * 资源压缩包名
	 */
	public static String KP_RN_RES_NAME = "KpRNData.zip";

	/**
	 * JAR版本
	 */
	public static String JAR_VERSION = "1.0";

	/**
	 * 
	 * @Fields KEYS : 密钥
	 */
	public static String[] keys = {
			"KEY_PLACEHOLDER_1",
			"KEY_PLACEHOLDER_2",
			"KEY_PLACEHOLDER_3",
			"KEY_PLACEHOLDER_4",
			"KEY_PLACEHOLDER_5",
			"KEY_PLACEHOLDER_6",
			"KEY_PLACEHOLDER_7",
			"KEY_PLACEHOLDER_8"
	};

	/**
	 * URL Key
	 */
	public static String URL_KEY = "UPDATA_URL";

	/*
	 * 请求参数KEY
	 */
	public static String TAG = "tag";
	/**
	 * Parameter names sent in the update request, apart from TAG just above.
	 */
	public static String TAG_ID = "tagid";
	public static String DEVIDE_TYPE = "devicetype";
	public static String IMEI = "imei";
	public static String GAME_SERVER = "gameserver";
	public static String CHANNEL_NAME = "channelname";
	public static String VERSION = "version";
	public static String APPID = "appid";
	public static String CHANNEL_KEY = "channelkey";	
	public static String GAME_ID = "gameid";
	public static String JARVER = "jarver";
}
