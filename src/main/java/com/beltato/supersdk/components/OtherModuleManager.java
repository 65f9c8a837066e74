/*
 * Holds the single optional IOther component made by ComponentRegistry and forwards lifecycle
 * events, activity results, configuration changes and id queries to it. Every forwarder checks for
 * a null delegate first. Before init runs, or if the registry yields null, the lifecycle calls do
 * nothing and the id getters return null. Exit and release also write a check code to IniFileCache
 * just before handing off.
 */
package com.beltato.supersdk.components;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.zalrezo.pay.util.CLog;
import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.cache.IniFileCache;
import com.beltato.supersdk.callback.KPExitCallBack;
import com.beltato.supersdk.face.IOther;
import com.beltato.supersdk.manager.ComponentRegistry;

public final class OtherModuleManager {
	/**
	 * Created lazily without synchronization, so the first getInstance call should come from a
	 * single thread; otherwise two instances can be made.
	 */
	private static OtherModuleManager instance;
	private IOther delegate;

	public static OtherModuleManager getInstance() {
		if (instance == null) {
			instance = new OtherModuleManager();
		}
		return instance;
	}

	public final void exitGame(KPExitCallBack exitcallback) {
		if (this.delegate != null) {

			// Stored before the delegate is called, so it is already written whatever the delegate
			// then does. With no delegate, nothing is saved.
			IniFileCache.saveCheckCode("kpsuper_release");

			this.delegate.exitGame(exitcallback);
		}
	}

	public final String getGameId() {
		if (this.delegate == null) {
			return null;
		}
		return this.delegate.getGameId();
	}

	public final String getSessionId() {
		if (this.delegate == null) {
			return null;
		}
		return this.delegate.getSessionId();
	}

	public final String getUserId() {
		if (this.delegate == null) {
			return null;
		}
		return this.delegate.getUserId();
	}

	/**
	 * Must run before the other methods. Calling it again replaces the delegate with whatever
	 * createComponent returns, which may be null.
	 */
	public final void init() {
		ComponentRegistry registry = ComponentRegistry
				.getInstance();
		this.delegate = ((IOther) registry
				.createComponent(KPSuperConstants.TYPE_OTHER));
	}

	public final void onActivityResult(int requestcode, int resultcode,
			Intent intent) {
		if (this.delegate != null) {
			this.delegate.onActivityResult(requestcode, resultcode, intent);
		}
	}

	public final void onConfigurationChanged(Configuration conf) {
		if (this.delegate != null) {
			this.delegate.onConfigurationChanged(conf);
		}
	}

	public final void onCreate(Activity activity) {
		CLog.d("superlife", "create");
		if (this.delegate != null) {
			this.delegate.onCreate(activity);
		}
	}

	public final void onDestroy(Activity activity) {
		if (this.delegate != null) {
			this.delegate.onDestroy(activity);
		}
	}

	public final void onNewIntent(Intent intent) {
		if (this.delegate != null) {
			this.delegate.onNewIntent(intent);
		}
	}

	public final void onPause(Activity activity) {
		
		if (this.delegate != null) {
			this.delegate.onPause(activity);
		}
	}

	public final void onRestart(Activity activity) {
		if (this.delegate != null) {
			this.delegate.onRestart(activity);
		}
	}

	public final void onResume(Activity activity) {
		if (this.delegate != null) {
			this.delegate.onResume(activity);
		}
	}

	public final void onStart(Activity activity) {
		if (this.delegate != null) {
			this.delegate.onStart(activity);
		}
	}

	public final void onStop(Activity activity) {
		if (this.delegate != null) {
			this.delegate.onStop(activity);
		}
	}

	public final void release() {
		if (this.delegate != null) {

			IniFileCache.saveCheckCode("kpsuper_release");

			this.delegate.release();
		}
	}
}
