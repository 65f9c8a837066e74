/*
 * Continues a payment once the server has created an order. On success it copies the returned
 * order id, order time and attach string into the pending PayParams and starts the real payment
 * through PayManager's pay delegate. On failure it reports a pay failure.
 */
package com.beltato.supersdk.components;

import android.app.Activity;

import com.beltato.supersdk.callback.KPCreateOrderCallBack;
import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.model.params.PayParams;

final class CreateOrderCallbackImpl implements KPCreateOrderCallBack {

	private PayManager payManager;
	private PayParams params;
	private Activity activity;
	private KPPayCallBack payCallback;
	private KPPayCallBack cancelCallback;

	CreateOrderCallbackImpl(PayManager payManager,PayParams params,Activity activity,KPPayCallBack payCallback,KPPayCallBack cancelCallback) {
		this.payManager = payManager;
		this.params = params;
		this.activity = activity;
		this.payCallback = payCallback;
		this.cancelCallback = cancelCallback;
	}

	@Override
	public final void onCreateFailed() {
		// Failure goes to the caller's unwrapped callback, so the pay-in-progress flag is not
		// cleared here; PayStatusResetThread clears it.
		if (this.cancelCallback != null) {
			this.cancelCallback.onPayFailed();
		}
	}

	@Override
	public final void onCreateSuccess(String orderid,
			String orderTime, String deepattach) {
		
		this.params.setOrderid(orderid);
		this.params.setOrderTime(orderTime);
		this.params.setDeepattach(deepattach);
		this.payManager.payDelegate.Pay(this.activity,
				this.params, this.payCallback);
	}
}
