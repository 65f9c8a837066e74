/*
 * Privilege data with ID, name, image, description, icon and title, extended with VIPLevel and
 * VIPLevelName, owner and bind flags, a code and a mobile number. Every field except Mobile is
 * bound by Jackson under its declared name; Mobile is reached only through its accessors.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * VIP
 * 
 */
public class PrivilegeResult {
	private String Mobile;
	@JsonProperty
	private String Code;
	/**
	 * BindMobile and IsOwner are Integer, so they can be null when the key is missing; unboxing
	 * them into int then throws NullPointerException.
	 */
	@JsonProperty
	private Integer BindMobile;
	@JsonProperty
	private Integer IsOwner;
	@JsonProperty
	private String PIcon;
	@JsonProperty
	private String Title;
	@JsonProperty
	private String VIPLevelName;
	/**
	 * VIPLevel is a String here, so ordering levels needs parsing first.
	 */
	@JsonProperty
	private String VIPLevel;
	@JsonProperty
	private String PDesc;
	@JsonProperty
	private String PImg;
	@JsonProperty
	private String PName;
	/**
	 * ID is Integer as well and may be null for a record built without it.
	 */
	@JsonProperty
	private Integer ID;

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public Integer getBindMobile() {
		return BindMobile;
	}

	public void setBindMobile(Integer bindMobile) {
		BindMobile = bindMobile;
	}

	public Integer getIsOwner() {
		return IsOwner;
	}

	public void setIsOwner(Integer isOwner) {
		IsOwner = isOwner;
	}

	public String getPIcon() {
		return PIcon;
	}

	public void setPIcon(String pIcon) {
		PIcon = pIcon;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getVIPLevelName() {
		return VIPLevelName;
	}

	public void setVIPLevelName(String vIPLevelName) {
		VIPLevelName = vIPLevelName;
	}

	public String getVIPLevel() {
		return VIPLevel;
	}

	public void setVIPLevel(String vIPLevel) {
		VIPLevel = vIPLevel;
	}

	public String getPDesc() {
		return PDesc;
	}

	public void setPDesc(String pDesc) {
		PDesc = pDesc;
	}

	public String getPImg() {
		return PImg;
	}

	public void setPImg(String pImg) {
		PImg = pImg;
	}

	public String getPName() {
		return PName;
	}

	public void setPName(String pName) {
		PName = pName;
	}

	public Integer getID() {
		return ID;
	}

	public void setID(Integer iD) {
		ID = iD;
	}
}
