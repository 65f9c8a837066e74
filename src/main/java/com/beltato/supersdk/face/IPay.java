/*
 * Starts a payment from an Activity with the order parameters and reports the outcome through
 * KPPayCallBack.
 */
package com.beltato.supersdk.face;

import android.app.Activity;

import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.model.params.PayParams;

public interface IPay {

	/**
	 * @param context
	 * @param requestParams
	 * @param callBack
	 */
	void Pay(Activity context, PayParams requestParams, KPPayCallBack callBack);

}
