/*
 * Clears per-account session data through a lazily created, synchronized singleton. reset() first
 * releases AccountManager's pending work, then nulls the cached user-center result; the class
 * keeps no state of its own.
 */
package com.zalrezo.pay.manager;

import com.zalrezo.pay.util.UserUtil;

/**
 * 登录会话中缓存的数据：换账号前清除，避免下一个账号看到上一个账号的信息
 */
public final class SessionManager {

    private static SessionManager instance;

    private SessionManager() {
    }

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * 取消账号中心未完成的请求并清除用户中心信息
     */
    public void reset() {
        AccountManager.getInstance().release();
        UserUtil.setUcUserInfoResult(null);
    }
}
