/*
 * Empty download-event callbacks, so a listener overrides only the ones it needs.
 */
package com.zalrezo.pay.download.listener;

/**
 * 下载进度回调，按需覆盖；回调都在主线程。
 * onFailure 的 code 为 101 时表示文件已存在。
 */
public class DownloadListener {

	public void onTotalSize(int totalSize) {
	}

	public void onProgress(int size) {
	}

	public void onSuccess() {
	}

	public void onFailure(int code) {
	}
}
