package com.beltato.supersdk.manager;

import android.app.Activity;
import android.content.Context;

import com.beltato.supersdk.control.CheckUrlControl;
import com.beltato.supersdk.control.LoginControl;
import com.beltato.supersdk.control.NoticeControl;
import com.beltato.supersdk.control.PatchUpdater;
import com.beltato.supersdk.control.PayControl;
import com.beltato.supersdk.control.RoleReporter;
import com.beltato.supersdk.control.ServerAddressControl;
import com.beltato.supersdk.control.UserDataReporter;
import com.beltato.supersdk.model.UpLoadData;
import com.beltato.supersdk.model.params.PayParams;

/**
 * Sends each call to a helper that is created on first use. Each helper keeps the context or
 * activity from that first call, and later arguments are ignored.
 */
public final class SdkFacade {
    /**
     * 单例
     */
    private static SdkFacade instance;

    /**
     * 支付助手
     */
    private PayControl payHelper;
    /**
     * 登录助手
     */
    private LoginControl loginHelper;

    /**
     * 初始化助手
     */
    private ServerAddressControl appHelper;

    /**
     * 上传助手
     */
    private UserDataReporter uploadHelper;

    /**
     * 上传游戏角色助手
     */
    private RoleReporter gameRoleHelper;

    /**
     * 浮点助手
     */
    private PatchUpdater floatViewHelper;

    /**
     * 认证助手
     */
    private NoticeControl authHelper;

    /**
     * 退出助手
     */
    private CheckUrlControl exitHelper;

    /**
     * 单例模式的构造函数
     */
    private SdkFacade() {
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static SdkFacade getInstance() {
        if (instance == null) {
            instance = new SdkFacade();
        }
        return instance;
    }

    /**
     * 生成支付订单，分配给支付助手去对该请求进行任务的处理
     *
     * @param mActivity
     * @param payParams
     * @param serverID
     */
    public final void pay(Activity mActivity, PayParams payParams, String serverID) {
        // Only the first activity is passed to PayControl; later calls reuse that helper.
        if (payHelper == null) {
            payHelper = new PayControl(mActivity);
        }
        payHelper.createOrder(payParams, serverID);
    }

    /**
     * 登录
     *
     * @param mActivity
     */
    public final void login(Activity mActivity, String mobile, String mcode, String url) {
        if (loginHelper == null) {
            loginHelper = new LoginControl(mActivity);
        }
        loginHelper.login(mobile, mcode, url);
    }

    /**
     * 初始化,分配给初始化助手去对该请求进行任务的处理
     *
     * @param context
     */
    public final void initSdk(Context context) {
        if (appHelper == null) {
            appHelper = new ServerAddressControl(context);
        }
        appHelper.requestAuth();
    }

    /**
     * 游戏角色的上传
     *
     * @param context
     * @param data
     */
    public final void uploadGameRole(Context context, UpLoadData data) {
        if (uploadHelper == null) {
            uploadHelper = new UserDataReporter(context);
        }
        uploadHelper.reportUserData(data);
    }

    /**
     * 用户数据的上传,分配给游戏角色助手去对该请求进行任务的处理
     *
     * @param context
     * @param roleName
     * @param totalMoney
     */
    public final void setUserGameRole(Context context, String roleID, String roleName, String serverID,
                                      int totalMoney) {
        if (gameRoleHelper == null) {
            gameRoleHelper = new RoleReporter(context);
        }
        gameRoleHelper.reportRole(roleID, roleName, serverID, totalMoney);
    }

    /**
     * 显示浮点,分配给浮点助手去对该请求进行任务的处理
     *
     * @param context
     */
    public final void showFloatView(Context context) {
        if (floatViewHelper == null) {
            floatViewHelper = new PatchUpdater(context);
        }
        floatViewHelper.checkPatch();
    }

    /**
     * 认证，分配给认证助手去对该请求进行任务的处理
     *
     * @param context
     */
    public final void auth(Context context) {
        if (authHelper == null) {
            authHelper = new NoticeControl(context);
        }
        // Always passes an empty version string.
        authHelper.verifyGameVersion("");
    }

    /**
     * 退出游戏，分配给退出游戏的助手去对该请求进行任务的处理
     */
    public final void exitGame() {
        if (exitHelper == null) {
            // This is the only helper built without a context.
            exitHelper = new CheckUrlControl();
        }
        exitHelper.requestCheckUrl();
    }
}
