/*
 * Decodes an image file into a drawable; when BitmapFactory cannot decode the path, the result is
 * null instead of an exception.
 */
package com.zalrezo.pay.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片文件读取
 */
public class PicUtil {

	/**
	 * 读取本地图片文件，读不出时返回 null
	 */
	public static Drawable getImageDrawable(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}
}
