/*
 * Creates one instance lazily. Its listener, which DKPSDK.registerLogoutCallBack gives to
 * BeltatoMainPay, looks up KPSuperCallBackManager's callback each time an event arrives, so a
 * callback stored after registration still receives later events.
 */
package com.beltato.dkp;

import com.zalrezo.pay.callback.LogoutCallBack;

/**
 * Owns the one LogoutCallBack handed to BeltatoMainPay. It forwards logout and switch events to
 * whichever KPLogoutCallBack is stored when each event arrives.
 */
public class DeepCallBackManager {
    private static DeepCallBackManager callBackManager;

    private DeepCallBackManager() {

    }

    public static DeepCallBackManager getIncetance() {
        if (callBackManager == null) {
            callBackManager = new DeepCallBackManager();
        }
        return callBackManager;
    }

    private LogoutCallBack logoutCallBack = new LogoutCallBack() {
        @Override
        public void onLogout() {
            // If no callback is stored, the logout event is dropped without error.
            if (KPSuperCallBackManager.getIncetance().getKPLogoutCallBack() != null) {
                KPSuperCallBackManager.getIncetance().getKPLogoutCallBack().onLogout();
            }
        }

        @Override
        public void onSwitch() {
            // Same lookup as onLogout: a switch with no stored callback is dropped.
            if (KPSuperCallBackManager.getIncetance().getKPLogoutCallBack() != null) {
                KPSuperCallBackManager.getIncetance().getKPLogoutCallBack().onSwitch();
            }
        }
    };

    public LogoutCallBack getLogoutCallBack() {
        return logoutCallBack;
    }

    public void setLogoutCallBack(LogoutCallBack logoutCallBack) {
        // Only later getLogoutCallBack calls see the replacement, such as the one in the next
        // registerLogoutCallBack.
        this.logoutCallBack = logoutCallBack;
    }
}
