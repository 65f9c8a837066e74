/*
 * Hands each payment to BDSDKSDK, which converts the amount to cents and reports Baidu's result
 * through kpPayCallBack.
 */
package com.telmerio.bdsdkplus;

import android.app.Activity;

import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.face.IPay;
import com.beltato.supersdk.model.params.PayParams;

public class BDPay implements IPay {

    @Override
    public void Pay(Activity activity, PayParams payParams,
                    KPPayCallBack kpPayCallBack) {
        BDSDKSDK.getInstance().Pay(activity,payParams,kpPayCallBack);
    }

}
