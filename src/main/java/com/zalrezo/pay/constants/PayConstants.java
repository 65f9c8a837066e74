/*
 * Global configuration shared across the SDK. It holds fixed codes for payment types, login and
 * binding sources and data types, plus mutable statics for app identity, preference names and
 * storage paths that callers assign at runtime. Server URLs and several paths are built from other
 * values when the class loads, so reassigning their parts later does not change them.
 */
package com.zalrezo.pay.constants;

import com.zalrezo.pay.model.ScreenType;

public class PayConstants {
    /**
     * getApi forces this back to false during class loading, so any other value must be set after
     * PayConstants is initialised.
     */
    public static boolean IS_SHOW_TOAST = false;
    /**
     * Check sources 11 to 13 sit apart from the FROM_* check codes 1 to 3, so the two sets never
     * collide.
     */
    public static final int CHECK_FROM_FIND_PASSWD_NAME_DIALOG = 13;
    public static final int CHECK_FROM_FIND_PASSWD_TEL_DIALOG = 12;
	/** 从找回账号页面过来的验证 */
	public static final int CHECK_FROM_FIND_ACCOUNT_DIALOG = 11;
	public static boolean ISACTIVE = true;
	/**
	 * The default app id is 1, and GAME_ID stays empty until it is assigned at runtime.
	 */
	public static String APPID = "1";
    public static String GAME_ID= "";
	/**
	 * Codes repeat across groups: 1 means tel check here but gift details in the gift group, so
	 * compare a code only within its own group.
	 */
	public static final int FROM_TEL_CHECK = 1;
	public static final int FROM_EMAILL_CHECK = 2;
	public static final int FROM_EDIT_PASSWORD = 3;
    public static final int FROM_GIFTCENTER = 0;
    public static final int FROM_GIFT_DETEILS = 1;
    public static final int FROM_VIPCENTER = 2;

	/**
	 * The data type codes do not follow declaration order: ALL 0, VIP 1, COMMONT 2, SEARCH 3.
	 */
	public static final int ALL_DATA_TYPE = 0;
	public static final int COMMONT_DATA_TYPE = 2;
	public static final int VIP_DATA_TYPE = 1;
	public static final int SEARCH_DATA_TYPE = 3;
    //安卓SDK版本
    public static String JAR_VERSION = "6.1.6";
	public static final String RES_MD5_VALUE = "91D479FB269E8DAF21F64338BB3C06C3";

    /**
     * A mutable screen type that starts as ScreenType.SCREEN_LAND.
     */
    public static int CURRENT_SCREEN_TYPE = ScreenType.SCREEN_LAND;

	/**
	 * getApi returns OUT_URL, whatever configType holds, unless the kpsdk.server property names another server.
	 */
	private static final int configType=2;
	private static final int CONFIG_TYPE_IN=1;
	private static final int CONFIG_TYPE_OUT=2;
	private static final int CONFIG_TYPE_XM=3;

	//内网
	private static final String IN_URL="http://192.168.86.3:8082";
	//外网
	private static final String OUT_URL="https://sdk.service.example";


	/**
	 * Runs during static initialisation, from GET_NET_ADDRESS_URL; OUT_URL is a compile-time
	 * constant, so it is already set. kpsdk.server must be set before this class loads.
	 */
	private static final String getApi(){
		// Static fields initialise in textual order, so this write runs after IS_SHOW_TOAST's own
		// initialiser and leaves it false.
		IS_SHOW_TOAST=false;
		// When kpsdk.server is set to a value S, GET_NET_ADDRESS_URL becomes S followed by
		// /api/GetInterfaceAddress.
		return System.getProperty("kpsdk.server", OUT_URL);
	}
	/**
	 * Evaluates to getApi() + "/api/GetInterfaceAddress" once, at class load.
	 */
	public static final String GET_NET_ADDRESS_URL=getApi()+"/api/GetInterfaceAddress";
	/**
	 * Reads the same kpsdk.server property, so one override redirects both URLs; only the fallback
	 * host differs.
	 */
	public static final String SDK_HELP_URL=System.getProperty("kpsdk.server", "https://webapi.vendor.example")+"/api/OpenApi/GetSdkHelpList";

	
    /*
     * 支付回调
     */
	public static final String PAY_CALLBACK_KEY = "pay_callback_key";
	/*
	 * 登录回调
	 */
	public static final String LOGIN_CALLBACE_KEY = "login_callback_key";
	/*
	 * 注册回调
	 */
	public static final String REGISTER_CALLBACK_KEY ="register_callback_key";
	/*
	 * 授权登录回调
	 */
	public static final String AUTH_CALLBACK_KEY = "auth_callback_key";
	/*
	 * 支付宝app支付使用
	 */
	public static final String PAY_URL_KEY = "pay_url_key";
	/*
	 * 支付设置数据key       若设置版本有新增内容,请修改此key的值进行更新
	 */
    public static  final String PAY_SETTING_KEY = "pay_setting_key";
    
