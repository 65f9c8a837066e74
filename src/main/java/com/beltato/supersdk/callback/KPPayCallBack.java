/*
 * Payment outcome is success, failure or cancel, none carrying data.
 */
package com.beltato.supersdk.callback;

/**
 * 支付结果回调
 */
public interface KPPayCallBack {

	void onPaySuccess();

	void onPayFailed();

	void onPayCancel();
}
