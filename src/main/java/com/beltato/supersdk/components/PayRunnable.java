/*
 * Runs SdkFacade's pay request for an order on whatever thread executes it. PayManager posts it
 * with runOnUiThread, after registering the order callback in CallBackHolder.
 */
package com.beltato.supersdk.components;

import android.app.Activity;

import com.beltato.supersdk.manager.SdkFacade;
import com.beltato.supersdk.model.params.PayParams;

final class PayRunnable implements Runnable {

	private Activity activity;
	private PayParams params;
	private String gameAttach;

	PayRunnable(PayManager payManager,Activity activity,PayParams params,String gameAttach) {
		this.activity = activity;
		this.params = params;
		this.gameAttach = gameAttach;
	}

	@Override
	public final void run() {
		SdkFacade.getInstance().pay(this.activity, this.params,
				this.gameAttach);
	}
}
