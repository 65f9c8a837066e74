package com.zalrezo.pay.model;

/*
 * KP币支付渠道类型
 */
public class KPCoinPayType {
	/**
	 * 支付宝
	 */
	 public static String TYPE_ALIPAY = "1";
	 /**
	  * 支付宝_新
	  */
	 public static String TYPE_ALIPAY2 = "5";
	 /**
	  * 银行卡
	  */
	 public static String TYPE_BANK_CARD = "2";
	 /**
	  * 微信
	  */
	 public static String TYPE_WEIXIN = "3";
	 /**
	  * 支付宝二维码支付
	  */
	 public static String TYPE_ALIPAY_CODE = "6";
	 /**
	  * 微信二维码支付
	  */
	 public static String TYPE_WEIXIN_CODE = "7";
}
