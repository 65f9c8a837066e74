/*
 * Singleton that tears down SDK UI when the account changes. clear resets the session first and
 * then closes every dialog and the float window, while logout closes only the dialogs opened after
 * login.
 */
package com.zalrezo.pay.manager;

/**
 * 账号会话与窗口的收尾：注销、切换账号、离开支付页面时关闭 SDK 的界面
 */
public final class AccountManager2 {

    private static AccountManager2 instance;

    private AccountManager2() {
    }

    public static synchronized AccountManager2 getInstance() {
        if (instance == null) {
            instance = new AccountManager2();
        }
        return instance;
    }

    /**
     * 注销或回收：清除会话并关闭所有窗口
     */
    public void clear() {
        SessionManager.getInstance().reset();
        closeAllWindows();
    }

    /**
     * 关闭 SDK 的所有界面和悬浮球
     */
    public void closeAllWindows() {
        DialogManager.getInstance().closeAllDialog();
        AppStateManager.getInstance().hideFloatWindow();
    }

    /**
     * 离开支付页面回到游戏：关闭登录后打开的界面
     */
    public void logout() {
        // Unlike clear, this leaves the session and the float window untouched.
        DialogManager.getInstance().closeAfterLanding();
    }
}
