/*
 * Holds a user's profile, token, sign and device details as seventeen independent properties with
 * no validation. The class is Serializable, and no field is transient, so every field, token and
 * sign included, travels with the object through Java serialization. toString renders every field
 * in declaration order.
 */
package com.beltato.supersdk.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private String username;
    private String userid;
    private String iconurl;
    private String description;
    private String token;
    private String openid;
    private String sign;
    /**
     * r is the only numeric field and defaults to 0; every other field is a String that defaults
     * to null.
     */
    private int r;
    private String imei;
    private String tag;
    private String tagid;
    private String appid;
    private String channelKey;
    private String devicetype;
    private String version;
    private String deepattatch;
    /**
     * verifyurl is stored as a plain string, and no URL parsing happens here.
     */
    private String verifyurl;

    public String getAppid() {
        return appid;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public String getDeepattatch() {
        return deepattatch;
    }

    public String getDescription() {
        return description;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getImei() {
        return imei;
    }

    public String getOpenid() {
        return openid;
    }

    public int getR() {
        return r;
    }

    public String getSign() {
        return sign;
    }

    public String getTag() {
        return tag;
    }

    public String getTagid() {
        return tagid;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getVerifyurl() {
        return verifyurl;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Setters store values as given, with no trimming or null checks, so an empty string and null
     * stay distinct.
     */
    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public void setDeepattatch(String deepattatch) {
        this.deepattatch = deepattatch;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * No range is enforced on r; any int, negative values included, is stored.
     */
    public void setR(int r) {
        this.r = r;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVerifyurl(String verifyurl) {
        this.verifyurl = verifyurl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Builds text such as "UserInfo{username='a', userid='null', ..., r=0, ...}". Strings are
     * wrapped in single quotes and r is printed bare, so a null field prints as 'null' and cannot
     * be told apart from the text null.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "username='" + username + '\'' +
                ", userid='" + userid + '\'' +
                ", iconurl='" + iconurl + '\'' +
                ", description='" + description + '\'' +
                ", token='" + token + '\'' +
                ", openid='" + openid + '\'' +
                ", sign='" + sign + '\'' +
                ", r=" + r +
                ", imei='" + imei + '\'' +
                ", tag='" + tag + '\'' +
                ", tagid='" + tagid + '\'' +
                ", appid='" + appid + '\'' +
                ", channelKey='" + channelKey + '\'' +
                ", devicetype='" + devicetype + '\'' +
                ", version='" + version + '\'' +
                ", deepattatch='" + deepattatch + '\'' +
                ", verifyurl='" + verifyurl + '\'' +
                '}';
    }
}
