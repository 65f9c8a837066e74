/*
 * Lazy singleton that relays application-level proxy events (base context attach, create,
 * configuration change) to an IApp from ComponentRegistry. Nothing happens until init() has run;
 * with a null delegate each call returns silently, and none records a check code.
 */
package com.beltato.supersdk.components;

import android.content.Context;
import android.content.res.Configuration;

import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.face.IApp;
import com.beltato.supersdk.manager.ComponentRegistry;

public final class KPApp {
	private static KPApp instance;
	private IApp appDelegate;

	public static KPApp getInstance() {
		if (instance == null) {
			instance = new KPApp();
		}
		return instance;
	}

	/**
	 * Calling init again replaces the delegate with whatever the registry returns at that moment.
	 */
	public final void init() {
		ComponentRegistry registry = ComponentRegistry.getInstance();
		this.appDelegate = (IApp) registry.createComponent(KPSuperConstants.TYPE_APP);
	}

	public final void onProxyAttachBaseContext(Context context) {
		if (this.appDelegate != null) {
			this.appDelegate.onProxyAttachBaseContext(context);
		}
	}

	public final void onProxyCreate() {
		if (this.appDelegate != null) {
			this.appDelegate.onProxyCreate();
		}
	}

	public final void onProxyConfigurationChanged(Configuration configuration) {
		if (this.appDelegate != null) {
			this.appDelegate.onProxyConfigurationChanged(configuration);
		}
	}
}
