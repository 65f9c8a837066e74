/*
 * Holds the logged-in user's details as a Serializable bean of String fields plus one int, filled
 * through setters and read through getters. It has no logic or validation, and every String field
 * stays null until set. Nothing here computes or checks sign against the other fields. Whoever
 * fills the object must therefore keep sign consistent with the values it covers.
 */
package com.zalrezo.pay.model;

import java.io.Serializable;

/**
 * 登录成功时交给游戏的用户信息；sign 由 appid、channelKey、devicetype、imei、openid、r、tag、tagid、token 生成
 */
public class UserInfo implements Serializable {
	private String username;
	private String userid;
	private String iconurl;
	private String description;
	private String token;
	private String openid;
	/**
	 * Stored exactly as given. If any of the signed fields is changed after sign is set, sign no
	 * longer matches them.
	 */
	private String sign;
	/**
	 * A primitive int, so an unset value reads as 0 rather than null, unlike every other field.
	 */
	private int r;
	private String imei;
	private String tag;
	private String tagid;
	private String appid;
	private String channelKey;
	private String devicetype;
	private String version;
	private String verifyurl;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Returns the primitive, so "never set" can't be told apart from an explicit 0.
	 */
	public int getR() {
		return r;
	}

	public void setR(int r) {
		this.r = r;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getChannelKey() {
		return channelKey;
	}

	public void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}

	public String getDevicetype() {
		return devicetype;
	}

	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVerifyurl() {
		return verifyurl;
	}

	public void setVerifyurl(String verifyurl) {
		this.verifyurl = verifyurl;
	}
}
