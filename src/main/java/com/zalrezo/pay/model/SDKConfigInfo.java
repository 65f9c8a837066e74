/*
 * Plain holder for the SDK's startup configuration: app and game identifiers, app version, key
 * strings, channel number, a free-form parameter and three display switches for account switching,
 * full screen and orientation. Nothing here is validated or defaulted, so every String starts
 * null, both booleans start false and ScreenType starts at 0 until something sets them. Unlike
 * PayOrder and PaySetting it does not implement Serializable.
 */
package com.zalrezo.pay.model;

/*
 * SDK配置信息
 */
public class SDKConfigInfo {
	private String AppId;
	private String GameId;
	private String GameName;
	private String AppVersion ;
	private String AppKey;
	private String SecretKey;
	private String ChannelKey;
	//渠道号
	private String KP_Channel;
	private String Param;
	//是否开启账号切换功能，true:开启  false:不开启
	private boolean SwitchAccount;
	//是否全屏,true:全屏  false:不是否全屏
	private boolean FullScreen;
	//旋转屏幕type,  1:横屏  2:竖屏
	private int ScreenType;
	
	/**
	 * ScreenType is meant to hold ScreenType.SCREEN_LAND (1) or SCREEN_PORT (2). The setter
	 * accepts any int, and the default 0 matches neither value.
	 */
	public int getScreenType() {
		return ScreenType;
	}
	public void setScreenType(int screenType) {
		ScreenType = screenType;
	}
	public boolean isFullScreen() {
		return FullScreen;
	}
	public void setFullScreen(boolean fullScreen) {
		FullScreen = fullScreen;
	}
	public boolean isSwitchAccount() {
		return SwitchAccount;
	}
	public void setSwitchAccount(boolean switchAccount) {
		SwitchAccount = switchAccount;
	}
	public String getParam() {
		return Param;
	}
	public void setParam(String param) {
		Param = param;
	}
	public String getGameId() {
		return GameId;
	}
	public void setGameId(String gameId) {
		GameId = gameId;
	}
	public String getGameName() {
		return GameName;
	}
	public void setGameName(String gameName) {
		GameName = gameName;
	}
	public String getAppVersion() {
		return AppVersion;
	}
	public void setAppVersion(String appVersion) {
		AppVersion = appVersion;
	}
	public String getAppId() {
		return AppId;
	}
	public void setAppId(String appId) {
		AppId = appId;
	}
	public String getSecretKey() {
		return SecretKey;
	}
	public void setSecretKey(String secretKey) {
		SecretKey = secretKey;
	}
	public String getAppKey() {
		return AppKey;
	}
	public void setAppKey(String appKey) {
		AppKey = appKey;
	}
	public String getChannelKey() {
		return ChannelKey;
	}
	public void setChannelKey(String channelKey) {
		ChannelKey = channelKey;
	}
	public String getKP_Channel() {
		return KP_Channel;
	}
	public void setKP_Channel(String kP_Channel) {
		KP_Channel = kP_Channel;
	}
	
	
}
