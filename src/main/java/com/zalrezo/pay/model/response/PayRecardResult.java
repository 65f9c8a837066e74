/*
 * One transaction row with time, amount, type, server and role name, plus a list of PayTypeResult
 * entries; PayRecardResultWrapper groups these rows with paging data.
 */
package com.zalrezo.pay.model.response;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class PayRecardResult {
	@JsonProperty
	private String rtime;//交易时间
	/**
	 * rtime stays the text received; amount and rtype default to 0 when their key is absent.
	 */
	@JsonProperty
	private double amount;//交易金额
	@JsonProperty
	private int rtype;//交易类型

	@JsonProperty
	private String gameserver;//游戏服务器
	@JsonProperty
	private String rolename;//角色名称

	private ArrayList<PayTypeResult> pay;

	public String getRtime() {
		return rtime;
	}
	public void setRtime(String rtime) {
		this.rtime = rtime;
	}

	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public int getRtype() {
		return rtype;
	}
	public void setRtype(int rtype) {
		this.rtype = rtype;
	}

	public String getGameserver() {
		return gameserver;
	}
	public void setGameserver(String gameserver) {
		this.gameserver = gameserver;
	}

	public String getRolename() {
		return rolename;
	}
	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public ArrayList<PayTypeResult> getPay() {
		return pay;
	}
	public void setPay(ArrayList<PayTypeResult> pay) {
		this.pay = pay;
	}

}
