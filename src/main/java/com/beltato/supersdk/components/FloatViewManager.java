/*
 * Lazy singleton that passes float-view show and close requests to an IFloatView from
 * ComponentRegistry. Both do nothing while the delegate is null, which is the case before init().
 */
package com.beltato.supersdk.components;

import android.content.Context;

import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.cache.IniFileCache;
import com.beltato.supersdk.face.IFloatView;
import com.beltato.supersdk.manager.ComponentRegistry;

public final class FloatViewManager {
	private static FloatViewManager instance;
	private IFloatView floatViewDelegate;

	public static FloatViewManager getInstance() {
		if (instance == null) {
			instance = new FloatViewManager();
		}
		return instance;
	}

	public final void init() {
		ComponentRegistry registry = ComponentRegistry.getInstance();
		this.floatViewDelegate = (IFloatView) registry.createComponent(KPSuperConstants.TYPE_FLOATVIEW);
	}

	/**
	 * Unlike closing, showing records no check code first.
	 */
	public final void showFloatView(Context context) {
		if (this.floatViewDelegate != null) {
			this.floatViewDelegate.showFloatView(context);
		}
	}

	public final void closeFloatView(Context context) {
		if (this.floatViewDelegate != null) {

			// The check code is written before the delegate runs, so it is recorded even if the
			// close throws.
			IniFileCache.saveCheckCode("kpsuper_closeFloatView");

			this.floatViewDelegate.closeFloatView(context);
		}
	}
}
