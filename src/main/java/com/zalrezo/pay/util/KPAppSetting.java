/*
 * Process-wide singleton over the KPSDKParams storage, built once from the application context.
 * Contexts passed on later calls are ignored.
 */
package com.zalrezo.pay.util;

import android.content.Context;

/**
 * SDK 的本地设置（设备信息、引导与账号迁移状态等），与 KPSDKParams 同一个存储。
 */
public class KPAppSetting extends KPSDKParams {

	private static KPAppSetting mInstance = null;

	private KPAppSetting(Context mContext) {
		super(mContext);
	}

	public static KPAppSetting getInstance(Context mContext) {
		if (mInstance == null) {
			synchronized (KPAppSetting.class) {
				if (mInstance == null) {
					// Keeping the application context means the singleton does not hold on to an
					// Activity.
					mInstance = new KPAppSetting(mContext.getApplicationContext());
				}
			}
		}
		return mInstance;
	}
}
