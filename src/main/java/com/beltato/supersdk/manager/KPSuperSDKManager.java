/*
 * Central state for the SDK. init stores the application context, fills the plugin registry and
 * loads the developer config, then initialises each component manager in a fixed order.
 * initActivityContext later switches the stored context to an Activity and overlays selected
 * config keys with values the game passes in. It also records device statistics once and copies
 * config and device values into static fields of KPSuperConstants. getContext exposes the current
 * context, and runOnMainThread moves work onto the UI thread.
 */
package com.beltato.supersdk.manager;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zalrezo.pay.util.KPAppSetting;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.TelephoneUtil;
import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.components.AccountManager;
import com.beltato.supersdk.components.AuthComponent;
import com.beltato.supersdk.components.FloatViewManager;
import com.beltato.supersdk.components.GameRoleComponent;
import com.beltato.supersdk.components.KPApp;
import com.beltato.supersdk.components.OtherModuleManager;
import com.beltato.supersdk.components.PayManager;
import com.beltato.supersdk.model.SDKConfigObject;

import java.util.HashMap;

/**
 * Process-wide holder of the context and of the developer config from
 * assets/beltato_game_config.json. Its getters load that config on first use and return "" for a
 * missing key.
 */
public class KPSuperSDKManager {
	/**
	 * 开发者的信息对象
	 */
	private SDKConfigObject developInfo;
	/**
	 * 当前上下文
	 */
	private Context context;

	/**
	 * Bound to the main Looper in the constructor, so runnables posted here run on the UI thread
	 * no matter which thread posts them.
	 */
	public Handler mainThreadHandler = null;

	private static KPSuperSDKManager instance;

	private KPSuperSDKManager() {
		mainThreadHandler = new Handler(Looper.getMainLooper());
	}

	public static KPSuperSDKManager getInstance() {
		if (instance == null) {
			instance = new KPSuperSDKManager();
		}
		return instance;
	}

	/**
	 * Must run after developInfo is loaded and overlaid, because every constant except IMEI is
	 * copied from the config getters; a missing key becomes an empty string.
	 */
	private void initRequestData(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei;
		String deviceId;
		try {
			// Without the phone-state permission, getDeviceId throws SecurityException; that case
			// is handled like an empty id and falls back to the Wi-Fi MAC address.
			deviceId = tm.getDeviceId();
		} catch (SecurityException e) {
			// 无读取设备号的权限时同样使用MAC地址
			deviceId = null;
		}
		if (TextUtils.isEmpty(deviceId)) {
			// 没有设备号时使用MAC地址
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			imei = info.getMacAddress();
		} else {
			imei = deviceId;
		}
		KPSuperConstants.IMEI = imei;
		// getMacAddress may return null, and then a fixed placeholder is stored so IMEI is never
		// null.
		if (KPSuperConstants.IMEI == null) {
			KPSuperConstants.IMEI = "NoImei";
		}

		KPSuperConstants.TAG = getAppKey();// appKey
		KPSuperConstants.TAG_ID = getSecretKey();// secretKey
		KPSuperConstants.GAME_NAME = getGameName();
		KPSuperConstants.APP_VERSION = getAppVersion();
		KPSuperConstants.APPID = getAppId();
		// Turns both a null and an empty param value into the empty string.
		if (TextUtils.isEmpty(getOtherParam())) {
			KPSuperConstants.PARAM = "";
		} else {
			KPSuperConstants.PARAM = getOtherParam();
		}

		KPSuperConstants.GAME_ID = getGameId();
		KPSuperConstants.CHANNEL_KEY = getNextChannel();
	}

	/**
	 * 初始化传递的设备信息
	 * 
	 * @param context
	 */
	private static void initStatDeviceData(Context context) {
		// Only the DeviceBrandName key is checked: once it is stored, the whole block is skipped.
		// All eight values are therefore captured on the first run and are not refreshed later,
		// even if the network type changes.
		if (!KPAppSetting.getInstance(context).contains("DeviceBrandName")) {
			KPAppSetting.getInstance(context).saveKey("DeviceBrandName", TelephoneUtil.getDeviceBrandName());
			KPAppSetting.getInstance(context).saveKey("DeviceName", TelephoneUtil.getDeviceModel());
			KPAppSetting.getInstance(context).saveKey("Resolution", TelephoneUtil.getDisplayMetrics(context));
			KPAppSetting.getInstance(context).saveKey("OSTypeVersion", TelephoneUtil.getSystemVersion());
			KPAppSetting.getInstance(context).saveKey("MobileNetworkTypeId", TelephoneUtil.getNetType(context));
			KPAppSetting.getInstance(context).saveKey("ProductSDKVersion", "" + TelephoneUtil.getAndroidSDKVersion());
			KPAppSetting.getInstance(context).saveKey("devicemac", TelephoneUtil.getLocalMacAddress(context));
			KPAppSetting.getInstance(context).saveKey("networkoperator", TelephoneUtil.getNetworkOperators(context));

		}
	}

