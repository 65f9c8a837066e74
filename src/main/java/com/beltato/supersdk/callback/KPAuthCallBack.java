/*
 * Two-way auth outcome: success or failure, with no payload.
 */
package com.beltato.supersdk.callback;

/**
 * 认证结果回调
 */
public interface KPAuthCallBack {

	void onAuthSuccess();

	void onAuthFailed();
}
