/*
 * Sits between the payment component and the game's pay callback. Each outcome is forwarded to the
 * game when a callback was given, and then the persisted pay-in-progress flag is cleared so
 * PayManager accepts the next pay call.
 */
package com.beltato.supersdk.components;

import android.app.Activity;

import com.beltato.supersdk.cache.StatusPrefs;
import com.beltato.supersdk.callback.KPPayCallBack;

final class PayCallbackWrapper implements KPPayCallBack {

	private KPPayCallBack payCallback;
	private Activity activity;

	PayCallbackWrapper(PayManager payManager,
			KPPayCallBack payCallback, Activity activity) {
		this.payCallback = payCallback;
		this.activity = activity;
	}

	@Override
	public final void onPayCancel() {
		if (this.payCallback != null) {
			this.payCallback.onPayCancel();
		}
		// Cleared only after forwarding, so a pay call started from inside the game's callback
		// still sees the flag set and is rejected.
		StatusPrefs.getInstance(this.activity).saveBooleanKey(
				"pay_interface_status", false);
	}

	@Override
	public final void onPayFailed() {
		if (this.payCallback != null) {
			this.payCallback.onPayFailed();
		}

		StatusPrefs.getInstance(this.activity).saveBooleanKey(
				"pay_interface_status", false);
	}

	@Override
	public final void onPaySuccess() {
		if (this.payCallback != null) {
			this.payCallback.onPaySuccess();
		}
		StatusPrefs.getInstance(this.activity).saveBooleanKey(
				"pay_interface_status", false);
	}
}
