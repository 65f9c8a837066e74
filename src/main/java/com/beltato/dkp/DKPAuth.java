/*
 * Wraps the caller's auth callback so that a successful DKPSDK authorization first starts the
 * guide dialog and then reports success; failure passes straight through.
 */
package com.beltato.dkp;

import android.content.Context;

import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.face.IAuth;

public class DKPAuth implements IAuth {
    @Override
    public void auth(final Context context, final KPAuthCallBack back) {
        KPAuthCallBack callBack = new KPAuthCallBack() {
            @Override
            public void onAuthFailed() {
                back.onAuthFailed();
            }

            @Override
            public void onAuthSuccess() {
                // The guide is started before the caller hears of success, using the same context
                // that was passed to auth.
                DKPSDK.getInstance().showGuide(context);
                back.onAuthSuccess();
            }
        };
        DKPSDK.getInstance().auth(context, callBack);
    }
}
