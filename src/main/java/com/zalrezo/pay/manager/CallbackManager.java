/*
 * Singleton registry that holds one listener per callback type: the game's callbacks plus the
 * request-result callbacks registered by SDK screens. Each setter overwrites its slot, so the last
 * registration wins and earlier listeners are dropped. Each getter returns that slot, or null if
 * it was never set. Several accessors share a field: update and download share one, logout and
 * switch share one, and both pay setters write the same slot. reset swaps in a fresh instance
 * rather than clearing fields.
 */
package com.zalrezo.pay.manager;

import com.zalrezo.pay.callback.AuthCallBack;
import com.zalrezo.pay.callback.BindTelCallBack;
import com.zalrezo.pay.callback.CheckEmailChangeTelValidCallBack;
import com.zalrezo.pay.callback.CheckPhoneNumCallBack;
import com.zalrezo.pay.callback.GetCodeCallBack;
import com.zalrezo.pay.callback.GetSignInfoCallBack;
import com.zalrezo.pay.callback.KPGetGiftsListCallBack;
import com.zalrezo.pay.callback.LoginCallBack;
import com.zalrezo.pay.callback.LogoutCallBack;
import com.zalrezo.pay.callback.ModifyPwdCallBack;
import com.zalrezo.pay.callback.PayCallBack;
import com.zalrezo.pay.callback.RegisterCallBack;
import com.zalrezo.pay.callback.RenameCallBack;
import com.zalrezo.pay.callback.RequestBindingInfoCallBack;
import com.zalrezo.pay.callback.UCGetUserInfoCallBack;
import com.zalrezo.pay.callback.UCPasswordCheckCallBack;
import com.zalrezo.pay.callback.UCSendEmaillCallBack;
import com.zalrezo.pay.callback.UpdataVersionCallBack;

/**
 * 各种回调接口的持有类：游戏传入的回调和各界面注册的请求结果回调，每类只保留最后设置的一个
 */
public final class CallbackManager {
    /**
     * 授权回调
     */
    private AuthCallBack authCallBack;
    /**
     * 版本更新回调（下载结果也由它通知）
     */
    private UpdataVersionCallBack updataVersionCallBack;
    /**
     * 登录回调
     */
    private LoginCallBack loginCallBack;
    /**
     * 注册回调
     */
    private RegisterCallBack registerCallBack;
    /**
     * 支付回调
     */
    private PayCallBack payCallBack;
    /**
     * 注销回调，切换账号时也通过它通知游戏
     */
    private LogoutCallBack logoutCallBack;
    /**
     * Each slot below holds at most one listener, and registering the same type again replaces the
     * previous one.
     */
    private GetCodeCallBack getCodeCallBack;
    private GetSignInfoCallBack getSignInfoCallBack;
    private ModifyPwdCallBack modifyPwdCallBack;
    private UCSendEmaillCallBack sendEmailCallBack;
    private CheckEmailChangeTelValidCallBack checkEmailChangeTelValidCallBack;
    private UCPasswordCheckCallBack passwordCheckCallBack;
    private KPGetGiftsListCallBack giftsListCallBack;
    private BindTelCallBack bindTelCallBack;
    private CheckPhoneNumCallBack checkPhoneNumCallBack;
    private RequestBindingInfoCallBack requestBindingInfoCallBack;
    private RenameCallBack renameCallBack;
    private UCGetUserInfoCallBack userInfoCallBack;

    /**
     * Created lazily in getInstance and replaced as a whole by reset.
     */
    private static CallbackManager instance;

    private CallbackManager() {
    }

    /**
     * This is synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized CallbackManager getInstance() {
        if (instance == null) {
            instance = new CallbackManager();
        }
        return instance;
    }

    /**
     * 清除所有回调（SDK回收时调用）
     */
    public void reset() {
        // This object's fields are not cleared. A caller that stored the old instance keeps seeing
        // the old callbacks, and only later getInstance calls get the new instance, whose slots
        // all start null.
        instance = new CallbackManager();
    }

    /**
     * The overload is chosen by the argument's static type, so passing null needs a cast to pick
     * which slot gets cleared.
     */
    public void setCallBack(AuthCallBack callBack) {
        this.authCallBack = callBack;
    }

    public void setCallBack(UpdataVersionCallBack callBack) {
        this.updataVersionCallBack = callBack;
    }

    public void setCallBack(LoginCallBack callBack) {
        this.loginCallBack = callBack;
    }

    public void setCallBack(RegisterCallBack callBack) {
        this.registerCallBack = callBack;
    }

