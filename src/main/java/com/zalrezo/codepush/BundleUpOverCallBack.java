/*
 * Upgrade ends in success, or in failure with a numeric code.
 */
package com.zalrezo.codepush;

/**
 * 原生调用升级Bundle结束的回调
 */
public interface BundleUpOverCallBack {

    void onSuccess();

    /**
     * @param errorCode 0 正在升级中，2 检查或下载失败
     */
    void onFail(int errorCode);
}
