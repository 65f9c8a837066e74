/*
 * Keeps strings and primitive values in a private SharedPreferences file named
 * NetAddressUriSetting, separate from the file KPSDKParams uses, behind a lazily built singleton.
 * It also declares a long list of short numeric string constants; nothing in this class binds them
 * to stored entries, so a caller passes one as the key to the load and save methods. All writes
 * share one Editor and commit at once, and reads go straight to the preferences.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 网络请求地址配置
 * 
 */
public class NetAddressUriSetting {

	/**
	 * Storage compares these constants only by their string value, so their names, grouping and
	 * order of declaration have no effect on which entry is read or written.
	 */
	public static final String DEEP_IS_DEBUG = "99999";
	public static final String VOUCHERS_SHOW_STATUS_KEY = "99998";
	public static final String GET_VOUCHERS_URL_KEY = "99997";
	public static final String GET_SOURCE_URL_CONFIG_KEY = "99";
	public static final String GET_CHECK_CODE_KEY = "98";
	public static final String GET_USER_SIGNINFO_KEY = "97";
	public static final String CHANGEUSERINFOV2_KEY = "96";

	/**
	 * Values are not in numeric order and leave gaps. A new constant only needs a value that no
	 * other constant holds, unless it is meant to share an entry.
	 */
	public static final String LOGIN_URL_KEY = "1";// 登录
	public static final String SEND_EMAIL_URL_KEY = "3";
	public static final String GET_USERINFO_URL_KEY = "4";// 请求账号的相关验证信息
	public static final String UPDAET_PWD_URL_KEY = "6";
	public static final String RECHARGE_RECORD_URL_KEY = "7";// 充值记录
	public static final String GET_MESSAGELIST_URL_KEY = "8";// 获取消息列表
	public static final String QUERY_MSG_URL_KEY = "24";
	public static final String READ_MSG_URL_KEY = "21";
	public static final String ALIPAY_URL_KEY = "10";// alipay 支付
	public static final String TENPAY_URL_KEY = "11";
	public static final String YEE_PAY_URL_KEY = "13";

	public static final String ONLINE_PAY_URL_KEY = "12";
	public static final String GET_AMOUNTLIST_URL_KEY = "14";
	public static final String CONSUME_AMOUNT_URL_KEY = "15";
	public static final String SET_EMAIL_URL_KEY = "20";
	public static final String AUTH_URL_KEY = "19";
	public static final String SET_USERGAMEROLE_URL_KEY = "22";
	public static final String UPDATE_VERSION_URL_KEY = "23";
	public static final String REGISTER_URL_KEY = "26"; // 注册
	public static final String REGISTER_CHENCK_CODE_URL_KEY = "27";
	public static final String REGISTER_USER_NAME_URL_KEY = "28";
	public static final String REGISTER_TEL_URL_KEY = "29";
	public static final String LOGIN_PHONE_URL_KEY = "30";

	public static final String BINGD_TEL_URL_KEY = "31";
	public static final String BINGD_EMAIL_URL_KEY = "32";

	public static final String CHANGE_PASSWD_URL_KEY = "33";// 修改密码请求接口
	public static final String CHANGE_PASSWD_BY_TEL_URL_KEY = "34";
	public static final String CHANGE_PASSWD_BY_EMAIL_URL_KEY = "35";
	public static final String FIND_PASSWD_BY_TEL_URL_KEY = "36";
	public static final String FIND_PASSWD_BY_EMAIL_URL_KEY = "37";
	public static final String FIND_ACCOUNT_BY_TEL_URL_KEY = "38";// 根据电话找账号
	public static final String FIND_ACCOUNT_BY_EMAIL_URL_KEY = "39";// 根据邮箱找账号
	public static final String CHANGE_USER_INFO_URL_KEY = "40"; // 修改个人资料
	public static final String GET_BINDING_INFO_URL_KEY = "41"; // 获取绑定信息
	public static final String CHANGE_EMAIL_URL_KEY = "42"; // 修改邮箱
	public static final String GET_TEL_CHECKCODE_URL_KEY = "43";
	public static final String VALID_TEL_CODE_URL_KEY = "44";
	public static final String CHANGE_TEL_BY_EMAIL_URL_KEY = "45";
	public static final String CHECK_EMAIL_CHANGE_TEL_URL_KEY = "46";
	public static final String USER_UNBIND_EMAIL = "47";