	/*
	 * 支付方式：支付宝支付，数值为1
	 */
	public static int PAY_TYPE_ALIPAY = 1;
	/*
	 * 支付方式：卡支付,数值为2
	 */
	public static int PAY_TYPE_CARDPAY = 2;

	/*
	 * 支付方式：微信支付，数值为3
	 */
	public static int PAY_TYPE_WEIXIN = 3;
	
	/*
	 * 支付方式：卡币支付，数值为4
	 */
	public static int PAY_TYPE_COIN = 4;
	
	/*
	 * 支付方式：无卡支付，数值为5
	 */
	public static int PAY_TYPE_ONLIRECHARE = 5;
	/*
	 * 支付方式：支付宝二维码扫码支付，数值为6
	 */
	public static int PAY_TYPE_ALIPAY_CODE = 6;
	/*
	 * 支付方式：微信扫码支付，数值为7
	 */
	public static int PAY_TYPE_WEIXIN_CODE = 7;
	/*
	 * SharePreference文件的标识 唯一标识，为所有手游sdk公用
	 */
	public static String SP_NAME = "kaopusdk_sp";

	/**
	 * A second preference file name, distinct from SP_NAME.
	 */
	public static String SP_NAME_TEL = "kaopusdk_sp_tel";
	/*
	 * SharePreference文件的标识 此次存储账号，用户之后记住自动登录
	 */
	public static String ACCOUNT_KEY = "account_key";
	public static String ACCOUNT_RESET_KEY = "account_reset_key";
	public static String LAST_ACCOUNT_TYPE_KEY = "last_account_tppe";
	/**
	 * Stored entries are found only under this exact text, so renaming any of these keys makes
	 * previously saved account data unreachable.
	 */
	public static String LAST_ACCOUNT_KEY = "last_account_key";

	/**
	 * With no initialiser, these stay null until assigned; concatenating an unset one, as
	 * DownLoadConstants does with GAME_NAME, yields the text null.
	 */
	public static String PackageName;
	public static String GAME_NAME;
	public static String TAG;
	public static String TAG_ID;
	public static String OPEN_ID;
	public static String CHANNEL_KEY;
	public static String APP_VERSION;
	public static String IMEI;
	public static String PARAM;

	/**
	 * Binding request codes: phone is 1 and username is 0.
	 */
	public static final int PHONE_BINDING_REQUEST = 1;
	public static final int USERNAME_BINDING_REQUEST = 0;
	
	/**
	 * Login sources: tel is 1, name is 2 and password check is 3.
	 */
	public static final int LOGIN_FROM_NAME = 2;
	public static final int LOGIN_FROM_TEL = 1;
	public static final int LOGIIN_FROM_CHECK_PASSWORD = 3;

	public static final int ACTION_FROM_DIALOG = 1;
	public static final int ACTION_FROM_WINDOW = 2;
    /** 切换账号是否显示 */
    public static boolean SWITCH_ACCOUNT=true;

	public static final int USER_CENTER_ADVERT_TYPE = 1;
	public static final int LOGIN_SUCCESS_ADVERT_TYPE = 2;

	/**
	 * 是否全屏展示
	 */
	public static boolean FULL_SCREEN = true;
	
	/**
	 * 计算四组账号AUTH_KEY所用的原始key
	 */
	public static String[] oauthkeys = new String[] { "YOUR_OAUTH_KEY_1",
			"YOUR_OAUTH_KEY_2",
			"YOUR_OAUTH_KEY_3",
			"YOUR_OAUTH_KEY_4" };
	/**
	 * SDK文件保存目录
	 */
	public static String KP_FOLDER_PATH = "KPSuperSDK/";
	/**
	 * Concatenated at load into KPSuperSDK/Crash/; reassigning KP_FOLDER_PATH afterwards leaves it
	 * unchanged.
	 */
	public static String KP_CRASH_PATH = KP_FOLDER_PATH + "Crash/";
	public static String KP_LOG_PATH = "Log/";
	public static String KP_CHECK_PATH = "Check/";
	public static String KP_SCREEN_SHOT_PATH ="ScreenShort/";
	public static String KP_PUBLIC_PATH = "Public/";
	public static String KP_DB_PATH = "DataBase/";
	public static String KP_RES_PATH = "Resource/";
	public static String KP_RES_NAME = "KPResApk.apk";
    public static String KP_RN_RES_NAME = "KpRNData.zip";
	/**
	 * 存储账号的xml名字
	 */
	public static String ACCOUNT_TABLE_NAME = "account_table.xml";

	public static String KP_RES_PACKAGE_NAME = "com.beltato.res";
	/**
	 * The relative path KPSuperSDK/Resource/KPResApk.apk, fixed at load from three fields declared
	 * earlier.
	 */
	public static String KP_RES_URI = KP_FOLDER_PATH + KP_RES_PATH
			+ KP_RES_NAME;
}
