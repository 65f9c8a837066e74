/*
 * Request outcome: success, failure and cancel each get an untyped result.
 */
package com.beltato.supersdk.callback;

/**
 * 网络请求结果回调
 */
public interface KPRequestCallBack {

	void onSuccess(Object result);

	void onFailure(Object result);

	void onCancel(Object result);
}
