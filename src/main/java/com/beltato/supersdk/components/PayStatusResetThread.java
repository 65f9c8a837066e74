/*
 * Waits three seconds and then clears the persisted pay-in-progress flag, unless a newer pay call
 * has since replaced it as PayManager's resetThread.
 */
package com.beltato.supersdk.components;

import android.content.Context;

import com.beltato.supersdk.cache.StatusPrefs;

final class PayStatusResetThread extends Thread {

	private PayManager payManager;
	private Context context;

	PayStatusResetThread(PayManager payManager, Context context) {
		this.payManager = payManager;
		this.context = context;
	}

	@Override
	public final void run() {
		// If the sleep is interrupted, the flag is left as it is.
		try {
			sleep(3000L);

			if (this.payManager.resetThread == this)
				StatusPrefs.getInstance(this.context).saveBooleanKey(
					"pay_interface_status", false);

		} catch (InterruptedException ex) {

		}
	}
}
