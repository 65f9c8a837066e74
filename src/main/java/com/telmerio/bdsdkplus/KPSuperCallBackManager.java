/*
 * Lazily created singleton holding one logout callback. Each set replaces the previous one, and
 * get returns null until one is set, which the account-switch listener in BDSDKSDK checks before
 * calling.
 */
package com.telmerio.bdsdkplus;

import com.beltato.supersdk.callback.KPLogoutCallBack;

public class KPSuperCallBackManager {

    private KPLogoutCallBack kpLogoutCallBack;
    private static KPSuperCallBackManager callBackManager;

    private KPSuperCallBackManager() {

    }

    /**
     * 提供对外单例
     */
    public static KPSuperCallBackManager getIncetance() {
        if (callBackManager == null) {
            callBackManager = new KPSuperCallBackManager();
        }
        return callBackManager;
    }

    public KPLogoutCallBack getKPLogoutCallBack() {
        return kpLogoutCallBack;
    }

    public void setKPLogoutCallBack(KPLogoutCallBack kpLogoutCallBack) {
        this.kpLogoutCallBack = kpLogoutCallBack;
    }
}
