/*
 * Auth builds an SDKConfigInfo from KPSuperSDK's static getters. Both login paths copy the pay
 * SDK's UserInfo into the super SDK's UserInfo. Pay splits PayParams into a PayOrder and a
 * PaySetting. Logout events go from BeltatoMainPay to DeepCallBackManager's listener, which looks
 * up the callback stored in KPSuperCallBackManager. The wrapper classes in this package reach
 * everything through one instance that is created lazily.
 */
package com.beltato.dkp;

import android.app.Activity;
import android.content.Context;

import com.zalrezo.pay.callback.AuthCallBack;
import com.zalrezo.pay.callback.LoginCallBack;
import com.zalrezo.pay.callback.PayCallBack;
import com.zalrezo.pay.callback.RegisterCallBack;
import com.zalrezo.pay.main.BeltatoMainPay;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.PaySetting;
import com.zalrezo.pay.model.SDKConfigInfo;
import com.zalrezo.pay.model.UserInfo;
import com.zalrezo.pay.model.response.RegisterResult;
import com.zalrezo.pay.util.CLog;
import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.callback.KPLogoutCallBack;
import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.model.params.PayParams;

/**
 * Adapter over BeltatoMainPay. It converts super SDK configuration, login results, payment
 * parameters and callbacks into BeltatoMainPay's types and back.
 */
public class DKPSDK {
    /**
     * Set on the first getInstance call and reused by every call after that.
     */
    private static DKPSDK instance;

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static DKPSDK getInstance() {
        if (instance == null) {
            instance = new DKPSDK();
        }
        return instance;
    }

    /**
     * 授权
     *
     * @param context
     * @param callBack
     */
    public void auth(final Context context, final KPAuthCallBack callBack) {

        // Copies the screen settings, game identity, keys, app version and the switch-account flag
        // from KPSuperSDK into one config object for authorization.
        SDKConfigInfo info = new SDKConfigInfo();
        info.setScreenType(KPSuperSDK.getScreenType());
        info.setFullScreen(KPSuperSDK.getFullScreen());
        info.setGameName(KPSuperSDK.getGameName());
        info.setGameId(KPSuperSDK.getKPGameId());
        info.setParam(KPSuperSDK.getOtherParam());
        // The channel key sent here is KPSuperSDK's next channel, not the deep channel that
        // DKPOther checks.
        info.setChannelKey(KPSuperSDK.getNextChannel());
        info.setAppKey(KPSuperSDK.getKPAppKey());
        info.setSecretKey(KPSuperSDK.getKPSecretKey());
        info.setAppVersion(KPSuperSDK.getKPAppVersion());
        info.setAppId(KPSuperSDK.getKPAppId());
        info.setSwitchAccount(KPSuperSDK.getSwitchAccount());
        // Each pay SDK result is passed one to one to the caller's callback; DKPAuth adds the
        // guide step on top of this.
        BeltatoMainPay.authorization(context, info, new AuthCallBack() {
            @Override
            public void onAuthFailed() {
                callBack.onAuthFailed();
            }

            @Override
            public void onAuthSuccess() {
                callBack.onAuthSuccess();
            }
        });
    }

    /**
     * 关闭悬浮窗
     *
     * @param context
     */
    public void closeFloatView(Context context) {
        BeltatoMainPay.closeSdkFloatWindow(context, null);
    }

    /**
     * 是否已经登录过账号
     *
     * @param context
     * @return
     */
    public boolean isLogged(Context context) {
        // Unlike isLogin, this takes a context. Both return exactly what BeltatoMainPay reports.
        return BeltatoMainPay.isLogged(context);
    }

    /**
     * 是否已登录
     *
     * @return
     */
    public boolean isLogin() {
        return BeltatoMainPay.isLogin();
    }

    /**
     * 登录
     *
     * @param context
     * @param callBack
     */
    public void login(Activity context, final KPLoginCallBack callBack) {

        // Two callbacks go to the pay SDK. Login results are translated, but both registration
        // methods have empty bodies, so a registration event by itself reports nothing to the
        // caller.
        BeltatoMainPay.login(context, new LoginCallBack() {
            @Override
            public void onLoginCanceled() {
                callBack.onLoginCanceled();
            }

            @Override
            public void onLoginFailed() {
                callBack.onLoginFailed();
            }

            @Override
            public void onLoginSuccess(UserInfo userInfo) {

                // Fully qualified because the pay SDK's UserInfo holds the simple name. The copy goes
                // field by field, so a field added to either class needs a matching line here and
                // in loginDefault.
                com.beltato.supersdk.model.UserInfo kpUserInfo = new com.beltato.supersdk.model.UserInfo();
                kpUserInfo.setAppid(userInfo.getAppid());
                kpUserInfo.setChannelKey(userInfo.getChannelKey());
                kpUserInfo.setDescription(userInfo.getDescription());
                kpUserInfo.setDevicetype(userInfo.getDevicetype());
                kpUserInfo.setIconurl(userInfo.getIconurl());

                kpUserInfo.setImei(userInfo.getImei());
                kpUserInfo.setOpenid(userInfo.getOpenid());
                kpUserInfo.setR(userInfo.getR());
                kpUserInfo.setSign(userInfo.getSign());
                kpUserInfo.setTag(userInfo.getTag());
                kpUserInfo.setTagid(userInfo.getTagid());
                kpUserInfo.setToken(userInfo.getToken());
                kpUserInfo.setUserid(userInfo.getUserid());
                kpUserInfo.setUsername(userInfo.getUsername());
                kpUserInfo.setVersion(userInfo.getVersion());
                kpUserInfo.setVerifyurl(userInfo.getVerifyurl());
                // Only the copy is passed on, so the caller never holds the pay SDK's own UserInfo
                // object.
                callBack.onLoginSuccess(kpUserInfo);
            }
        }, new RegisterCallBack() {
            @Override
            public void onRegisterFailed() {

            }

            @Override
            public void onRegisterSuccess(RegisterResult registerResult) {

            }
        });
    }