	public static final String DEEP_LOGIN_KEY = "49"; // 自己的服务器登录url
	public static final String DEEP_LOAD_CALLBACK_URL_KEY = "51";
	public static final String DEEP_CREATE_ORDER_KEY = "50"; // 自己的服务器创建订单
	public static final String GET_VOUCHERS_LIST_KEY = "54"; /* 现金券列表 */
	public static final String VOUCHERS_CREATE_ORDER_KEY = "53";
	public static final String GET_USABLE_VOUCHER_KEY = "55"; /* 获取可用现金券 */
	public static final String GET_USER_GAME_LIST_KEY = "56"; /* 获取用户游戏 */
	public static final String VOUCHERS_RECHARGE_KEY = "57";
	public static final String GET_ADVERT_LIST_KEY = "58";
	public static final String USER_CLICK_ADVERT_KEY = "59";
	public static final String USER_ONLINE_ACTIVE_KEY = "60";
	public static final String UC_PAY_WEB_ALIPAY_KEY = "62"; // 个人中心支付宝支付接口
	public static final String UC_PAY_WEB_BANK_CARD_KEY = "63"; // 个人中心银行卡支付接口
	public static final String UC_GET_EMAIL_CODE_KEY = "64"; // 获取邮件验证码
	public static final String UC_VALIDATA_EMAIL_CODE_KEY = "65"; // 验证邮件验证码
	public static final String UC_USER_BD_EMAIL_BY_CODE_KEY = "66"; // 绑定邮件
	public static final String UC_EMAIL_CHANGE_PASSWD_BY_CODE_KEY = "67"; // 重置邮件密码
	public static final String UC_GET_USERINFO_KEY = "68"; // 获取用户最新信息
	public static final String UC_RECHARGE_RESULT_KEY = "70";
	public static final String UC_RECHARGE_RESULT_ALIPAY_KEY = "71";
	public static final String UC_LOGIN_URL_KEY = "52";
	public static final String UC_RECHARGE_RESULT_BANK_KEY = "72";

	public static final String UC_RECHARGE_RESULT_WEIXIN_KEY = "73";
	public static final String UC_RECHARGE_RESULT_WEIXIN_CALLBACK_KEY = "74";
	// 查询现金券数量
	public static final String GET_VOUCHERS_COUNT_KEY = "75";

	public static final String GET_VOUCHER_USER_OR_NOT_KEY = "77";
	public static final String GET_VOUCHER_CODE_INFO_KEY = "78";
	public static final String CREATE_ORDER_NEW_KEY = "76";

	public static final String GET_SDKFILECHECK_KEY = "80";
	public static final String GET_USERGROWTH_KEY = "81";
	public static final String GET_PRIVILEGETYPE_KEY = "82";
	public static final String GET_PRIVILEGELIST_KEY = "83";
	public static final String GET_SETPRIVILEGELIST_KEY = "84";
	public static final String GET_VIPCONFIG_KEY = "85";

	public static final String GET_ALLPRIVILEGE_KEY = "86";
	public static final String GET_USERBUBBLE_KEY = "87";

	public static final String GET_USERPRIVILEGEINFO_KEY = "88";

	public static final String GET_SETPRIVATESERVICE_KEY = "89";

	public static final String GET_ACTIVITYLIST_KEY = "90";

	public static final String GET_GIFTLIST_KEY = "91";
	public static final String GET_MYGIFTDETAILS_KEY = "92";

	public static final String GET_USERGIFTDETAILS_KEY = "93";

	public static final String GET_PAY_CONFIG_KEY = "94";
	public static final String GET_USERSIGN_KEY = "95";

	public static final String DOWNLOAD_WEIXIN = "111";

	public static final String ANTI_ADDICTION = "110";

