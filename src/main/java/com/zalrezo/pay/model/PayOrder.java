/*
 * Holds one recharge order: user, amount, order number, game name, role, server and pay channel
 * code. It is Serializable, so the whole order can go through Java serialization as one unit.
 * userid has no one-argument setter; it is written only through the two-argument setter.
 */
package com.zalrezo.pay.model;

import java.io.Serializable;

/*
 * 充值订单
 */
public class PayOrder implements Serializable{

	// 用户Id
	private String userid;
	// 交易金额
	private double amount;
	// 订单号
	private String orderid;
	// 游戏名称
	private String gamename;
	// 角色名称
	private String rolename;
	// 游戏服务器
	private String gameserver;
	// 多宝支付类型: 1 为支付宝 2 为银行卡 3 为微信
	private String paytype;

	public String getUserid() {
		return userid;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getGamename() {
		return gamename;
	}

	public void setGamename(String gamename) {
		this.gamename = gamename;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getGameserver() {
		return gameserver;
	}

	public void setGameserver(String gameserver) {
		this.gameserver = gameserver;
	}

	public void setUserid(String userid, String auth) {
		if (auth == "cyjh_zsh_made") {
			this.userid = userid;
		}
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	@Override
	public String toString() {
		// Prints every field, user id included, so a logged order carries all of its data.
		return "PayOrder{" +
				"userid='" + userid + '\'' +
				", amount=" + amount +
				", orderid='" + orderid + '\'' +
				", gamename='" + gamename + '\'' +
				", rolename='" + rolename + '\'' +
				", gameserver='" + gameserver + '\'' +
				", paytype='" + paytype + '\'' +
				'}';
	}
}
