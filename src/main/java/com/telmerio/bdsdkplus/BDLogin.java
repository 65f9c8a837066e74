/*
 * Delegates login, logout and login-state calls to the shared BDSDKSDK instance. LoginDefault
 * takes the same path as Login, including its 3 s delay.
 */
package com.telmerio.bdsdkplus;

import android.app.Activity;
import android.content.Context;

import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.callback.KPLogoutCallBack;
import com.beltato.supersdk.face.ILogin;

public class BDLogin implements ILogin {

    @Override
    public void Login(Activity activity, KPLoginCallBack kpLoginCallBack) {
        BDSDKSDK.getInstance().Login(activity, kpLoginCallBack);
    }

    @Override
    public void LoginDefault(Activity activity, KPLoginCallBack kpLoginCallBack) {
        BDSDKSDK.getInstance().Login(activity, kpLoginCallBack);
    }

    @Override
    public void logoutAccount() {
        BDSDKSDK.getInstance().logoutAccount();
    }

    /**
     * Stored in KPSuperCallBackManager, where the floating window's account-switch listener looks
     * it up.
     */
    @Override
    public void registerLogoutCallBack(KPLogoutCallBack kpLogoutCallBack) {
        BDSDKSDK.getInstance().registerLogoutCallBack(kpLogoutCallBack);
    }

    @Override
    public boolean isLogin() {
        return BDSDKSDK.getInstance().isLogin();
    }

    /**
     * Returns false on every call regardless of context; isLogin asks Baidu instead.
     */
    @Override
    public boolean isLogged(Context context) {
        return false;
    }
    
    
}
