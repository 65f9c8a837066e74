/*
 * Entry point for payments: it blocks overlapping pay calls with a persisted boolean flag. It then
 * either pays directly through the IPay component or, on other channels, asks SdkFacade to create
 * an order and lets CreateOrderCallbackImpl start the payment when the order arrives.
 * PayCallbackWrapper clears the flag on a pay result, and the latest PayStatusResetThread clears
 * it three seconds later.
 */
package com.beltato.supersdk.components;

import android.app.Activity;
import android.content.Context;

import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.cache.IniFileCache;
import com.beltato.supersdk.cache.StatusPrefs;
import com.beltato.supersdk.callback.KPCreateOrderCallBack;
import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.face.IPay;
import com.beltato.supersdk.manager.CallBackHolder;
import com.beltato.supersdk.manager.ComponentRegistry;
import com.beltato.supersdk.model.params.PayParams;

public final class PayManager {
	private static PayManager instance;
	IPay payDelegate;
	// 最近一次支付调用的重置线程，只有它清除支付中标记
	volatile PayStatusResetThread resetThread;

	public static PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	public final void pay(Activity activity, PayParams payParams,
			String gameAttach, KPPayCallBack callback) {
		// Without init the call returns silently and the callback is never invoked.
		if (this.payDelegate == null) {
			return;
		}
		
		IniFileCache.saveCheckCode("kpsuper_pay");

		// A set flag means a pay call is still in progress; it is cleared 3 seconds after the latest pay call or on the pay result
		boolean paystatus = StatusPrefs.getInstance(activity)
				.loadBooleanKey("pay_interface_status", false);

		Context context = activity.getApplicationContext();
		// A reset thread starts on every call, including rejected ones, so repeated taps push the
		// release back. Example: a pay at 0 s sets the flag; a second at 2 s is rejected but
		// becomes the latest thread, so the flag stays set until 5 s.
		PayStatusResetThread payStatusResetThread = new PayStatusResetThread(
				this, context);
		this.resetThread = payStatusResetThread;
		payStatusResetThread.start();

		if (paystatus) {
			if (callback != null) {
				callback.onPayCancel();
			}
		} else {
			StatusPrefs.getInstance(activity).saveBooleanKey(
					"pay_interface_status", true);
			KPPayCallBack wrappedCallback = new PayCallbackWrapper(this, callback, activity);
			if (KPSuperSDK.getDeepChannel().equals("beltato")) {
				this.payDelegate.Pay(activity, payParams, wrappedCallback);
			} else {
				KPCreateOrderCallBack cob = new CreateOrderCallbackImpl(this,
						payParams, activity, wrappedCallback, callback);
				CallBackHolder.getInstance().setCreateOrderCallBack(cob);
				activity.runOnUiThread(new PayRunnable(this,
						activity, payParams, gameAttach));
			}
		}
	}

	public final void init() {
		ComponentRegistry registry = ComponentRegistry.getInstance();
		this.payDelegate = (IPay) registry
				.createComponent(KPSuperConstants.TYPE_PAY);
	}
}