	public static final String USER_RESET_NAME = "104";
	/**
	 * Same value as CALLBACK_PAY, so if both are used as keys they read and overwrite one entry.
	 */
	public static final String RECHARGE_ALL_KEY = "103";
	/**
	 * Same value as CALLBACK_KPB, so if both are used as keys they address one shared entry.
	 */
	public static final String UC_RECHARGE_PINGTAI_KEY = "102";
	/**
	 * The name of the preferences file that the constructor opens, not one of the numeric keys.
	 */
	public static final String SettingFile = "NetAddressUriSetting";
	public static final String GET_PAY_RESULT = "105";
	public static final String GET_KPB_RESULT = "106";
	public static final String CALLBACK_PAY = "103";
	public static final String CALLBACK_KPB = "102";
	public static final String USER_KPCOIN_CHARGELIST = "101";
	public static final String GET_LUCKY_ACTLIST = "100";

	public static final String GET_SUPER_NOTICE = "109";
	public static final String GET_SDK_EXTEND_PARAM = "107";

	/**
	 * volatile lets the double-checked locking in getInstance hand other threads a fully
	 * constructed instance.
	 */
	private static volatile NetAddressUriSetting mInstance = null;
	protected SharedPreferences mSettings;
	protected SharedPreferences.Editor mEditor;
	/**
	 * Holds the application context that getInstance passes in, for as long as the singleton
	 * lives.
	 */
	private Context mContext;

	private NetAddressUriSetting(Context context) {
		mContext = context;
		mSettings = mContext.getSharedPreferences(SettingFile, Context.MODE_PRIVATE);
		mEditor = mSettings.edit();

	}

	/**
	 * Only the first caller's context is used, and later calls get the same instance whatever they
	 * pass. The second null check, made under the class lock, stops two threads that both saw null
	 * from each building an instance.
	 */
	public static NetAddressUriSetting getInstance(Context mContext) {
		if (mInstance == null) {
			synchronized (NetAddressUriSetting.class) {
				if (mInstance == null) {
					mInstance = new NetAddressUriSetting(
							mContext.getApplicationContext());
				}
			}
		}
		return mInstance;
	}

	public boolean contains(String key) {
		// True even when the stored value is an empty string, which loadKey alone cannot tell
		// apart from absence.
		return mSettings.contains(key);
	}

	// 获得缓存
	public String loadKey(String key) {
		// Returns an empty string when the key is absent; getString throws ClassCastException if
		// the key holds a value of another type.
		return mSettings.getString(key, "");
	}

	public void saveKey(String key, String value) {

		// commit writes on the calling thread and blocks it until the file is saved, so heavy use
		// on the main thread stalls it.
		mEditor.putString(key, value);
		mEditor.commit();
	}

	public void removeKey(String key) {
		// Removing a key that is not present leaves the stored values as they were.
		mEditor.remove(key);
		mEditor.commit();
	}

	public void clearkeys() {
		// Empties only this file; the entries kept by KPSDKParams are untouched.
		mEditor.clear();
		mEditor.commit();
	}

	public boolean loadBooleanKey(String key, boolean defaultVal) {
		// defaultVal comes back only when the key is absent; a key stored under another type
		// throws ClassCastException, here and in the other typed loads.
		return mSettings.getBoolean(key, defaultVal);
	}

	public void saveBooleanKey(String key, boolean value) {
		mEditor.putBoolean(key, value);
		mEditor.commit();
	}

	public int loadIntKey(String key, int defaultVal) {
		// The stored type must match: an entry written by saveLongKey cannot be read with this
		// method.
		return mSettings.getInt(key, defaultVal);
	}

	public void saveIntKey(String key, int value) {
		mEditor.putInt(key, value);
		mEditor.commit();
	}

	public long loadLongKey(String key, long defaultVal) {
		return mSettings.getLong(key, defaultVal);
	}

	public void saveLongKey(String key, long value) {
		// Stored as a long, so it has to be read back with loadLongKey.
		mEditor.putLong(key, value);
		mEditor.commit();
	}

}
