/*
 * Implements the login interface by sending each call to the DKPSDK singleton, which turns the pay
 * SDK's results into super SDK callbacks.
 */
package com.beltato.dkp;

import android.app.Activity;
import android.content.Context;

import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.callback.KPLogoutCallBack;
import com.beltato.supersdk.face.ILogin;

public class DKPLogin implements ILogin {

    @Override
    public void Login(final Activity activity, KPLoginCallBack back) {
        DKPSDK.getInstance().login(activity, back);
    }

    @Override
    public void LoginDefault(Activity activity, KPLoginCallBack back) {
        DKPSDK.getInstance().loginDefault(activity, back);
    }

    @Override
    public boolean isLogged(Context context) {
        return DKPSDK.getInstance().isLogged(context);
    }

    @Override
    public boolean isLogin() {
        return DKPSDK.getInstance().isLogin();
    }

    @Override
    public void logoutAccount() {
        // Sends a null activity down to BeltatoMainPay.logoutAccount.
        DKPSDK.getInstance().logoutAccount(null);
    }

    @Override
    public void registerLogoutCallBack(KPLogoutCallBack logoutCallBack) {
        // The callback is stored in KPSuperCallBackManager, and DeepCallBackManager's listener
        // passes logout and switch events on to it.
        DKPSDK.getInstance().registerLogoutCallBack(logoutCallBack);
    }
}
