package com.zalrezo.pay.model.response;

/**
 * 充值记录中的一种支付方式（PayRecardResult.pay 的元素）。
 */
public class PayTypeResult {
}
