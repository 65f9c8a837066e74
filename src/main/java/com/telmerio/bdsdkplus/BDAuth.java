/*
 * Passes auth to BDSDKSDK, which polls up to six seconds for Baidu init before calling back.
 */
package com.telmerio.bdsdkplus;

import android.content.Context;

import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.face.IAuth;

public class BDAuth implements IAuth {

    @Override
    public void auth(Context context, KPAuthCallBack kpAuthCallBack) {

        BDSDKSDK.getInstance().auth(context, kpAuthCallBack);

    }

   
}
