package com.zalrezo.pay.model;

/*
 * 交易渠道类型
 */
public class PayType {
	/**
	 * 支付宝
	 */
	 public static String TYPE_ALIPAY = "1";
	 
	 /**
	  * 银行卡
	  */
	 public static String TYPE_BANK_CARD = "6";
	 /**
	  * KP币
	  */
	 public static String TYPE_KP_COIN = "8";
	 /**
	  * 代金券
	  */
	 public static String TYPE_VOUCHERS = "9";
	 /**
	  * 微信
	  */
	 public static String TYPE_WEIXIN = "10";
	 /**
	  * 微信II
	  */
	 public static String TYPE_GROUP = "11";
	 /**
	  * 支付宝二维码支付
	  */
	 public static String TYPE_ALIPAY_CODE = "12";
	 /**
	  * 微信二维码支付
	  */
	 public static String TYPE_WEIXIN_CODE = "13";
}