    /**
     * 默认方式登录
     *
     * @param context
     * @param callBack
     */
    public void loginDefault(Activity context, final KPLoginCallBack callBack) {
        // Differs from login only in calling BeltatoMainPay.loginDefault; cancel, failure and
        // success map the same way.
        BeltatoMainPay.loginDefault(context, new LoginCallBack() {
            @Override
            public void onLoginCanceled() {
                callBack.onLoginCanceled();
            }

            @Override
            public void onLoginFailed() {
                callBack.onLoginFailed();
            }

            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                com.beltato.supersdk.model.UserInfo kpUserInfo = new com.beltato.supersdk.model.UserInfo();
                kpUserInfo.setAppid(userInfo.getAppid());
                kpUserInfo.setChannelKey(userInfo.getChannelKey());
                kpUserInfo.setDescription(userInfo.getDescription());
                kpUserInfo.setDevicetype(userInfo.getDevicetype());
                kpUserInfo.setIconurl(userInfo.getIconurl());

                kpUserInfo.setImei(userInfo.getImei());
                kpUserInfo.setOpenid(userInfo.getOpenid());
                kpUserInfo.setR(userInfo.getR());
                kpUserInfo.setSign(userInfo.getSign());
                kpUserInfo.setTag(userInfo.getTag());
                kpUserInfo.setTagid(userInfo.getTagid());
                kpUserInfo.setToken(userInfo.getToken());
                kpUserInfo.setUserid(userInfo.getUserid());
                kpUserInfo.setUsername(userInfo.getUsername());
                kpUserInfo.setVersion(userInfo.getVersion());
                kpUserInfo.setVerifyurl(userInfo.getVerifyurl());
                callBack.onLoginSuccess(kpUserInfo);
            }
        }, new RegisterCallBack() {
            @Override
            public void onRegisterFailed() {

            }

            @Override
            public void onRegisterSuccess(RegisterResult registerResult) {

            }
        });
    }

    /**
     * 注销账号
     *
     * @param context
     */
    public void logoutAccount(Activity context) {
        // DKPLogin.logoutAccount calls this with a null context.
        BeltatoMainPay.logoutAccount(context);
    }

    /**
     * 支付
     *
     * @param context
     * @param payParams
     * @param callBack
     */
    public void pay(Activity context, PayParams payParams, final KPPayCallBack callBack) {

        // The amount, game name, server, role name and order id go into PayOrder, and the currency
        // name, proportion and custom price and text go into PaySetting; both go to
        // BeltatoMainPay.pay together.
        PayOrder payOrder = new PayOrder();
        PaySetting paySetting = new PaySetting();
        payOrder.setAmount(payParams.getAmount());
        payOrder.setGamename(payParams.getGamename());
        payOrder.setGameserver(payParams.getGameserver());
        payOrder.setRolename(payParams.getRolename());
        payOrder.setOrderid(payParams.getOrderid());

        paySetting.setCurrencyname(payParams.getCurrencyname());
        paySetting.setProportion(payParams.getProportion());
        paySetting.setCustomPrice(payParams.isCustomPrice());
        paySetting.setCustomText(payParams.getCustomText());

        // Cancel, failure and success each map to the super SDK callback with the same name.
        BeltatoMainPay.pay(context, payOrder, paySetting, new PayCallBack() {
            @Override
            public void onPayCancel() {
                callBack.onPayCancel();
            }

            @Override
            public void onPayFailed() {
                callBack.onPayFailed();
            }

            @Override
            public void onPaySuccess() {
                callBack.onPaySuccess();
            }
        });
    }

    /**
     * 设置注销回调
     *
     * @param logoutCallBack
     */
    public void registerLogoutCallBack(KPLogoutCallBack logoutCallBack) {
        // The game's callback is stored first, and then the listener now held by
        // DeepCallBackManager is registered; that listener reads the stored callback on each
        // event. Calling this again replaces the stored target and registers the listener again.
        KPSuperCallBackManager.getIncetance().setKPLogoutCallBack(logoutCallBack);
        BeltatoMainPay.registerLogoutCallBack(DeepCallBackManager.getIncetance().getLogoutCallBack());
    }

    public void release() {
        BeltatoMainPay.release();
    }

    /**
     * 提交角色信息
     *
     * @param context
     * @param serverName
     * @param roleName
     * @param roleId
     * @param roleLevel
     */
    public void setUserGameRole(Context context, String serverName, String roleName, String roleId, int roleLevel) {
        // Argument order differs: BeltatoMainPay takes roleName, roleId, serverName, roleLevel, so
        // serverName moves from first place to third.
        BeltatoMainPay.setUserGameRole(context, roleName, roleId, serverName, roleLevel);
    }

    /**
     * 展示悬浮窗
     *
     * @param context
     */
    public void showFloatView(Context context) {
        BeltatoMainPay.showSdkFloatWindow(context, null);
    }

    /**
     * 启动指引
     *
     * @param context
     */
    public void showGuide(Context context) {
        CLog.d("showGuide", "打开Guide");
        // Called by DKPAuth after authorization succeeds and before the caller is told.
        BeltatoMainPay.startGuideForDialog(context);
    }
}
