/*
 * Passes a payment request and its callback unchanged to DKPSDK.pay, which builds the pay SDK's
 * order from the params.
 */
package com.beltato.dkp;

import android.app.Activity;

import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.face.IPay;
import com.beltato.supersdk.model.params.PayParams;

public class DKPPay implements IPay {
    @Override
    public void Pay(Activity activity, PayParams payParams, KPPayCallBack payCallBack) {
        DKPSDK.getInstance().pay(activity, payParams, payCallBack);
    }
}
