/*
 * Builds Universal Image Loader display options for the different screens. Every variant starts
 * from the shared cached() builder, with memory and disk caching on. The variants differ only in
 * scale type, plus bitmap config for list thumbnails.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 各界面网络图片的显示参数（内存和磁盘缓存）
 */
public class ImageLoaderOptions {

	/** 头像和用户中心广告 */
	public static DisplayImageOptions getAccountImageOptions(Context context) {
		return cached().imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/** 列表条目的小图 */
	public static DisplayImageOptions getListOptions(Context context) {
		// Power-of-two sampling and RGB_565 (2 bytes per pixel instead of 4) make many small list
		// images cheaper in memory.
		return cached().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/** 活动图片 */
	public static DisplayImageOptions getActOptions(Context context) {
		return cached().imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/** 横幅大图 */
	public static DisplayImageOptions getLandOptions(Context context) {
		return cached().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	/**
	 * Each call returns a new builder, so one screen's settings never carry over into another's.
	 */
	private static DisplayImageOptions.Builder cached() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
	}
}
