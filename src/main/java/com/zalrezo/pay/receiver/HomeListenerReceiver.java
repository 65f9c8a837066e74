/*
 * Watches system-dialog-close broadcasts for the Home key and the recent-apps key, and marks the
 * app inactive in AppStateManager and PayConstants.ISACTIVE when either is pressed. One lazily
 * created instance is shared through a static field. It unregisters itself once the app stops
 * running or authorization is lost.
 */
package com.zalrezo.pay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.main.BeltatoMainPay;
import com.zalrezo.pay.manager.AppStateManager;
import com.zalrezo.pay.util.Utils;

public class HomeListenerReceiver extends BroadcastReceiver {
	private static HomeListenerReceiver homeListenerReceiver = null;
	String SYSTEM_REASON = "reason";
	String SYSTEM_HOME_KEY = "homekey";
	/**
	 * 长按 HOME 键
	 */
	String SYSTEM_HOME_KEY_LONG = "recentapps";

	private HomeListenerReceiver() {
	}

	public static HomeListenerReceiver getInstance() {
		if (null == homeListenerReceiver) {
			homeListenerReceiver = new HomeListenerReceiver();
		}
		return homeListenerReceiver;
	}

	public static HomeListenerReceiver getHomeListenerReceiver() {
		return homeListenerReceiver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Java groups this as (instance set and app not running) or auth false. Either case
		// unregisters from the application context and clears the field, so getInstance builds a
		// new receiver.
		if (homeListenerReceiver != null && Utils.isRunning(context, context.getPackageName()) == false || BeltatoMainPay.getAuthStatus() == false) {
			// 应用不在运行或未授权时注销
			context.getApplicationContext().unregisterReceiver(homeListenerReceiver);
			homeListenerReceiver = null;
		} else {
			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				// TextUtils.equals accepts a null reason, so broadcasts without one change
				// nothing.
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					AppStateManager.getInstance().setInactive();
					PayConstants.ISACTIVE = false;
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
					AppStateManager.getInstance().setInactive();
					PayConstants.ISACTIVE = false;
				}
			}
		}
	}
}
