/*
 * Key strings for data passed between parts of the SDK, covering coin, voucher, order, gift
 * centre, settings and guide values.
 */
package com.zalrezo.pay.constants;

public class DataTransferConstants {

    public static final String KP_COIN_DATA = "kp_coin_data";

    public static final String KP_REACTNATIVE_KEY = "kp_reactnative_key";
    public static final String KP_REACTNATIVE_DATA_KEY = "kp_reactnative_hashmap";
    public static final String PAY_VOUCHER_DATA = "voucher_data";
    /**
     * The text "payorder" differs from PAY_ORDER_KEY's "pay_order_key", so data stored under one
     * key is not found under the other.
     */
    public static final String PAY_VOUCHER_ORDER = "payorder";
    //礼包中心key
    public static final String KP_GIFT_CENTER_KEY = "kp_gift_center_key";
    //充值 支付方式
    public static final String PAY_TYPE_KEY = "pay_type_key";
    //充值 订单
    public static final String PAY_ORDER_KEY = "pay_order_key";
    //充值设置
    public static final String PAY_SETTING_KEY = "pay_setting_key";
    //新手引导
    public static final String IS_GUIDE_KEY = "is_guide_key";
    public static final String KP_PAY_ISKPB = "kp_pay_kpb";
    //充值回调中的订单号
    public static final String KP_PAY_ODERID = "kp_pay_oderid";

    /**
     * Same text as ActionFromConstants.FROM_isKPCoinPay, so the two constants act as the same key.
     */
    public static final String IS_KP_COIN_PAY = "isKPCoinPay";
}
