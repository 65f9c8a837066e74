/*
 * Marks one tab as selected by giving it the selected drawable and every other tab the other one.
 * An index outside 0 to size-1 leaves every tab with other.
 */
package com.zalrezo.pay.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import java.util.List;

/**
 * 分页标签的工具
 */
public class ViewPageUtils {

	/**
	 * 第 index 个标签用 selected 作背景，其余用 other
	 */
	public static void setBackground(List<TextView> tabs, int index, Drawable selected, Drawable other) {
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setBackgroundDrawable(i == index ? selected : other);
		}
	}
}