	/**
	 * Copies just five keys from data: gameName, screenType, fullScreen, param and swithAccount.
	 * Other keys are ignored, and a null or empty map changes nothing. developInfo must already be
	 * loaded; otherwise the first remove throws, and the catch in initActivityContext skips the
	 * rest of its steps.
	 */
	private void retryLoadConfigData(HashMap<String, String> data) {
		/**
		 * 之前已经读取assets/beltato_game_config.json文件中的配置项,用传入的参数覆盖现有的配置项数据
		 * 
		 */
		if (data != null && data.size() != 0) {
			if (data.containsKey("gameName")) {
				developInfo.remove("gameName");
				developInfo.put("gameName", data.get("gameName"));
			}
			if (data.containsKey("screenType")) {
				developInfo.remove("screenType");
				developInfo.put("screenType", data.get("screenType"));
			}
			if (data.containsKey("fullScreen")) {
				developInfo.remove("fullScreen");
				developInfo.put("fullScreen", data.get("fullScreen"));
			}
			if (data.containsKey("param")) {
				developInfo.remove("param");
				developInfo.put("param", data.get("param"));
			}

			if (data.containsKey("swithAccount")) {
				developInfo.remove("swithAccount");
				developInfo.put("swithAccount", data.get("swithAccount"));
			}

		}
	}

	public void runOnMainThread(Runnable runnable) {
		// runOnUiThread is used only when the handler is null and the context is an Activity; in
		// any other case the runnable is not run. The constructor always sets the handler, so
		// posting to it is the normal path.
		if (mainThreadHandler != null)
			mainThreadHandler.post(runnable);
		else {
			if (context != null && context instanceof Activity) {
				((Activity) context).runOnUiThread(runnable);
			}
		}
	}

	/**
	 * 获取AppId
	 * 
	 * @return
	 */
	public String getAppId() {
		// Lazy load: if init has not set developInfo, the first getter reads the asset itself,
		// which requires the context to be set. The other string getters follow the same pattern
		// with their own key.
		if (developInfo == null) {
			developInfo = ComponentRegistry.getInstance().loadGameConfig();
		}
		return developInfo != null && developInfo.contains("AppId") ? developInfo.getString("AppId") : "";
	}

	/**
	 * 获取appKey
	 * 
	 * @return
	 */
	public String getAppKey() {
		if (developInfo == null) {
			developInfo = ComponentRegistry.getInstance().loadGameConfig();
		}
		return developInfo != null && developInfo.contains("AppKey") ? developInfo.getString("AppKey") : "";
	}

	/**
	 * 获取游戏app的版本号
	 * 
	 * @return
	 */
	public String getAppVersion() {
		if (developInfo == null) {
			developInfo = ComponentRegistry.getInstance().loadGameConfig();
		}
		return developInfo != null && developInfo.contains("AppVersion") ? developInfo.getString("AppVersion") : "";
	}

	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * 获取KP_Channel渠道号
	 * 
	 * @return
	 */
	public String getDeepChannel() {
		if (developInfo == null) {
			developInfo = ComponentRegistry.getInstance().loadGameConfig();
		}
		return developInfo != null && developInfo.contains("KP_Channel") ? developInfo.getString("KP_Channel") : "";
	}

	/**
	 * Defaults to true when the key is missing or reading fails. Boolean.parseBoolean is true only
	 * for "true" in any letter case, so a value of "1" yields false.
	 */
	public boolean getFullScreen() {
		boolean result = true;
		try {
			if (developInfo == null) {
				developInfo = ComponentRegistry.getInstance().loadGameConfig();
			}
			if (developInfo != null && developInfo.contains("fullScreen")) {
				result = Boolean.parseBoolean(developInfo.getString("fullScreen"));

			}
		} catch (Exception e) {
			;
		}
		return result;
	}

