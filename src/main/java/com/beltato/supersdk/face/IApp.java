/*
 * Hooks that receive an Application's attachBaseContext, creation and configuration-change events,
 * each forwarded under a proxy method name.
 */
package com.beltato.supersdk.face;

import android.content.Context;
import android.content.res.Configuration;

public interface IApp {

	/**
	 * 相应Application的attachBaseContext方法。
	 * 
	 * @param base
	 */
	void onProxyAttachBaseContext(Context base);

	/**
	 * Application创建
	 */
	void onProxyCreate();

	/**
	 * 相应Configuration方法。
	 * 
	 * @param newConfig
	 */
	void onProxyConfigurationChanged(Configuration newConfig);
}
