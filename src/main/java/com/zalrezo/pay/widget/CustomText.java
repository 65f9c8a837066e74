/*
 * An EditText that adds only the two-argument constructor used when inflating from layout XML.
 */
package com.zalrezo.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 布局中使用的输入框
 */
public class CustomText extends EditText {

	public CustomText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
