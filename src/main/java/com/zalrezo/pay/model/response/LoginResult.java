/*
 * Holds what a login returns plus fields without @JsonProperty (isTelLogin, password, vipinfo,
 * validEmail, validTel, lastLoginPackageArr, account) that Jackson reaches only through their
 * accessors. Annotated fields bind from JSON by their declared names. The constructor seeds
 * defaults, so several string fields read as empty rather than null before anything is filled in,
 * and keys missing from the JSON leave those defaults in place. toString prints nearly every
 * field.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/***
 * 登陆返回信息实体
 * 
 * @Description：用于存储登录返回的实体
 * 
 */
public class LoginResult {

	/**
	 * 消息个数
	 */
	@JsonProperty
	private int msgCount;
	/**
	 * 状态码
	 */
	@JsonProperty
	private int resultcode;
	/**
	 * 返回描述
	 */
	@JsonProperty
	private String description;
	/**
	 * 用户编号ID
	 */
	@JsonProperty
	private String openid;
	/**
	 * 用户唯一标识符
	 */
	@JsonProperty
	private String ucuid;
	/**
	 * 当前登陆的日志ID
	 */
	@JsonProperty
	private long loginlogid;
	/**
	 * 用户头像地址
	 */
	@JsonProperty
	private String img;
	/**
	 * 用户E-mail
	 */
	@JsonProperty
	private String email;
	/**
	 * 用户手机号码
	 */
	@JsonProperty
	private String tele;
	/**
	 * 用户名
	 */
	@JsonProperty
	private String username;
	/**
	 * 用户ID
	 */
	@JsonProperty
	private String userid;
	/**
	 * 访问口令
	 */
	@JsonProperty
	private String accesstoken;
	/**
	 * 刷新口令
	 */
	@JsonProperty
	private String refreshtoken;
	/**
	 * 口令有效期限
	 */
	@JsonProperty
	private String tokendeadline;

	/**
	 * ucusername and idcard start as empty strings and antiaddiction as 2 via the constructor, so
	 * an absent JSON key leaves those values in place.
	 */
	@JsonProperty
	private String ucusername;
	@JsonProperty
	private String idcard;
	@JsonProperty
	private int antiaddiction;

	/**
	 * 是否是手机账号登录
	 */
	private boolean isTelLogin;
	private String password;

	/**
	 * vipinfo starts null and is filled only through setVipinfo, called directly or by Jackson
	 * using that setter.
	 */
	private VipInfo vipinfo;



	public VipInfo getVipinfo() {
		return vipinfo;
	}

	public void setVipinfo(VipInfo vipinfo) {
		this.vipinfo = vipinfo;
	}

	/**
	 * validEmail and validTel are declared further down; Java allows a method body to use fields
	 * declared later in the class.
	 */
	public boolean isValidEmail() {
		return validEmail;
	}

	public void setValidEmail(boolean validEmail) {
		this.validEmail = validEmail;
	}

	public boolean isValidTel() {
		return validTel;
	}

	public void setValidTel(boolean validTel) {
		this.validTel = validTel;
	}

	/**
	 * Both flags default to false and have no JSON annotation, so they change only through
	 * setValidEmail and setValidTel.
	 */
	private boolean validEmail;
	private boolean validTel;

	private String lastLoginPackageArr;

	/**
	 * vurl and vdata start as empty strings both here and in the constructor, so their getters
	 * return null only if a caller or incoming JSON sets null.
	 */
	@JsonProperty
    private String vurl = "";

	@JsonProperty
    private String vdata = "";

	public String getVurl() {
		return vurl;
	}

	public void setVurl(String vurl) {
		this.vurl = vurl;
	}

	public String getVdata() {
		return vdata;
	}

	public void setVdata(String vdata) {
		this.vdata = vdata;
	}

	/**
	 * account 账号，用于常用登录方式的显示
	 */
	private String account;

	public String getUcusername() {
		return ucusername;
	}

	public void setUcusername(String ucusername) {
		this.ucusername = ucusername;
	}

	public boolean isTelLogin() {
		return isTelLogin;
	}

	public void setTelLogin(boolean isTelLogin) {
		this.isTelLogin = isTelLogin;
	}

	/**
	 * msgCount reads -1 until a value is set, which keeps an unset count apart from a real count
	 * of 0.
	 */
	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public int getResultcode() {
		return resultcode;
	}

	public void setResultcode(int resultcode) {
		this.resultcode = resultcode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTele() {
		return tele;
	}

	public void setTele(String tele) {
		this.tele = tele;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public long getLoginlogid() {
		return loginlogid;
	}

	public void setLoginlogid(long loginlogid) {
		this.loginlogid = loginlogid;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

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

	public String getAccesstoken() {
		return accesstoken;
	}

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

	public String getRefreshtoken() {
		return refreshtoken;
	}

	public void setRefreshtoken(String refreshtoken) {
		this.refreshtoken = refreshtoken;
	}

	public String getTokendeadline() {
		return tokendeadline;
	}

	public void setTokendeadline(String tokendeadline) {
		this.tokendeadline = tokendeadline;
	}

	public String getUcuid() {
		return ucuid;
	}

	public void setUcuid(String ucuid) {
		this.ucuid = ucuid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getLastLoginPackageArr() {
		return lastLoginPackageArr;
	}

	public void setLastLoginPackageArr(String lastLoginPackageArr) {
		this.lastLoginPackageArr = lastLoginPackageArr;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public int getAntiaddiction() {
		return antiaddiction;
	}

	public void setAntiaddiction(int antiaddiction) {
		this.antiaddiction = antiaddiction;
	}

	/**
	 * Seeds defaults before any field is filled: msgCount -1, antiaddiction 2, and empty strings
	 * for username, userid, the token fields, ucusername, idcard, vurl and vdata; description,
	 * openid, ucuid, img, email, tele, password, account and lastLoginPackageArr stay null, and
	 * loginlogid and resultcode stay 0.
	 */
	public LoginResult() {
		super();
		this.msgCount = -1;
		this.username = "";
		this.userid = "";
		this.accesstoken = "";
		this.refreshtoken = "";
		this.tokendeadline = "";
		this.ucusername = "";
		this.idcard = "";
		this.antiaddiction=2;
        this.vurl = "";
        this.vdata = "";
	}

	/**
	 * Prints every field except vurl and vdata, wrapping strings in single quotes and using
	 * VipInfo's own toString for vipinfo; a null string shows as 'null'.
	 */
	@Override
	public String toString() {
		return "LoginResult{" +
				"msgCount=" + msgCount +
				", resultcode=" + resultcode +
				", description='" + description + '\'' +
				", openid='" + openid + '\'' +
				", ucuid='" + ucuid + '\'' +
				", loginlogid=" + loginlogid +
				", img='" + img + '\'' +
				", email='" + email + '\'' +
				", tele='" + tele + '\'' +
				", username='" + username + '\'' +
				", userid='" + userid + '\'' +
				", accesstoken='" + accesstoken + '\'' +
				", refreshtoken='" + refreshtoken + '\'' +
				", tokendeadline='" + tokendeadline + '\'' +
				", ucusername='" + ucusername + '\'' +
				", idcard='" + idcard + '\'' +
				", antiaddiction=" + antiaddiction +
				", password='" + password + '\'' +
				", isTelLogin=" + isTelLogin +
				", vipinfo=" + vipinfo +
				", validEmail=" + validEmail +
				", validTel=" + validTel +
				", lastLoginPackageArr='" + lastLoginPackageArr + '\'' +
				", account='" + account + '\'' +
				'}';
	}
}
