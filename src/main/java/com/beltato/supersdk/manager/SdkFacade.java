/*
 * Routes SDK requests to one helper controller per task: pay, login, init auth, user-data upload,
 * role report, patch check, version check and check-url request. Each method creates its helper on
 * the first call, using the context or Activity given at that time, and reuses it afterwards.
 * Later calls therefore run against that first context. The class is a lazily created singleton,
 * and its helpers are created independently of each other.
 */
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
     * 补丁助手
     */
    private PatchUpdater patchHelper;

    /**
     * 公告助手
     */
    private NoticeControl noticeHelper;

    /**
     * 校验地址助手
     */
    private CheckUrlControl checkUrlHelper;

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
     * @param gameAttach
     */
    public final void pay(Activity mActivity, PayParams payParams, String gameAttach) {
        // The PayControl stays bound to the first Activity passed in; a later call from a
        // different Activity still uses it.
        if (payHelper == null) {
            payHelper = new PayControl(mActivity);
        }
        payHelper.createOrder(payParams, gameAttach);
    }

    /**
     * 登录
     *
     * @param mActivity
     */
    public final void login(Activity mActivity, String openid, String token, String deepattach) {
        // As with pay, the LoginControl keeps the first Activity it was created with.
        if (loginHelper == null) {
            loginHelper = new LoginControl(mActivity);
        }
        loginHelper.login(openid, token, deepattach);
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
        // Each call starts a new requestAuth on the same ServerAddressControl.
        appHelper.requestAuth();
    }

    /**
     * 游戏角色的上传
     *
     * @param context
     * @param data
     */
    public final void uploadGameRole(Context context, UpLoadData data) {
        // Uses UserDataReporter with a full UpLoadData, whereas setUserGameRole reports only
        // server, name, openId and level through RoleReporter; the two methods keep separate
        // helpers.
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
     * @param roleLevel
     */
    public final void setUserGameRole(Context context, String server, String roleName, String openId,
                                      int roleLevel) {
        if (gameRoleHelper == null) {
            gameRoleHelper = new RoleReporter(context);
        }
        gameRoleHelper.reportRole(server, roleName, openId, roleLevel);
    }

    /**
     * 检查补丁,分配给补丁助手去对该请求进行任务的处理
     *
     * @param context
     */
    public final void checkPatch(Context context) {
        if (patchHelper == null) {
            patchHelper = new PatchUpdater(context);
        }
        patchHelper.checkPatch();
    }

    /**
     * 游戏检测（公告遮罩），分配给公告助手去对该请求进行任务的处理
     *
     * @param context
     */
    public final void verifyGameVersion(Context context) {
        if (noticeHelper == null) {
            noticeHelper = new NoticeControl(context);
        }
        // Callers supply only a context; the argument to verifyGameVersion is fixed here and not
        // taken from them.
        noticeHelper.verifyGameVersion("");
    }

    /**
     * 获取校验地址，分配给校验地址助手去对该请求进行任务的处理
     */
    public final void requestCheckUrl() {
        if (checkUrlHelper == null) {
            // CheckUrlControl is built without a context, so this method takes no parameters.
            checkUrlHelper = new CheckUrlControl();
        }
        checkUrlHelper.requestCheckUrl();
    }
}
