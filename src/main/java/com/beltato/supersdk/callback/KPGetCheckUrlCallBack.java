/*
 * Check URL outcome: the URL on success, nothing on failure.
 */
package com.beltato.supersdk.callback;

/**
 * 获取校验地址的回调
 */
public interface KPGetCheckUrlCallBack {

	void onGetCheckUrlSuccess(String url);

	void onGetCheckUrlFailed();
}
