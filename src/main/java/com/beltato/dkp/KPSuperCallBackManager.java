/*
 * Holds the game's single logout callback in a lazily created instance. DKPSDK writes it, and
 * DeepCallBackManager's listener reads it on each logout or switch event.
 */
package com.beltato.dkp;

import com.beltato.supersdk.callback.KPLogoutCallBack;

public class KPSuperCallBackManager {

    private static KPSuperCallBackManager callBackManager;

    private KPSuperCallBackManager(){

    }

    public static KPSuperCallBackManager getIncetance(){
        if(callBackManager == null){
            callBackManager = new KPSuperCallBackManager();
        }
        return callBackManager;
    }

    /**
     * Null until registerLogoutCallBack runs; each later set replaces the previous callback.
     */
    private KPLogoutCallBack kpLogoutCallBack;

    public KPLogoutCallBack getKPLogoutCallBack() {
        return kpLogoutCallBack;
    }

    public void setKPLogoutCallBack(KPLogoutCallBack kpLogoutCallBack) {
        this.kpLogoutCallBack = kpLogoutCallBack;
    }
}
