/*
 * Flat data holder for one entry of KPCoinRecordBean's list: game, source, amounts, user, time and
 * order identifiers. Every field is a String bound by @JsonProperty under its declared name, so
 * numeric values such as Amount or KPCoinTotal arrive as text and must be parsed by callers. Like
 * the record that lists it, the class implements Serializable, so an instance can go through Java
 * serialization along with that record.
 */
package com.zalrezo.pay.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class KPCoinBean implements Serializable {

    @JsonProperty
    private String GameName;
    @JsonProperty
    private String GameID;
    @JsonProperty
    private String Remark;
    @JsonProperty
    private String SourceIdentity;
    @JsonProperty
    private String SourceType;
    @JsonProperty
    private String BusSysTag;
    /**
     * KPCoinTotal, Rebate, KPCoinNumber, DefrayAmount and Amount are strings, so comparing or
     * summing them needs parsing first; an absent key leaves the field null.
     */
    @JsonProperty
    private String KPCoinTotal;
    @JsonProperty
    private String Rebate;
    @JsonProperty
    private String KPCoinNumber;
    @JsonProperty
    private String DefrayAmount;
    @JsonProperty
    private String Amount;
    @JsonProperty
    private String UserName;
    /**
     * RechargeTime is kept as the received text; no date parsing or format check happens here.
     */
    @JsonProperty
    private String RechargeTime;
    /**
     * KPCoinRechargeID, OrderID and RechargeOrderID are kept separately; nothing here links or
     * checks them against one another.
     */
    @JsonProperty
    private String KPCoinRechargeID;
    @JsonProperty
    private String ChargeType;
    @JsonProperty
    private String OrderID;
    @JsonProperty
    private String RechargeOrderID;
	public String getGameName() {
		return GameName;
	}
	public void setGameName(String gameName) {
		GameName = gameName;
	}
	public String getGameID() {
		return GameID;
	}
	public void setGameID(String gameID) {
		GameID = gameID;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getSourceIdentity() {
		return SourceIdentity;
	}
	public void setSourceIdentity(String sourceIdentity) {
		SourceIdentity = sourceIdentity;
	}
	public String getSourceType() {
		return SourceType;
	}
	public void setSourceType(String sourceType) {
		SourceType = sourceType;
	}
	public String getBusSysTag() {
		return BusSysTag;
	}
	public void setBusSysTag(String busSysTag) {
		BusSysTag = busSysTag;
	}
	public String getKPCoinTotal() {
		return KPCoinTotal;
	}
	public void setKPCoinTotal(String kPCoinTotal) {
		KPCoinTotal = kPCoinTotal;
	}
	public String getRebate() {
		return Rebate;
	}
	public void setRebate(String rebate) {
		Rebate = rebate;
	}
	public String getKPCoinNumber() {
		return KPCoinNumber;
	}
	public void setKPCoinNumber(String kPCoinNumber) {
		KPCoinNumber = kPCoinNumber;
	}
	public String getDefrayAmount() {
		return DefrayAmount;
	}
	public void setDefrayAmount(String defrayAmount) {
		DefrayAmount = defrayAmount;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getRechargeTime() {
		return RechargeTime;
	}
	public void setRechargeTime(String rechargeTime) {
		RechargeTime = rechargeTime;
	}
	public String getKPCoinRechargeID() {
		return KPCoinRechargeID;
	}
	public void setKPCoinRechargeID(String kPCoinRechargeID) {
		KPCoinRechargeID = kPCoinRechargeID;
	}
	public String getChargeType() {
		return ChargeType;
	}
	public void setChargeType(String chargeType) {
		ChargeType = chargeType;
	}
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public String getRechargeOrderID() {
		return RechargeOrderID;
	}
	public void setRechargeOrderID(String rechargeOrderID) {
		RechargeOrderID = rechargeOrderID;
	}
}
