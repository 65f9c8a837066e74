/*
 * Carries the payment display settings: the ratio from money to in-game currency, that currency's
 * name, and whether custom prices with their own explanatory text are used. It is Serializable, so
 * it can be passed around as one unit.
 */
package com.zalrezo.pay.model;

import java.io.Serializable;

/*
 * 支付设置
 */
public class PaySetting implements Serializable{
	// 元宝兑换比例
	private double proportion;
	// 虚拟货币单位
	private String currencyname;
	// 自定义价格标识
	private boolean isCustomPrice = false;
	// 自定义充值说明
	private String customText;

	public double getProportion() {
		return proportion;
	}

	public void setProportion(double proportion) {
		this.proportion = proportion;
	}

	public String getCurrencyname() {
		return currencyname;
	}

	public void setCurrencyname(String currencyname) {
		this.currencyname = currencyname;
	}

	/**
	 * isCustomPrice starts false, so callers see fixed-price mode until setCustomPrice(true) is
	 * called.
	 */
	public boolean isCustomPrice() {
		return isCustomPrice;
	}

	public void setCustomPrice(boolean isCustomPrice) {
		this.isCustomPrice = isCustomPrice;
	}

	public String getCustomText() {
		return customText;
	}

	public void setCustomText(String customText) {
		this.customText = customText;
	}

}