	/**
	 * 获取GameId
	 * 
	 * @return
	 */
	public String getGameId() {
		if (developInfo == null) {
			developInfo = ComponentRegistry.getInstance().loadGameConfig();
		}
		return developInfo != null && developInfo.contains("GameId") ? developInfo.getString("GameId") : "";
	}

	/**
	 * 获取游戏名称
	 * 
	 * @return
	 */
	public String getGameName() {
		if (developInfo == null) {
			developInfo = ComponentRegistry.getInstance().loadGameConfig();
		}
		return developInfo != null && developInfo.contains("gameName") ? developInfo.getString("gameName") : "";
	}

	/**
	 * 获取ChannelKey渠道
	 * 
	 * @return
	 */
	public String getNextChannel() {
		if (developInfo == null) {
			developInfo = ComponentRegistry.getInstance().loadGameConfig();
		}
		return developInfo != null && developInfo.contains("ChannelKey") ? developInfo.getString("ChannelKey") : "";
	}

	/**
	 * 获取其它自定义的参数
	 * 
	 * @return
	 */
	public String getOtherParam() {
		if (developInfo == null) {
			developInfo = ComponentRegistry.getInstance().loadGameConfig();
		}
		return developInfo != null && developInfo.contains("param") ? developInfo.getString("param") : "";
	}

	/**
	 * @return the sDKParams
	 */
	public SDKConfigObject getSDKParams() {
		return developInfo;
	}

	/**
	 * Defaults to 1. A non-numeric value such as "landscape" makes parseInt throw
	 * NumberFormatException, which is caught, so 1 is returned.
	 */
	public int getScreenType() {
		int result = 1;
		try {
			if (developInfo == null) {
				developInfo = ComponentRegistry.getInstance().loadGameConfig();
			}
			if (developInfo != null && developInfo.contains("screenType")) {
				result = Integer.parseInt(developInfo.getString("screenType"));
			}
		} catch (Exception e) {
			;
		}
		return result;
	}

	/**
	 * 获取secretKey
	 * 
	 * @return
	 */
	public String getSecretKey() {
		if (developInfo == null) {
			developInfo = ComponentRegistry.getInstance().loadGameConfig();
		}
		return developInfo != null && developInfo.contains("SecretKey") ? developInfo.getString("SecretKey") : "";
	}

	/**
	 * Reads the key spelled swithAccount, the same spelling that retryLoadConfigData overlays; it
	 * defaults to true in the same way as getFullScreen.
	 */
	public boolean getSwitchAccount() {
		boolean result = true;
		try {
			if (developInfo == null) {
				developInfo = ComponentRegistry.getInstance().loadGameConfig();
			}
			if (developInfo != null && developInfo.contains("swithAccount")) {
				result = Boolean.parseBoolean(developInfo.getString("swithAccount"));
			}

		} catch (Exception e) {
			;
		}
		return result;
	}

	/**
	 * init
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// 为唯一应用的上下文赋值
		this.context = context;
		// The context is stored first because both registry reads open assets through it, and
		// ComponentRegistry.init runs before the component managers so that pluginMap is filled
		// when they initialise.
		try {
			ComponentRegistry.getInstance().init();
			developInfo = ComponentRegistry.getInstance().loadGameConfig();
			// 初始化各组件
			AuthComponent.getInstance().init();
			AccountManager.getInstance().init();
			PayManager.getInstance().init();
			GameRoleComponent.getInstance().init();
			FloatViewManager.getInstance().init();
			OtherModuleManager.getInstance().init();
			KPApp.getInstance().init();
		} catch (Exception e) {
			// If any step throws, the remaining component inits are skipped and the error is only
			// logged.
			LogUtil.e("KPSuperSDKManager.init: " + e.getMessage());
		}
	}

	/**
	 * 在Activity中初始化上下文、配置和设备信息
	 * 
	 * @param context
	 * @param data
	 */
	public void initActivityContext(Activity context, HashMap<String, String> data) {
		// 为唯一应用的上下文赋值
		this.context = context;
		try {
			// The order is overlay, then device statistics, then constants, so that
			// KPSuperConstants receives the overlaid config values.
			retryLoadConfigData(data);
			initStatDeviceData(this.context);
			initRequestData(this.context);
			// 覆盖后的配置同步到类型化配置
			developInfo.setConfigs(developInfo.getConfigs());
		} catch (Exception e) {
			// Logged at debug level only; when a step fails, the steps after it do not run.
			LogUtil.d("init", e.toString());
		}
	}

}