    /**
     * This writes the same slot as setPayCallBack, so whichever runs last decides which listener
     * receives pay results.
     */
    public void setCallBack(PayCallBack callBack) {
        this.payCallBack = callBack;
    }

    public void setCallBack(LogoutCallBack callBack) {
        this.logoutCallBack = callBack;
    }

    public void setPayCallBack(PayCallBack callBack) {
        this.payCallBack = callBack;
    }

    public AuthCallBack getAuthCallBack() {
        return authCallBack;
    }

    public UpdataVersionCallBack getUpdateCallback() {
        return updataVersionCallBack;
    }

    /**
     * Returns the same object as getUpdateCallback, because no separate download listener can be
     * registered.
     */
    public UpdataVersionCallBack getDownloadCallback() {
        return updataVersionCallBack;
    }

    public LoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public RegisterCallBack getRegisterCallBack() {
        return registerCallBack;
    }

    public PayCallBack getPayListener() {
        return payCallBack;
    }

    public LogoutCallBack getLogoutCallBack() {
        return logoutCallBack;
    }

    /**
     * 切换账号的通知（LogoutCallBack.onSwitch）
     */
    public LogoutCallBack getSwitchListener() {
        // Same field as getLogoutCallBack, so setting one LogoutCallBack registers both the logout
        // listener and the switch listener.
        return logoutCallBack;
    }

    public void setGetCodeCallBack(GetCodeCallBack callBack) {
        this.getCodeCallBack = callBack;
    }

    /**
     * Returns null until setGetCodeCallBack has been called, and again after reset.
     */
    public GetCodeCallBack getCodeCallback() {
        return getCodeCallBack;
    }

    public void setGetSignInfoCallBack(GetSignInfoCallBack callBack) {
        this.getSignInfoCallBack = callBack;
    }

    public GetSignInfoCallBack getSignInCallback() {
        return getSignInfoCallBack;
    }

    public void setModifyPwdCallBack(ModifyPwdCallBack callBack) {
        this.modifyPwdCallBack = callBack;
    }

    /**
     * Holds the listener given to setModifyPwdCallBack, even though the getter's name differs from
     * the setter's.
     */
    public ModifyPwdCallBack getResetPasswordCallback() {
        return modifyPwdCallBack;
    }

    public void setSendEmailCallBack(UCSendEmaillCallBack callBack) {
        this.sendEmailCallBack = callBack;
    }

    public UCSendEmaillCallBack getEmailCallback() {
        return sendEmailCallBack;
    }

    /**
     * Despite the name "add", this replaces the slot, so a second registration discards the first.
     */
    public void addCallBack(CheckEmailChangeTelValidCallBack callBack) {
        this.checkEmailChangeTelValidCallBack = callBack;
    }

    public CheckEmailChangeTelValidCallBack getSecondaryEmailCallback() {
        return checkEmailChangeTelValidCallBack;
    }

    /**
     * This also replaces rather than appends, like the other addCallBack overload.
     */
    public void addCallBack(UCPasswordCheckCallBack callBack) {
        this.passwordCheckCallBack = callBack;
    }

    public UCPasswordCheckCallBack getPasswordCheckCallBack() {
        return passwordCheckCallBack;
    }

    public KPGetGiftsListCallBack getGiftsListCallback() {
        return giftsListCallBack;
    }

    public void setBindTelCallBack(BindTelCallBack callBack) {
        this.bindTelCallBack = callBack;
    }

    public BindTelCallBack getBindTelCallBack() {
        return bindTelCallBack;
    }

    public void setCheckPhoneNumCallBack(CheckPhoneNumCallBack callBack) {
        this.checkPhoneNumCallBack = callBack;
    }

    public CheckPhoneNumCallBack getCheckPhoneNumCallBack() {
        return checkPhoneNumCallBack;
    }

    public void setRequestBindingInfoCallBack(RequestBindingInfoCallBack callBack) {
        this.requestBindingInfoCallBack = callBack;
    }

    public RequestBindingInfoCallBack getRequestBindingInfoCallBack() {
        return requestBindingInfoCallBack;
    }

    public void setRenameCallBack(RenameCallBack callBack) {
        this.renameCallBack = callBack;
    }

    public RenameCallBack getRenameCallBack() {
        return renameCallBack;
    }

    /**
     * Overwrites any earlier user-info listener, and passing null clears the slot.
     */
    public void setUserInfoCallBack(UCGetUserInfoCallBack callBack) {
        this.userInfoCallBack = callBack;
    }

    public UCGetUserInfoCallBack getUserInfoCallBack() {
        return userInfoCallBack;
    }
}
