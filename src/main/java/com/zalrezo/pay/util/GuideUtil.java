/*
 * One-shot trigger: setFirst(true) arms a flag, and the next initGuide call disarms it and opens
 * the guide through BeltatoMainPay.startGuideForDialog. Later calls do nothing until the flag is
 * armed again.
 */
package com.zalrezo.pay.util;

import android.content.Context;

import com.zalrezo.pay.main.BeltatoMainPay;

/**
 * 新账号的 MIUI 设置引导: setFirst(true) 之后的第一次 initGuide 打开引导（条件同
 * BeltatoMainPay.startGuideForDialog：MIUI 系统、尚未选择不再提示、context 是 Activity）。
 */
public class GuideUtil {

	private static GuideUtil instance;

	private boolean first = false;

	private GuideUtil() {
	}

	public static synchronized GuideUtil getInstance() {
		if (instance == null) {
			instance = new GuideUtil();
		}
		return instance;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public void initGuide(Context context) {
		if (!first) {
			return;
		}
		// The flag is cleared before the call, so the guide fires at most once per arming even if
		// startGuideForDialog throws.
		first = false;
		BeltatoMainPay.startGuideForDialog(context);
	}
}
