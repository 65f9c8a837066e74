/*
 * Profile returned for a user: account id, name and contacts, integral and coin balances, personal
 * details, an IsSign flag, a nested VipInfo and a list of PrivilegeResult entries. Jackson fills
 * each field from the key spelled exactly like it and builds the nested VipInfo and privilege
 * objects from their own JSON objects. toString is for logging and prints every field except
 * IsSign.
 */
package com.zalrezo.pay.model.response;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Integral and Coin are Strings, so arithmetic needs a parse: Integer.parseInt("120") + 30 gives
 * 150, while a null value makes parseInt throw NumberFormatException.
 */
public class UCUserInfoResult {
    /**
     * 交易中心用户ID
     */
    @JsonProperty
    private String Ucid;
    /**
     * 交易中心用户名
     */
    @JsonProperty
    private String UserName;
    /**
     * 绑定电话
     */
    @JsonProperty
    private String Tel;
    /**
     * 绑定邮箱
     */
    @JsonProperty
    private String Email;
    /**
     * 积分
     */
    @JsonProperty
    private String Integral;
    /**
     * 交易币
     */
    @JsonProperty
    private String Coin;
    /**
     * 昵称
     */
    @JsonProperty
    private String CNName;
    /**
     * 性别
     */
    @JsonProperty
    private String Sex;
    /**
     * 是否为最高等级
     */
    @JsonProperty
    private Integer IsMaxLevel;
    /**
     * 生日
     */
    @JsonProperty
    private String Birthday;
    /**
     * 身份证号
     */
    @JsonProperty
    private String IDCard;
    /**
     * 省
     */
    @JsonProperty
    private String AddressPro;
    /**
     * 市
     */
    @JsonProperty
    private String AddressCity;
    /**
     * 地址
     */
    @JsonProperty
    private String Address;

    // 是否签到
    @JsonProperty
    private String IsSign="0";

    /**
     * The field and its type share the name VipInfo; Java resolves each use by context, and the
     * accessors spell the type out in full.
     */
    @JsonProperty
    private VipInfo VipInfo;
    /**
     * VIP特权
     */
    @JsonProperty
    private ArrayList<PrivilegeResult> PrivilegeList;

    /**
     * IsSign starts as "0" through the field initializer, so a response without the key still
     * yields "0" rather than null. A key sent with an explicit null overwrites it with null.
     */
    public String getIsSign() {
        return IsSign;
    }

    public void setIsSign(String isSign) {
        IsSign = isSign;
    }

    public String getUcid() {
        return Ucid;
    }

    public void setUcid(String Ucid) {
        this.Ucid = Ucid;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getIntegral() {
        return Integral;
    }

    public void setIntegral(String value) {
        this.Integral = value;
    }

    public String getCoin() {
        return Coin;
    }

    public void setCoin(String value) {
        this.Coin = value;
    }

    public String getCNName() {
        return CNName;
    }

    public void setCNName(String value) {
        this.CNName = value;
    }


    public String getSex() {
        return Sex;
    }

    public void setSex(String value) {
        this.Sex = value;
    }

    /**
     * This is the top-level IsMaxLevel; VipInfo carries a key of the same name, and each is bound
     * separately from its own level of the JSON.
     */
    public Integer getIsMaxLevel() {
        return IsMaxLevel;
    }

    public void setIsMaxLevel(Integer value) {
        this.IsMaxLevel = value;
    }

    /**
     * Birthday is kept as a raw string, with no date parsing.
     */
    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String value) {
        this.Birthday = value;
    }

    /**
     * IDCard and the address fields pass through unchanged as strings.
     */
    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String value) {
        this.IDCard = value;
    }

    public String getAddressPro() {
        return AddressPro;
    }

    public void setAddressPro(String value) {
        this.AddressPro = value;
    }

    public String getAddressCity() {
        return AddressCity;
    }

    public void setAddressCity(String value) {
        this.AddressCity = value;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String value) {
        this.Address = value;
    }

    public com.zalrezo.pay.model.response.VipInfo getVipInfo() {
        return VipInfo;
    }

    public void setVipInfo(com.zalrezo.pay.model.response.VipInfo vipInfo) {
        VipInfo = vipInfo;
    }

    /**
     * Declared as ArrayList, so Jackson builds that concrete type; the getter returns the stored
     * list itself, or null when PrivilegeList is absent.
     */
    public ArrayList<PrivilegeResult> getPrivilegeList() {
        return PrivilegeList;
    }

    public void setPrivilegeList(ArrayList<PrivilegeResult> privilegeList) {
        PrivilegeList = privilegeList;
    }

    /**
     * Nested VipInfo prints through its own toString, and the list prints each PrivilegeResult in
     * turn.
     */
    @Override
    public String toString() {
        return "UCUserInfoResult{" +
                "Ucid='" + Ucid + '\'' +
                ", UserName='" + UserName + '\'' +
                ", Tel='" + Tel + '\'' +
                ", Email='" + Email + '\'' +
                ", Integral='" + Integral + '\'' +
                ", Coin='" + Coin + '\'' +
                ", CNName='" + CNName + '\'' +
                ", Sex='" + Sex + '\'' +
                ", IsMaxLevel=" + IsMaxLevel +
                ", Birthday='" + Birthday + '\'' +
                ", IDCard='" + IDCard + '\'' +
                ", AddressPro='" + AddressPro + '\'' +
                ", AddressCity='" + AddressCity + '\'' +
                ", Address='" + Address + '\'' +
                ", VipInfo=" + VipInfo +
                ", PrivilegeList=" + PrivilegeList +
                '}';
    }
}
