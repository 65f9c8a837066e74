/*
 * Application proxy hooks called through IApp: create runs Application.onCreate and then Baidu's
 * application init, and attach calls attachBaseContext before installing MultiDex on the base
 * context.
 */
package com.telmerio.bdsdkplus;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.baidu.gamesdk.BDGameSDK;
import com.beltato.supersdk.face.IApp;

public class BDApp extends Application implements IApp{

	@Override
	public void onProxyCreate() {
		super.onCreate();
        BDGameSDK.initApplication(this);

	}

	@Override
	public void onProxyAttachBaseContext(Context base) {
		super.attachBaseContext(base); 
		MultiDex.install(base); 
	}

	@Override
	public void onProxyConfigurationChanged(Configuration newConfig) {
		 super.onConfigurationChanged(newConfig);
	}

}
