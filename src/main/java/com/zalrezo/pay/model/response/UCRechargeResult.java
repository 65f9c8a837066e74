/*
 * Carries what a recharge request returns: a site url, the charge order id, a WeChat order id, and
 * two payload strings for payment and WeChat. toString prints all five.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The field url is lowercase while the others are capitalized, so its JSON key is "url" and each
 * of the rest matches its capitalized name exactly.
 */
public class UCRechargeResult {
    /**
     * 充值站点url
     */
    @JsonProperty
    private String url;
    /**
     * 交易中心充值单号
     */
    @JsonProperty
    private String OrderChargeID;
    /**
     * 微信订单号
     */
    @JsonProperty
    private String WeiXinOrderID;
    /**
     * 支付附加数据
     */
    @JsonProperty
    private String PayData;
    /**
     * 微信附加数据
     */
    @JsonProperty
    private String WechatData;

    /**
     * PayData and WechatData are stored and returned exactly as received; nothing here parses
     * their contents.
     */
    public String getWechatData() {
        return WechatData;
    }

    public String getPayData() {
        return PayData;
    }

    public void setPayData(String PayData) {
        this.PayData = PayData;
    }

    public void setWechatData(String WechatData) {
        this.WechatData = WechatData;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrderChargeID() {
        return OrderChargeID;
    }

    public void setOrderChargeID(String OrderChargeID) {
        this.OrderChargeID = OrderChargeID;
    }

    public String getWeiXinOrderID() {
        return WeiXinOrderID;
    }

    public void setWeiXinOrderID(String WeiXinOrderID) {
        this.WeiXinOrderID = WeiXinOrderID;
    }

    /**
     * Meant for logging a recharge round trip; null fields print as the text null.
     */
    @Override
    public String toString() {
        return "UCRechargeResult{" +
                "url='" + url + '\'' +
                ", OrderChargeID='" + OrderChargeID + '\'' +
                ", WeiXinOrderID='" + WeiXinOrderID + '\'' +
                ", PayData='" + PayData + '\'' +
                ", WechatData='" + WechatData + '\'' +
                '}';
    }
}
