/*
 * Order creation outcome: success delivers order id, time and deepattach strings.
 */
package com.beltato.supersdk.callback;

/**
 * 创建订单的回调
 */
public interface KPCreateOrderCallBack {

	void onCreateSuccess(String orderid, String orderTime, String deepattach);

	void onCreateFailed();
}
