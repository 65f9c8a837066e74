/*
 * Singleton that decides when the float ball is on screen. show and hide set the logged-in state.
 * The temporary hide methods only hide the view and keep that state. The matching start, resume
 * and showFloatWindow bring the view back only while the state is STATE_SHOW and a login result
 * exists. The LogoFloat is rebuilt whenever a different UI context arrives.
 */
package com.zalrezo.pay.manager;

import android.content.Context;

import com.zalrezo.pay.logo.LogoFloat;
import com.zalrezo.pay.util.UserUtil;

/**
 * 悬浮球的显示状态：登录后显示，游戏切到后台、打开账号中心或广告网页时暂时隐藏，注销后移除
 */
public final class AppStateManager {

    /**
     * 不显示悬浮球（未登录）
     */
    private static final int STATE_NONE = 0;
    /**
     * 已登录，游戏在前台时显示悬浮球
     */
    private static final int STATE_SHOW = 1;

    private static AppStateManager instance;

    private LogoFloat logoFloat;
    /**
     * 创建悬浮球时的界面 context，悬浮球菜单用它打开各界面
     */
    private Context logoContext;
    /**
     * Only showFloatWindow reads this. setState takes a raw int, and only 1 (STATE_SHOW) lets the
     * float be shown again.
     */
    private int state = STATE_NONE;
    /**
     * 悬浮球当前是否显示在屏幕上
     */
    private boolean active = false;

    private AppStateManager() {
    }

    public static synchronized AppStateManager getInstance() {
        if (instance == null) {
            instance = new AppStateManager();
        }
        return instance;
    }

    /**
     * 登录成功后显示悬浮球
     */
    public void show(Context context) {
        state = STATE_SHOW;
        showLogo(context);
        if (logoFloat != null) {
            logoFloat.startDelayedShow();
        }
    }

    /**
     * 隐藏悬浮球并回到未登录状态
     */
    public void hide() {
        state = STATE_NONE;
        hideLogo();
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * 游戏请求显示悬浮球（回到前台时）
     */
    public void showFloatWindow(Context context) {
        if (state == STATE_SHOW && UserUtil.getLoginResult() != null) {
            showLogo(context);
        }
    }

    /**
     * 游戏请求关闭悬浮球
     */
    public void hideFloatWindow() {
        hideLogo();
    }

    /**
     * 按下 home 键，游戏进入后台
     */
    public void setInactive() {
        hideLogo();
    }

    /**
     * 账号中心打开期间隐藏
     */
    public void stop() {
        hideLogo();
    }

    public void start(Context context) {
        showFloatWindow(context);
    }

    /**
     * 广告网页打开期间隐藏
     */
    public void pause() {
        hideLogo();
    }

    public void resume(Context context) {
        showFloatWindow(context);
    }

    public boolean isActive() {
        return active;
    }

    /**
     * 移除悬浮球（重新登录前）
     */
    public void clear() {
        state = STATE_NONE;
        hideLogo();
        // Dropping the float means the next show needs a UI context to build a new one.
        logoFloat = null;
        logoContext = null;
    }

    private void showLogo(Context context) {
        // 悬浮球需要界面 context：换了界面时重建，application context 只能沿用已有的悬浮球
        if (context != logoContext && context != context.getApplicationContext()) {
            // Example: a first call with activity A builds a float for A. A later call with the
            // application context reuses A's float, or shows nothing if none exists yet.
            hideLogo();
            logoFloat = new LogoFloat(context);
            logoContext = context;
        }
        if (logoFloat != null) {
            logoFloat.show();
            active = true;
        }
    }

    private void hideLogo() {
        if (logoFloat != null) {
            logoFloat.hide();
        }
        // This is set to false even when no float exists, so isActive is false after any hide.
        active = false;
    }
}
