/*
 * Keeps one reference per SDK dialog and opens, refreshes and closes each dialog through matching
 * show, close and is...Show methods, all reached through the single object returned by
 * getInstance. Login, registration, password-recovery, binding, advert, screenshot and progress
 * dialogs sit in static fields. Most of their show methods reuse a held dialog, and several first
 * close the other screens of the same flow, so one step of that flow is on screen at a time.
 * Account-centre, payment, security, gift, VIP and update dialogs sit in instance fields. Most of
 * their show methods dismiss any held dialog, build a new one and attach a dismiss listener that
 * clears the field only while it still points to that dialog. Every close method dismisses and
 * then nulls its field, closeAfterLanding closes the post-login set, and closeAllDialog closes
 * every field and then drops the instance.
 */
package com.zalrezo.pay.manager;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.zalrezo.pay.base.BaseLoadingDialog;
import com.zalrezo.pay.dialog.AccountCenterView;
import com.zalrezo.pay.dialog.AccountSafeDialog;
import com.zalrezo.pay.dialog.AdvertDialog;
import com.zalrezo.pay.dialog.AdvertWebDialog;
import com.zalrezo.pay.dialog.BindingEmailDialog;
import com.zalrezo.pay.dialog.BindingHomeDialog;
import com.zalrezo.pay.dialog.BindingTelDialog;
import com.zalrezo.pay.dialog.ChooseCheckWayDialog;
import com.zalrezo.pay.dialog.CheckEmailCompleteDialog;
import com.zalrezo.pay.dialog.CheckPasswordDialog;
import com.zalrezo.pay.dialog.CustomTipsDialog;
import com.zalrezo.pay.dialog.EmailCheckDialog;
import com.zalrezo.pay.dialog.EmailCheckDialog2;
import com.zalrezo.pay.dialog.EmailCodeValidDialog;
import com.zalrezo.pay.dialog.GiftDetailsDialog;
import com.zalrezo.pay.dialog.GiftPackageCenterDialog;
import com.zalrezo.pay.dialog.GrowthDetailsDialog;
import com.zalrezo.pay.dialog.BeltatoCoinPayDialog;
import com.zalrezo.pay.dialog.ModifyPasswordDialog;
import com.zalrezo.pay.dialog.ModifyPwdDialog;
import com.zalrezo.pay.dialog.MyVouchersDialog;
import com.zalrezo.pay.dialog.PayRecordDialog;
import com.zalrezo.pay.dialog.PersonEmailDialog;
import com.zalrezo.pay.dialog.PhoneCheckDialog;
import com.zalrezo.pay.dialog.PhoneNumBindingDialog;
import com.zalrezo.pay.dialog.PrivilegeCenterDialog;
import com.zalrezo.pay.dialog.QqContactDialog;
import com.zalrezo.pay.dialog.RenameDialog;
import com.zalrezo.pay.dialog.SignInDialog;
import com.zalrezo.pay.dialog.TimePickupDialog;
import com.zalrezo.pay.dialog.UserGiftPackageDialog;
import com.zalrezo.pay.dialog.VIPActivityCenterDialog;
import com.zalrezo.pay.dialog.VipButlerDialog;
import com.zalrezo.pay.dialog.VipButlerNotBindDialog;
import com.zalrezo.pay.dialog.VipButlerNotSetAlarmDialog;
import com.zalrezo.pay.dialog.VipCenterDialog;
import com.zalrezo.pay.dialog.VipCustomServiceDialog;
import com.zalrezo.pay.dialog.VipPrivilegeSetDialog;
import com.zalrezo.pay.dialog.VipRecommendDialog;
import com.zalrezo.pay.dialog.VipRecommendSetDialog;
import com.zalrezo.pay.dialog.VipUserInfoRecordDialog;
import com.zalrezo.pay.dialog2.CheckEmailDialog;
import com.zalrezo.pay.dialog2.CheckTelDialog;
import com.zalrezo.pay.dialog2.CheckTypeDialog;
import com.zalrezo.pay.dialog2.DownloadDialog;
import com.zalrezo.pay.dialog2.FindAccountSuccessDialog;
import com.zalrezo.pay.dialog2.FindAccountToEmailDialog;
import com.zalrezo.pay.dialog2.FindPwdByNameDialog;
import com.zalrezo.pay.dialog2.FindPwdByPhoneDialog;
import com.zalrezo.pay.dialog2.ForgetAccountDialog;
import com.zalrezo.pay.dialog2.GiftCodeDialog;
import com.zalrezo.pay.dialog2.InstallDialog;
import com.zalrezo.pay.dialog2.LoginByTelDialog;
import com.zalrezo.pay.dialog2.LoginDialog;
import com.zalrezo.pay.dialog2.RegisterByNameDialog;
import com.zalrezo.pay.dialog2.RegisterByTelDialog;
import com.zalrezo.pay.dialog2.RegisterDialog;
import com.zalrezo.pay.dialog2.RegisterSuccessDialog;
import com.zalrezo.pay.dialog2.ResetPasswordDialog;
import com.zalrezo.pay.dialog2.ScreenshotDialog;
import com.zalrezo.pay.dialog2.UpdateBothDialog;
import com.zalrezo.pay.dialog2.UpdateTextDialog;
import com.zalrezo.pay.main.BeltatoMainPay;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.model.response.AdvertResult;
import com.zalrezo.pay.model.response.PSList;
import com.zalrezo.pay.model.response.PrivilegeSetResult;
import com.zalrezo.pay.model.response.UCAccountBindingStatusResult;
import com.zalrezo.pay.model.response.VipPTypeListResult;
import com.zalrezo.pay.model.response.VipUserGrowthResult;
import com.zalrezo.pay.util.GuideUtil;
import com.zalrezo.pay.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Static fields outlive the manager object: closeAllDialog sets instance to null, and only the
 * close calls made before that clear them. Instance fields go away with the discarded manager and
 * start null in the next one that getInstance builds. A maintainer adding a dialog must choose
 * which group it joins and add its close call to closeAllDialog or closeAfterLanding, or it will
 * survive a full close.
 */
public class DialogManager {
    /**
     * 登陆界面对象(手机号登陆)
     */
    private static LoginByTelDialog loginDialog;
    /**
     * 注册账号界面对象
     */
    private static RegisterDialog registerDialog;
    /**
     * 通过用户名找回密码的界面对象
     */
    private static FindPwdByNameDialog findPwdByNameDialog;
    /**
     * 通过手机号找回密码的界面对象
     */
    private static FindPwdByPhoneDialog findPwdByPhoneDialog;
    /**
     * 正在加载中的dailog对象
     */
    private static AlertDialog progressDialog;

    /**
     * 邮箱绑定界面对象
     */
    private static BindingEmailDialog emailBindingDialog;

    /**
     * 快速注册成功界面Dialog
     */
    private static RegisterSuccessDialog registerSuccessDialog;

    /**
     * 截图查看界面的Dialog
     */
    private static ScreenshotDialog screenshotViewDialog;

    /**
     * 登陆界面对象(用户名登陆)
     */
    private static LoginDialog loginByNameDialog;

    /**
     * 通过手机号快速注册的界面对象
     */
    private static RegisterByTelDialog registerByTelDialog;

    /**
     * 通过用户名快速注册的界面对象
     */
    private static RegisterByNameDialog registerByNameDialog;

    /**
     * 确认账号可用性的界面
     */
    private static CheckTypeDialog checkHomeDialog;

    /**
     * 找回账号界面的dlg
     */
    private static CheckEmailDialog checkEmailDialog;

    /**
     * Held by showCheckTelDialog. showCheckHomeDialog, showCheckEmailDialog and
     * showChangePasswdDialog all close it, so the phone check step is gone once the recovery flow
     * moves to another step.
     */
    private static CheckTelDialog checkTelDialog;

    /**
     * 绑定账号界面的dlg
     */
    private static BindingHomeDialog bindingHomeDialog;

    /**
     * 绑定手机的dlg
     */
    private static BindingTelDialog bindingTelDialog;

    /**
     * 找回密码的入口dlg
     */
    private static ForgetAccountDialog findPasswdOtherDialog;

    /**
     * 重置密码的入口dlg
     */
    private static ResetPasswordDialog changePasswdDialog;

    /**
     * 忘记账号的dlg
     */
    private static FindAccountToEmailDialog findAccountToEmailDialog;

    /**
     * 忘记账号成功的dlg
     */
    private static FindAccountSuccessDialog findAccountSuccessDialog;

    /**
     * 广告弹窗
     */
    private static AdvertDialog advertDialog;

    /**
     * 修改账户的dlg
     */
    private static RenameDialog resetUsernameDialog;
    /**
     * Reused between calls rather than rebuilt. showCustomTipsDialog hands it fresh enter and
     * PSList data on each call. No dismiss listener is attached, so only closeCustomTipsDialog,
     * reached directly or through closeAfterLanding, clears it.
     */
    private CustomTipsDialog customTipsDialog;


    /**
     * Replaced on every showAccountCenterDialog call. The refresh methods that target the account
     * centre forward to it only while it is on screen, so updates sent while it is hidden or
     * absent are dropped.
     */
    private AccountCenterView accountCenterDialog;

    /**
     * personEmailDialog, modifyPasswordDialog and payRecardDialog are each rebuilt on every show
     * call and clear themselves through a dismiss listener that checks it still owns the field.
     */
    private PersonEmailDialog personEmailDialog;

    private ModifyPasswordDialog modifyPasswordDialog;

    private PayRecordDialog payRecardDialog;

    /**
     * No dismiss listener is attached to this dialog, so the field stays set after the user closes
     * it until closeAccountSafeDialog runs. isAccountSafeDialogShow still answers correctly
     * because it asks isShowing.
     */
    private AccountSafeDialog accountSafeDialog;
    /**
     * Each show method for these security steps builds a new object, so values such as fromStatus,
     * isFind or a check code always come from the latest call and never from an earlier dialog.
     */
    private CheckPasswordDialog checkPasswordDialog;
    private PhoneCheckDialog phoneNumCheckDialog;
    /**
     * Holds an EmailCheckDialog2, while sendEmaillCheckDialog below holds an EmailCheckDialog. The
     * two are opened and closed by separate method pairs and never share a field.
     */
    private EmailCheckDialog2 emailCheckDialog;
    private ChooseCheckWayDialog chooseCheckWayDialog;
    private CheckEmailCompleteDialog checkEmaillFinishDialog;
    private PhoneNumBindingDialog phoneNumBindingAlterDialog;
    /**
     * Held by showSendEmaillCheckDialog with the fromStatus given to its constructor. It is
     * cleared by its own dismiss listener or by closeSendEmaillCheckDialog.
     */
    private EmailCheckDialog sendEmaillCheckDialog;
    private ModifyPwdDialog modifyPwdDialog;



    /**
     * Rebuilt on each showBeltatoCoinPayDialog call. closeAfterLanding closes it and
     * isAfterLandingShow checks it.
     */
    private BeltatoCoinPayDialog beltatoCoinPayDialog;
    private EmailCodeValidDialog emailCodevalidDialog;
    /**
     * Rebuilt on each showMyVouchersDialog call, with a dismiss listener that releases the field
     * when the user closes it.
     */
    private MyVouchersDialog myVouchersDialog;


    /**
     * Rebuilt on each showAdvertWebDialog call, so the title given to the constructor always
     * matches the URL loaded into that same dialog right after it is shown.
     */
    private AdvertWebDialog advertWebDialog;

    /**
     * vipUserInfoRecordDialog and userGiftPackageDialog follow the rebuild-and-self-clear rule:
     * any held one is dismissed, a new one is shown, and its listener nulls the field.
     */
    private VipUserInfoRecordDialog vipUserInfoRecordDialog;
    private UserGiftPackageDialog userGiftPackageDialog;
    /**
     * Reused while held and never given a self-clearing listener by this class. The listener
     * passed to showAccountSignInDialog replaces any earlier one, and the field is released only
     * by closeAccountSignInDialog.
     */
    private SignInDialog accountSignInDialog;
    private VipCenterDialog vipCenterDialog;
    /**
     * Unlike its neighbours, this dialog is kept and reused while held.
     * showmGiftPackageCenterDialog builds and shows it only when this field is null, and otherwise
     * only replaces its dismiss listener.
     */
    private GiftPackageCenterDialog giftPackageCenterDialog;
    /**
     * Also filled by onRefershGetGiftDetailsDialog when empty. A dialog built on that path has no
     * dismiss listener, so it stays in the field after the user closes it.
     */
    private GiftDetailsDialog getGiftDetailsDialog;
    /**
     * Rebuilt on each show call and nulled right after the old one is dismissed. No dismiss
     * listener clears it, so isGiftPackageCheckCodeDialogShow relies on isShowing for a dialog the
     * user closed.
     */
    private GiftCodeDialog giftPackageCheckCodeDialog;
    private VIPActivityCenterDialog vipActivityCenterDialog;
    private PrivilegeCenterDialog privilegeCenterDialog;
    private GrowthDetailsDialog growthDetailsDialog;
    /**
     * The four update dialogs are left out of closeAfterLanding, so they survive the post-login
     * close. Only their own close methods or closeAllDialog release them.
     */
    private InstallDialog updataInstallDialog;
    private UpdateTextDialog updataStartDialog;
    private UpdateBothDialog updataPauseDialog;
    private DownloadDialog updateLoadingDialog;

    /**
     * The VIP settings, recommendation, contact, service, time and butler dialogs below all use
     * the rebuild-and-self-clear rule, each with its own is...Show method used by
     * isAfterLandingShow.
     */
    private VipPrivilegeSetDialog vipPrivilegeSetDialog;    //权益设置
    /**
     * The field name and its type differ: notBindTipsDialog holds a VipRecommendDialog and is
     * opened by showNotBindTipsDialog.
     */
    private VipRecommendDialog notBindTipsDialog;
    private VipRecommendSetDialog vipRecommendSetDialog;
    /**
     * Built with the URL passed to showFindGameLevelerDialog, so each call gets a dialog tied to
     * that URL.
     */
    private QqContactDialog findGameLevelerDialog;   //查找高手弹窗
    private VipCustomServiceDialog vipCustomServiceDialog;  //定制服务
    private TimePickupDialog timePickupDialog;  //时间选择
    /**
     * The three butler fields hold separate dialogs for the bound-without-alarm, unbound and
     * bound-with-alarm states. Each has its own show, close and is...Show methods.
     */
    private VipButlerNotSetAlarmDialog vipButlerNotSetAlarmDialog;    //未设置闹钟
    private VipButlerNotBindDialog vipButlerNotBindDialog;    //未绑定
    private VipButlerDialog vipButlerDialog;    //已设置闹钟和绑定


    /**
     * Cleared by closeAllDialog, so the next getInstance builds a fresh manager whose
     * instance-field dialogs all start null.
     */
    private static DialogManager instance;// 最后关闭实例

    public static DialogManager getInstance() {
        // Created lazily on the first call and again after closeAllDialog has cleared it. Between
        // those points every caller shares this one object and the dialogs it holds.
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * 私有化构造方法
     */
    private DialogManager() {

    }

    /**
     * 显示登陆界面(手机号登陆)
     *
     * @param context
     * @return
     */
    public LoginByTelDialog showLoginDialog(Context context, String... params) {


        // Closing first leaves the field null, so the null test below always builds a new
        // LoginByTelDialog on the given context instead of reusing one from an earlier display.
        closeLoginDialog();
        if (DialogManager.loginDialog == null) {
            DialogManager.loginDialog = new LoginByTelDialog(context);
        }

        // Prefill happens only for exactly two arguments, both non-null. showLoginDialog(ctx, "a",
        // "b") fills account and password. showLoginDialog(ctx) arrives as an empty array, and
        // showLoginDialog(ctx, "a", null) fills nothing.
        if (params != null && params.length == 2) {
            String accout = params[0];
            String pws = params[1];
            if (accout != null && pws != null) {
                DialogManager.loginDialog.setAccount(accout);
                DialogManager.loginDialog.setPwd(pws);
            }
        }

        // The other entry screens of the login and recovery flow are closed after the new dialog
        // exists and before it is shown, so the phone login ends up the only one of them left.
        closeLoginByNameDialog();
        closeRegisterByNameDialog();
        closeRegisterByTelDialog();
        closeRegisterDialog();
        closeCheckEmailDialog();
        closeFindPwdByNameDialog();
        closeFindPwdByPhoneDialog();
        closeFindPasswdOtherDialog();
        closeBindingHomeDialog();

        // The returned object is the one now in the static field, so later calls such as
        // setLoginNullEditText act on it until the next show or close.
        DialogManager.loginDialog.customShow();
        return DialogManager.loginDialog;
    }

    /**
     * 关闭登陆界面(手机号登陆)
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeLoginDialog() {
        // The field is nulled even when it was already null, so repeated close calls are harmless.
        // Each other method here tests it for null before use, so nothing reaches the dismissed
        // dialog afterwards.
        if (DialogManager.loginDialog != null) {
            DialogManager.loginDialog.customDismiss();
        }
        DialogManager.loginDialog = null;
    }

    /**
     * 清空登陆手机号输入框
     *
     * @param nullAccount
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setLoginNullEditText(String nullAccount) {
        // Both checks are needed: the field is null after closeLoginDialog, and a held dialog that
        // is no longer on screen is left untouched. The account string is passed unchanged to
        // clearIfAccountMatches.
        if (DialogManager.loginDialog != null) {
            if (DialogManager.loginDialog.getDialog().isShowing()) {
                DialogManager.loginDialog.clearIfAccountMatches(nullAccount);
            }
        }
    }

    /**
     * 显示注册界面
     *
     * @param context
     * @return
     */
    public RegisterDialog showRegisterDialog(Context context) {
        // Unlike the login screens, a held RegisterDialog is reused rather than rebuilt, and in
        // that case the context argument is not used.
        if (DialogManager.registerDialog == null) {
            DialogManager.registerDialog = new RegisterDialog(context);
        }
        // Closes the phone login and both quick-register screens. The username login is not closed
        // here.
        closeLoginDialog();

        closeRegisterByTelDialog();
        closeRegisterByNameDialog();

        DialogManager.registerDialog.customShow();
        return DialogManager.registerDialog;
    }

    /**
     * 关闭注册界面
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeRegisterDialog() {
        if (DialogManager.registerDialog != null) {
            DialogManager.registerDialog.customDismiss();
        }
        DialogManager.registerDialog = null;
    }

    /**
     * 显示邮箱绑定界面
     *
     * @param context
     * @return
     */
    public BindingEmailDialog showEmailBindingDialog(Context context, String email) {
        // Reused when held. The email is applied again on every call, after show(), so a reused
        // dialog always carries the address of the latest call.
        if (DialogManager.emailBindingDialog == null) {
            DialogManager.emailBindingDialog = new BindingEmailDialog(context);
        }

        // The binding home screen is closed so the email binding step takes its place.
        closeBindingHomeDialog();
        DialogManager.emailBindingDialog.show();
        DialogManager.emailBindingDialog.setEmail(email);
        return DialogManager.emailBindingDialog;
    }

    public void updataEmailBindingDialog(int status) {
        // setState reaches the dialog only while it is showing, so a status that arrives after
        // close or after the user dismissed it is dropped.
        if (DialogManager.emailBindingDialog != null
                && DialogManager.emailBindingDialog.isShowing()) {
            DialogManager.emailBindingDialog.setState(status);
        }
    }

    /**
     * 关闭邮箱绑定界面
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeEmailBindingDialog() {
        // Uses dismiss() rather than customDismiss(), matching the plain show() used by
        // showEmailBindingDialog. The field is nulled even when no dialog was held.
        if (DialogManager.emailBindingDialog != null) {
            DialogManager.emailBindingDialog.dismiss();
        }
        DialogManager.emailBindingDialog = null;
    }

    /**
     * 显示快速注册成功界面Dialog
     *
     * @param context
     * @param userName
     * @return
     */
    public RegisterSuccessDialog showRegisterSuccessDialog(Context context, String userName, String pwd) {
        // The user name and password reach only a newly built dialog. A held one is shown again
        // with the values it was built with until closeRegisterSuccessDialog clears it.
        if (DialogManager.registerSuccessDialog == null) {
            DialogManager.registerSuccessDialog = new RegisterSuccessDialog(context, userName, pwd);
        }
        DialogManager.registerSuccessDialog.show();
        // The success dialog is shown before the register choice screen is closed, so both calls
        // happen in one pass with the success dialog already up.
        closeRegisterDialog();
        // The first-run flag is set before initGuide is called with the same context, so the guide
        // setup runs after each display of the quick-register success dialog.
        GuideUtil.getInstance().setFirst(true);
        GuideUtil.getInstance().initGuide(context);
        return DialogManager.registerSuccessDialog;
    }

    /**
     * 关闭快速注册成功界面Dialog
     */
    public void closeRegisterSuccessDialog() {
        // Closed directly by callers and by closeAllDialog. Nulling the field is what lets the
        // next showRegisterSuccessDialog build a dialog with new credentials.
        if (DialogManager.registerSuccessDialog != null) {
            DialogManager.registerSuccessDialog.dismiss();
        }
        DialogManager.registerSuccessDialog = null;
    }

    /**
     * 显示截图查看界面的Dialog
     *
     * @param context
     * @param url
     * @return
     */
    public ScreenshotDialog showScreenshotViewDialog(Context context, String url) {
        // Reused when held. Each call shows the dialog and then passes the new url to
        // showScreenshot, so one dialog can display successive screenshots.
        if (DialogManager.screenshotViewDialog == null) {
            DialogManager.screenshotViewDialog = new ScreenshotDialog(context);
        }
        DialogManager.screenshotViewDialog.show();
        DialogManager.screenshotViewDialog.showScreenshot(url);
        return DialogManager.screenshotViewDialog;
    }

    /**
     * 关闭截图查看界面的Dialog
     */
    public void closeScreenshotViewDialog() {
        // After this the next showScreenshotViewDialog builds a new ScreenshotDialog on whatever
        // context it is given.
        if (DialogManager.screenshotViewDialog != null) {
            DialogManager.screenshotViewDialog.dismiss();
        }
        DialogManager.screenshotViewDialog = null;
    }

    /**
     * 显示通过用户名找回密码的界面对象
     *
     * @param context
     * @return
     */
    public FindPwdByNameDialog showFindPwdByNameDialog(Context context) {
        // Reused when held. Both login screens and the phone-based recovery screen are closed, so
        // only one recovery path is open at a time.
        if (DialogManager.findPwdByNameDialog == null) {
            DialogManager.findPwdByNameDialog = new FindPwdByNameDialog(context);
        }
        closeLoginDialog();
        closeLoginByNameDialog();
        closeFindPwdByPhoneDialog();
        DialogManager.findPwdByNameDialog.customShow();
        return DialogManager.findPwdByNameDialog;
    }

    /**
     * 关闭通过用户名找回密码的界面对象
     */
    public void closeFindPwdByNameDialog() {
        // Also called by both login show methods and by showFindPasswdOtherDialog, so opening any
        // of those screens removes this one.
        if (DialogManager.findPwdByNameDialog != null) {
            DialogManager.findPwdByNameDialog.customDismiss();
        }
        DialogManager.findPwdByNameDialog = null;
    }

    /**
     * 显示通过手机号找回密码的界面对象
     *
     * @param context
     * @return
     */
    public FindPwdByPhoneDialog showFindPwdByPhoneDialog(Context context) {
        // Mirrors showFindPwdByNameDialog: both login screens and the name-based recovery screen
        // are closed before this one is shown.
        if (DialogManager.findPwdByPhoneDialog == null) {
            DialogManager.findPwdByPhoneDialog = new FindPwdByPhoneDialog(context);
        }
        closeLoginDialog();
        closeLoginByNameDialog();
        closeFindPwdByNameDialog();
        DialogManager.findPwdByPhoneDialog.customShow();
        return DialogManager.findPwdByPhoneDialog;
    }

    /**
     * 关闭通过手机号找回密码的界面对象
     */
    public void closeFindPwdByPhoneDialog() {
        // Called by both login show methods, showCheckHomeDialog and showFindPasswdOtherDialog as
        // well as closeAllDialog.
        if (DialogManager.findPwdByPhoneDialog != null) {
            DialogManager.findPwdByPhoneDialog.customDismiss();
        }
        DialogManager.findPwdByPhoneDialog = null;
    }

    /**
     * 通用的加载框对象
     *
     * @param context
     */
    public AlertDialog showProgressDialog(String mesString, Context context) {
        // closeProgressDialog runs first and nulls the field, so each call builds a new
        // BaseLoadingDialog on the given context and any earlier loading dialog is gone.
        closeProgressDialog();
        if (DialogManager.progressDialog == null) {
            DialogManager.progressDialog = new BaseLoadingDialog(context);
        }
        if (!DialogManager.progressDialog.isShowing()) {
            DialogManager.progressDialog.show();
        }
        return DialogManager.progressDialog;
    }

    /**
     * 通用的加载框对象，可指定窗口类型
     *
     * @param context
     */
    public AlertDialog showProgressDialog(String mesString, Context context, int type) {
        // Follows the same replace-on-every-call rule as the two-argument overload.
        closeProgressDialog();
        if (DialogManager.progressDialog == null) {
            DialogManager.progressDialog = new BaseLoadingDialog(context);
            // The window type is applied before show(), while the window is not yet added, so the
            // loading dialog is created with that type from the start.
            DialogManager.progressDialog.getWindow().setType(type);
        }
        DialogManager.progressDialog.show();
        return DialogManager.progressDialog;
    }

    /**
     * 关闭加载框
     */
    public void closeProgressDialog() {
        if (DialogManager.progressDialog != null) {
            // Listeners are removed before dismissing, so a cancel or dismiss listener a caller
            // attached to the loading dialog does not run when the manager closes it, including
            // the close at the start of each showProgressDialog.
            DialogManager.progressDialog.setOnCancelListener(null);
            DialogManager.progressDialog.setOnDismissListener(null);
            DialogManager.progressDialog.dismiss();
        }
        DialogManager.progressDialog = null;
    }

    /**
     * 显示登陆界面(用户名登陆)
     *
     * @param context
     * @return
     */
    public LoginDialog showLoginByNameDialog(Context context, String... params) {
        // As in showLoginDialog, closing first forces a new LoginDialog on every call.
        closeLoginByNameDialog();
        if (DialogManager.loginByNameDialog == null) {
            DialogManager.loginByNameDialog = new LoginDialog(context);
        }

        // The same two-argument prefill rule as showLoginDialog: exactly two non-null strings,
        // otherwise the fields are left empty.
        if (params != null && params.length == 2) {
            String accout = params[0];
            String pws = params[1];
            if (accout != null && pws != null) {
                DialogManager.loginByNameDialog.setAccount(accout);
                DialogManager.loginByNameDialog.setPwd(pws);
            }
        }


        // Closes the phone login and the other entry screens, matching showLoginDialog, so
        // switching between the two login views always replaces one with the other.
        closeLoginDialog();
        closeRegisterByNameDialog();
        closeRegisterByTelDialog();
        closeRegisterDialog();
        closeCheckEmailDialog();
        closeFindPwdByNameDialog();
        closeFindPwdByPhoneDialog();
        closeFindPasswdOtherDialog();
        closeBindingHomeDialog();

        // The dialog is shown only after every sibling screen is closed, and the returned object
        // stays reachable through setLoginByNameNullEditText.
        DialogManager.loginByNameDialog.customShow();
        return DialogManager.loginByNameDialog;
    }

    /**
     * 关闭登陆界面(用户名登陆)
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeLoginByNameDialog() {
        // Called at the start of showLoginByNameDialog and by the phone login, recovery and
        // check-home show methods.
        if (DialogManager.loginByNameDialog != null) {
            DialogManager.loginByNameDialog.customDismiss();
        }
        DialogManager.loginByNameDialog = null;
    }

    /**
     * 清空登陆用户名输入框
     *
     * @param nullAccount
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setLoginByNameNullEditText(String nullAccount) {
        // Forwards to clearAccountFields only while the username login is on screen. Otherwise the
        // call has no effect.
        if (DialogManager.loginByNameDialog != null) {
            if (DialogManager.loginByNameDialog.getDialog().isShowing()) {
                DialogManager.loginByNameDialog.clearAccountFields(nullAccount);
            }
        }
    }

    /**
     * 显示快速注册界面(手机号)
     *
     * @param context
     * @return
     */
    public RegisterByTelDialog showRegisterByTelDialog(Context context, boolean phoneCanEdit) {
        // phoneCanEdit is applied only when a new dialog is built. A held one keeps the mode from
        // the call that created it.
        if (DialogManager.registerByTelDialog == null) {
            DialogManager.registerByTelDialog = new RegisterByTelDialog(context);
            DialogManager.registerByTelDialog.setPhoneMode(phoneCanEdit);
        }

        // Closes both login screens, the register choice screen and the username quick-register
        // screen, so this is the only registration view left.
        closeLoginDialog();
        closeLoginByNameDialog();
        closeRegisterDialog();
        closeRegisterByNameDialog();

        DialogManager.registerByTelDialog.customShow();
        return DialogManager.registerByTelDialog;
    }

    /**
     * 关闭快速注册界面(手机号)
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeRegisterByTelDialog() {
        // Also called by both login show methods, showRegisterDialog and showRegisterByNameDialog.
        if (DialogManager.registerByTelDialog != null) {
            DialogManager.registerByTelDialog.customDismiss();
        }
        DialogManager.registerByTelDialog = null;
    }

    /**
     * 通知手机注册结果
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void refreshRegisterByTelStatus(int status) {
        // The result status is forwarded only while the phone quick-register screen is showing.
        // After close the field is null and the status is dropped.
        if (DialogManager.registerByTelDialog != null) {
            if (DialogManager.registerByTelDialog.getDialog().isShowing()) {
                DialogManager.registerByTelDialog.onTelRegisterResult(status);
            }
        }
    }

    /**
     * 显示快速注册界面(用户名)
     *
     * @param context
     * @return
     */
    public RegisterByNameDialog showRegisterByNameDialog(Context context) {
        // Reused when held, so the dialog and its inputs persist between calls until
        // closeRegisterByNameDialog.
        if (DialogManager.registerByNameDialog == null) {
            DialogManager.registerByNameDialog = new RegisterByNameDialog(context);
        }

        // Only the register choice and phone quick-register screens are closed. The login screens
        // are not touched here.
        closeRegisterDialog();
        closeRegisterByTelDialog();

        DialogManager.registerByNameDialog.customShow();
        return DialogManager.registerByNameDialog;
    }

    /**
     * 关闭快速注册界面(用户名)
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeRegisterByNameDialog() {
        // Also called by showRegisterDialog, showRegisterByTelDialog and both login show methods.
        if (DialogManager.registerByNameDialog != null) {
            DialogManager.registerByNameDialog.customDismiss();
        }
        DialogManager.registerByNameDialog = null;
    }

    /**
     * 通知用户名注册结果
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void refreshRegisterByNameStatus(int type, String message) {
        // type and message are forwarded together, and only while the username quick-register
        // screen is showing.
        if (DialogManager.registerByNameDialog != null) {
            if (DialogManager.registerByNameDialog.getDialog().isShowing()) {
                DialogManager.registerByNameDialog.onNameRegisterResult(type, message);
            }
        }
    }

    /**
     * 检测账号可用性的主页
     *
     * @param context
     * @param status
     * @param result
     * @return
     */
    public CheckTypeDialog showCheckHomeDialog(Context context, int status, UCAccountBindingStatusResult result) {
        // Reused when held, but status and result are written on every call, so a reused dialog
        // reflects the latest binding state.
        if (DialogManager.checkHomeDialog == null) {
            DialogManager.checkHomeDialog = new CheckTypeDialog(context);
        }

        DialogManager.checkHomeDialog.setCheckType(status);
        DialogManager.checkHomeDialog.setBindingResult(result);

        // Closes the login screens, both password recovery screens, the phone and email check
        // steps and the find-account step before this screen is shown.
        closeLoginByNameDialog();
        closeLoginDialog();
        closeFindPwdByNameDialog();
        closeFindPwdByPhoneDialog();
        closeCheckTelDialog();
        closeCheckEmailDialog();
        closeFindAccountToEmailDialog();

        DialogManager.checkHomeDialog.customShow();
        return DialogManager.checkHomeDialog;
    }


    /**
     * 关闭检测账号可用性的主页
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeCheckHomeDialog() {
        // Called by showCheckEmailDialog and showCheckTelDialog, so moving to either check step
        // removes this screen.
        if (DialogManager.checkHomeDialog != null) {
            DialogManager.checkHomeDialog.customDismiss();
        }
        DialogManager.checkHomeDialog = null;
    }

    /**
     * 邮箱找回密码
     *
     * @param context
     * @param status
     * @param result
     * @return
     */
    public CheckEmailDialog showCheckEmailDialog(Context context, int status, UCAccountBindingStatusResult result) {
        // Reused when held. The result and status below are still rewritten before each display.
        if (DialogManager.checkEmailDialog == null) {
            DialogManager.checkEmailDialog = new CheckEmailDialog(context);
        }

        // Closes the check home and phone check steps so the email step replaces them.
        closeCheckHomeDialog();
        closeCheckTelDialog();
        // The result and status flag are written before customShow on every call, also for a
        // reused dialog.
        DialogManager.checkEmailDialog.setBindingResult(result);
        DialogManager.checkEmailDialog.setStatusFlag(status);
        DialogManager.checkEmailDialog.customShow();
        return DialogManager.checkEmailDialog;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void updataCheckEmailDialog(int id) {
        // handleStatus runs only while the email check is showing, so an id that arrives after
        // close is ignored.
        if (DialogManager.checkEmailDialog != null
                && DialogManager.checkEmailDialog.getDialog().isShowing()) {
            DialogManager.checkEmailDialog.handleStatus(id);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeCheckEmailDialog() {
        // Also called by both login show methods, showCheckHomeDialog, showCheckTelDialog and
        // showChangePasswdDialog.
        if (DialogManager.checkEmailDialog != null) {
            DialogManager.checkEmailDialog.customDismiss();
        }
        DialogManager.checkEmailDialog = null;
    }

    public CheckTelDialog showCheckTelDialog(Context context, int status, UCAccountBindingStatusResult result) {
        // Mirrors showCheckEmailDialog with the phone and email roles swapped. It reuses a held
        // dialog and closes the home and email steps.
        if (DialogManager.checkTelDialog == null) {
            DialogManager.checkTelDialog = new CheckTelDialog(context);
        }

        closeCheckHomeDialog();
        closeCheckEmailDialog();
        // The result and status flag are rewritten before each customShow, so a reused phone check
        // dialog carries the latest values.
        DialogManager.checkTelDialog.setBindingResult(result);
        DialogManager.checkTelDialog.setStatusFlag(status);
        DialogManager.checkTelDialog.customShow();
        return DialogManager.checkTelDialog;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeCheckTelDialog() {
        // Also called by showCheckHomeDialog, showCheckEmailDialog and showChangePasswdDialog.
        if (DialogManager.checkTelDialog != null) {
            DialogManager.checkTelDialog.customDismiss();
        }
        DialogManager.checkTelDialog = null;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void updataCheckTelDialog(boolean success) {
        // updateTitleVisibility is forwarded only while the phone check dialog is on screen.
        if (DialogManager.checkTelDialog != null
                && DialogManager.checkTelDialog.getDialog().isShowing()) {
            DialogManager.checkTelDialog.updateTitleVisibility(success);
        }
    }

    /**
     * 显示账号绑定界面
     *
     * @param context
     * @return
     */
    public BindingHomeDialog showBindingHomeDialog(Context context) {
        // Reused when held. The advert popup is closed first, so this binding screen does not open
        // on top of it.
        if (DialogManager.bindingHomeDialog == null) {
            DialogManager.bindingHomeDialog = new BindingHomeDialog(context);
        }
        closeAdvertDialog();
        DialogManager.bindingHomeDialog.show();
        return DialogManager.bindingHomeDialog;
    }

    /**
     * 显示修改账户界面
     *
     * @param context
     * @return
     */
    public RenameDialog showResetUsernameDialog(Context context) {
        // Reused when held. The debug log line marks each open and is paired with the one in
        // closeResetUsernameDialog.
        if (DialogManager.resetUsernameDialog == null) {
            DialogManager.resetUsernameDialog = new RenameDialog(context);
        }
        LogUtil.d("csl", "启动设置账户界面");
        DialogManager.resetUsernameDialog.show();
        return DialogManager.resetUsernameDialog;
    }

    /**
     * 关闭账号绑定界面
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeBindingHomeDialog() {
        // Also called by both login show methods, showEmailBindingDialog, showBindingTelDialog,
        // closeAllDialog and closeAfterLanding. The null guard makes the extra calls harmless.
        if (DialogManager.bindingHomeDialog != null) {
            DialogManager.bindingHomeDialog.dismiss();
        }
        DialogManager.bindingHomeDialog = null;
    }

    /**
     * 关闭修改账户界面
     */
    public void closeResetUsernameDialog() {
        // The log line is written even when no dialog is held.
        LogUtil.d("csl", "关闭设置账户界面");
        if (DialogManager.resetUsernameDialog != null) {
            DialogManager.resetUsernameDialog.dismiss();
        }
        DialogManager.resetUsernameDialog = null;
    }

    /**
     * 显示绑定手机的界面
     *
     * @param context
     * @return
     */
    public BindingTelDialog showBindingTelDialog(Context context, String phone) {
        // Reused when held. The binding home screen is closed below, and the phone is applied
        // after show on every call.
        if (DialogManager.bindingTelDialog == null) {
            DialogManager.bindingTelDialog = new BindingTelDialog(context);
        }

        closeBindingHomeDialog();
        DialogManager.bindingTelDialog.show();
        DialogManager.bindingTelDialog.setPhone(phone);
        return DialogManager.bindingTelDialog;

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeBindingTelDialog() {
        // Reached from closeAfterLanding, so leaving the logged-in state removes the phone binding
        // step too.
        if (DialogManager.bindingTelDialog != null) {
            DialogManager.bindingTelDialog.dismiss();
        }
        DialogManager.bindingTelDialog = null;
    }

    /**
     * setMessageVisible is forwarded only while the phone binding dialog is on screen. Here
     * isShowing is asked of the dialog itself, not of a getDialog() wrapper.
     */
    public void updataBindingTelDialog(boolean state) {
        if (DialogManager.bindingTelDialog != null
                && DialogManager.bindingTelDialog.isShowing()) {
            DialogManager.bindingTelDialog.setMessageVisible(state);
        }
    }

    /**
     * 显示找回密码的入口界面
     *
     * @param context
     * @return
     */
    public ForgetAccountDialog showFindPasswdOtherDialog(Context context) {
        // Reused when held. Both password recovery screens are closed so this entry screen
        // replaces them.
        if (DialogManager.findPasswdOtherDialog == null) {
            DialogManager.findPasswdOtherDialog = new ForgetAccountDialog(context);
        }
        closeFindPwdByNameDialog();
        closeFindPwdByPhoneDialog();
        DialogManager.findPasswdOtherDialog.customShow();
        return DialogManager.findPasswdOtherDialog;
    }

    /**
     * 关闭密码找回入口界面的dlg
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeFindPasswdOtherDialog() {
        // Also called by both login show methods, so returning to login removes this entry screen.
        if (DialogManager.findPasswdOtherDialog != null) {
            DialogManager.findPasswdOtherDialog.customDismiss();
        }
        DialogManager.findPasswdOtherDialog = null;
    }

    /**
     * 显示重设密码的界面
     *
     * @param context
     * @return
     */
    public ResetPasswordDialog showChangePasswdDialog(Context context, String account, String code, String type) {
        // Reused when held. The phone and email check steps are closed, and account, code and type
        // are rewritten on every call before customShow, so a reused dialog never keeps an earlier
        // reset's values.
        if (DialogManager.changePasswdDialog == null) {
            DialogManager.changePasswdDialog = new ResetPasswordDialog(context);
        }
        closeCheckTelDialog();
        closeCheckEmailDialog();
        DialogManager.changePasswdDialog.setAccount(account);
        DialogManager.changePasswdDialog.setCode(code);
        DialogManager.changePasswdDialog.setDialogType(type);
        DialogManager.changePasswdDialog.customShow();
        return DialogManager.changePasswdDialog;
    }

    /**
     * 关闭重设密码的界面
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeChangePasswdDialog() {
        // Reached only from callers and closeAllDialog. No other show method here closes this
        // screen.
        if (DialogManager.changePasswdDialog != null) {
            DialogManager.changePasswdDialog.customDismiss();
        }
        DialogManager.changePasswdDialog = null;
    }

    /**
     * 忘记账号的邮箱
     *
     * @param context
     * @return
     */
    public FindAccountToEmailDialog showFindAccountToEmailDialog(Context context) {
        // Reused when held. Both login screens are closed before this one is shown.
        if (DialogManager.findAccountToEmailDialog == null) {
            DialogManager.findAccountToEmailDialog = new FindAccountToEmailDialog(context);
        }

        closeLoginByNameDialog();
        closeLoginDialog();
        DialogManager.findAccountToEmailDialog.customShow();
        return DialogManager.findAccountToEmailDialog;
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void updataFindAccountToEmailDialog(boolean isSendSuccess) {
        // handleResult is forwarded only while the find-account dialog is showing.
        if (DialogManager.findAccountToEmailDialog != null
                && DialogManager.findAccountToEmailDialog.getDialog().isShowing()) {
            DialogManager.findAccountToEmailDialog.handleResult(isSendSuccess);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean findAccountToEmailDialogIsShow() {
        // Returns true only when the dialog exists and its wrapped dialog is showing. After
        // closeFindAccountToEmailDialog the field is null and this returns false.
        if (DialogManager.findAccountToEmailDialog != null
                && DialogManager.findAccountToEmailDialog.getDialog().isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * 关闭忘记账号的邮箱
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeFindAccountToEmailDialog() {
        // Called by showCheckHomeDialog and showFindAccountSuccessDialog, so moving on from this
        // step removes it.
        if (DialogManager.findAccountToEmailDialog != null) {
            DialogManager.findAccountToEmailDialog.customDismiss();
        }
        DialogManager.findAccountToEmailDialog = null;
    }

    /**
     * 弹出找回账号成功提示
     *
     * @param context
     * @param email
     * @return
     */
    public FindAccountSuccessDialog showFindAccountSuccessDialog(Context context, String email) {
        // Reused when held. The email step is closed, and the address is set before customShow on
        // every call.
        if (DialogManager.findAccountSuccessDialog == null) {
            DialogManager.findAccountSuccessDialog = new FindAccountSuccessDialog(context);
        }

        closeFindAccountToEmailDialog();
        DialogManager.findAccountSuccessDialog.setEmail(email);
        DialogManager.findAccountSuccessDialog.customShow();
        return DialogManager.findAccountSuccessDialog;
    }

    /**
     * 关闭找回账号成功提示
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeFindAccountSuccessDialog() {
        // Closed only by callers and closeAllDialog.
        if (DialogManager.findAccountSuccessDialog != null) {
            DialogManager.findAccountSuccessDialog.customDismiss();
        }
        DialogManager.findAccountSuccessDialog = null;
    }

    /**
     * 刷新找回账号成功提示
     *
     * @param necessary
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void refreshFindAccountSuccessDialog(boolean necessary) {
        // setCounting is forwarded only while the success dialog is showing.
        if (DialogManager.findAccountSuccessDialog != null
                && DialogManager.findAccountSuccessDialog.getDialog().isShowing()) {
            DialogManager.findAccountSuccessDialog.setCounting(necessary);
        }
    }

    /**
     * 广告弹窗
     *
     * @param context
     * @param adverts
     * @return
     */
    public AdvertDialog showAdvertDialog(Context context, ArrayList<AdvertResult> adverts) {
        // Reused when held. The advert list is replaced before show on every call. This method
        // closes no other dialog, while showBindingHomeDialog closes this one.
        if (DialogManager.advertDialog == null) {
            DialogManager.advertDialog = new AdvertDialog(context);
        }

        DialogManager.advertDialog.setAdverts(adverts);
        DialogManager.advertDialog.show();
        return DialogManager.advertDialog;
    }

    /**
     * 关闭广告弹窗
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeAdvertDialog() {
        // Reached from showBindingHomeDialog and from closeAfterLanding, so the advert popup goes
        // away when the binding screen opens or on the post-login close.
        if (DialogManager.advertDialog != null) {
            DialogManager.advertDialog.dismiss();
        }
        DialogManager.advertDialog = null;
    }


    public CustomTipsDialog showCustomTipsDialog(Context context, String enter, PSList psList) {
        // Reused when held. The tips data is set after customShow on every call, so the latest
        // enter and PSList values apply.
        if (customTipsDialog == null) {
            customTipsDialog = new CustomTipsDialog(context);
        }
        customTipsDialog.customShow();
        customTipsDialog.setPsData(enter, psList);
        return customTipsDialog;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeCustomTipsDialog() {
        // The only release path for this dialog, reached directly or through closeAfterLanding.
        if (customTipsDialog != null) {
            customTipsDialog.customDismiss();
        }
        customTipsDialog = null;
    }


    /**
     * 弹出VIP管家界面 已绑定且已设置闹钟
     */
    public VipButlerDialog showVipButlerDialog(Context context, PrivilegeSetResult result) {
        // Any held dialog is dismissed and a new one is built each time, so the PrivilegeSetResult
        // always lands on a fresh dialog.
        if (vipButlerDialog != null) {
            vipButlerDialog.dismiss();
        }
        vipButlerDialog = new VipButlerDialog(context);
        vipButlerDialog.show();
        // The result is handed over after show().
        vipButlerDialog.setPrivilegeSetResult(result);
        // The listener clears the field when the dialog is dismissed by any means, such as the
        // back key, an outside tap or its own buttons, unless a newer dialog holds it by then.
        // isVipButlerDialogShow and the next show then see no stale reference.
        vipButlerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == vipButlerDialog) {
                    closeVipButlerDialog();
                }
            }
        });
        return vipButlerDialog;
    }


    /**
     * 关闭VIP管家界面
     */
    public void closeVipButlerDialog() {
        // Called both directly and from the dismiss listener. In the listener case dismiss() runs
        // again on a dialog already closing, and the field is nulled either way.
        if (vipButlerDialog != null) {
            vipButlerDialog.dismiss();
        }
        vipButlerDialog = null;
    }

    /**
     * VIP管家界面是否显示
     */
    public boolean isVipButlerDialogShow() {
        // A null field, left after a close or after the dismiss listener ran, counts as not
        // showing.
        if (vipButlerDialog == null) {
            return false;
        }
        return vipButlerDialog.isShowing();
    }



    /**
     * 弹出VIP管家界面 未绑定
     */
    public VipButlerNotBindDialog showVipButlerNotBindDialog(Context context) {
        // Same rebuild rule as the other butler dialogs, without any result data.
        if (vipButlerNotBindDialog != null) {
            vipButlerNotBindDialog.dismiss();
        }
        vipButlerNotBindDialog = new VipButlerNotBindDialog(context);
        vipButlerNotBindDialog.show();
        vipButlerNotBindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The identity check keeps a late dismiss of a replaced dialog from clearing the
                // newer one. Example: a second call dismisses dialog A and stores B; when A's
                // listener fires, dialog is A, not B, so B stays held.
                if (dialog == vipButlerNotBindDialog) {
                    closeVipButlerNotBindDialog();
                }
            }
        });
        return vipButlerNotBindDialog;
    }


    /**
     * 关闭VIP管界面 未绑定
     */
    public void closeVipButlerNotBindDialog() {
        // Reached from the listener above, from closeAfterLanding and from callers.
        if (vipButlerNotBindDialog != null) {
            vipButlerNotBindDialog.dismiss();
        }
        vipButlerNotBindDialog = null;
    }

    /**
     * VIP管家界面 未绑定是否显示
     */
    public boolean isVipButlerNotBindDialogShow() {
        // Reports false once the field is null, which happens as soon as the dialog has been
        // dismissed by any means.
        if (vipButlerNotBindDialog == null) {
            return false;
        }
        return vipButlerNotBindDialog.isShowing();
    }


    /**
     * 弹出VIP管家界面 已绑定且未设置闹钟
     */
    public VipButlerNotSetAlarmDialog showVipButlerNotSetAlarmDialog(Context context, PrivilegeSetResult result) {
        // Replaces any held dialog with a new one, so the result below never reaches a dialog from
        // an earlier call.
        if (vipButlerNotSetAlarmDialog != null) {
            vipButlerNotSetAlarmDialog.dismiss();
        }
        vipButlerNotSetAlarmDialog = new VipButlerNotSetAlarmDialog(context);
        vipButlerNotSetAlarmDialog.show();
        // As with the other butler dialogs, the result is set after show().
        vipButlerNotSetAlarmDialog.setPrivilegeSetResult(result);
        vipButlerNotSetAlarmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == vipButlerNotSetAlarmDialog) {
                    closeVipButlerNotSetAlarmDialog();
                }
            }
        });
        return vipButlerNotSetAlarmDialog;
    }


    /**
     * 关闭VIP管界面 已绑定且未设置闹钟
     */
    public void closeVipButlerNotSetAlarmDialog() {
        // Nulls the field whether the call comes from the listener, from closeAfterLanding or from
        // a caller.
        if (vipButlerNotSetAlarmDialog != null) {
            vipButlerNotSetAlarmDialog.dismiss();
        }
        vipButlerNotSetAlarmDialog = null;
    }

    /**
     * VIP管家界面 已绑定且未设置闹钟是否显示
     */
    public boolean isVipButlerNotSetAlarmDialogShow() {
        // Follows the same null-is-hidden rule as the other is...Show methods.
        if (vipButlerNotSetAlarmDialog == null) {
            return false;
        }
        return vipButlerNotSetAlarmDialog.isShowing();
    }


    //-------------------------------时间弹出框----------------------------------//

    /**
     * 显示时间选择弹出框界面
     */
    public TimePickupDialog showTimePickupDialog(Context context, PrivilegeSetResult result) {
        // Replaces any held picker. The result is set after show, and the listener releases the
        // field on any dismiss.
        if (timePickupDialog != null) {
            timePickupDialog.dismiss();
        }
        timePickupDialog = new TimePickupDialog(context);
        timePickupDialog.show();
        // The result is passed after show() on the new picker.
        timePickupDialog.setPrivilegeSetResult(result);
        timePickupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == timePickupDialog) {
                    closeTimePickupDialog();
                }
            }
        });
        return timePickupDialog;
    }


    /**
     * 关闭时间选择弹出框界面
     */
    public void closeTimePickupDialog() {
        // Called by the listener, by closeAfterLanding and directly.
        if (timePickupDialog != null) {
            timePickupDialog.dismiss();
        }
        timePickupDialog = null;
    }

    /**
     * 时间选择弹出框界面
     */
    public boolean isTimePickupDialogShow() {
        // Returns false when no picker is held, otherwise asks the picker itself.
        if (timePickupDialog == null) {
            return false;
        }
        return timePickupDialog.isShowing();
    }


    /**
     * 显示定制服务对话框
     */
    public VipCustomServiceDialog showVipCustomServiceDialog(Context context, PrivilegeSetResult result) {
        // Replaces any held dialog. Here the result goes to the constructor instead of a setter
        // after show.
        if (vipCustomServiceDialog != null) {
            vipCustomServiceDialog.dismiss();
        }
        vipCustomServiceDialog = new VipCustomServiceDialog(context, result);
        vipCustomServiceDialog.show();
        vipCustomServiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == vipCustomServiceDialog) {
                    closeVipCustomServiceDialog();
                }
            }
        });
        return vipCustomServiceDialog;
    }


    /**
     * 关闭定制服务对话框
     */
    public void closeVipCustomServiceDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (vipCustomServiceDialog != null) {
            vipCustomServiceDialog.dismiss();
        }
        vipCustomServiceDialog = null;
    }

    /**
     * 定制服务对话框是否显示
     */
    public boolean isVipCustomServiceDialogShow() {
        // Returns false when no dialog is held.
        if (vipCustomServiceDialog == null) {
            return false;
        }
        return vipCustomServiceDialog.isShowing();
    }

    /**
     * 显示查找高手对话框
     */
    public QqContactDialog showFindGameLevelerDialog(Context context, String qqUrl) {
        // Replaces any held dialog. The URL goes to the constructor, so each call is tied to its
        // own URL.
        if (findGameLevelerDialog != null) {
            findGameLevelerDialog.dismiss();
        }
        findGameLevelerDialog = new QqContactDialog(context, qqUrl);
        findGameLevelerDialog.show();
        findGameLevelerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == findGameLevelerDialog) {
                    closeFindGameLevelerDialog();
                }
            }
        });
        return findGameLevelerDialog;
    }


    /**
     * 关闭查找高手对话框
     */
    public void closeFindGameLevelerDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (findGameLevelerDialog != null) {
            findGameLevelerDialog.dismiss();
        }
        findGameLevelerDialog = null;
    }

    /**
     * 查找高手对话框是否显示
     */
    public boolean isFindGameLevelerDialogShow() {
        // Returns false when no dialog is held.
        if (findGameLevelerDialog == null) {
            return false;
        }
        return findGameLevelerDialog.isShowing();
    }

    /**
     * 显示VIP推荐设置权益
     *
     * @param context
     * @return
     */
    public VipRecommendSetDialog showVipRecommendSetDialog(Context context, PrivilegeSetResult result) {
        // Replaces any held dialog. The result goes to the constructor.
        if (vipRecommendSetDialog != null) {
            vipRecommendSetDialog.dismiss();
        }
        vipRecommendSetDialog = new VipRecommendSetDialog(context, result);
        vipRecommendSetDialog.show();
        vipRecommendSetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == vipRecommendSetDialog) {
                    closeVipRecommendSetDialog();
                }
            }
        });
        return vipRecommendSetDialog;
    }


    /**
     * 关闭VIP推荐设置权益
     */
    public void closeVipRecommendSetDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (vipRecommendSetDialog != null) {
            vipRecommendSetDialog.dismiss();
        }
        vipRecommendSetDialog = null;
    }

    /**
     * VIP推荐设置权益是否显示
     */
    public boolean isVipRecommendSetDialogShow() {
        // Returns false when no dialog is held.
        if (vipRecommendSetDialog == null) {
            return false;
        }
        return vipRecommendSetDialog.isShowing();
    }


    /**
     * 显示VIP推荐对话框
     */
    public VipRecommendDialog showNotBindTipsDialog(Context context) {
        // The field is named notBindTipsDialog but holds a VipRecommendDialog. Any held one is
        // replaced.
        if (notBindTipsDialog != null) {
            notBindTipsDialog.dismiss();
        }
        notBindTipsDialog = new VipRecommendDialog(context);
        notBindTipsDialog.show();
        notBindTipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == notBindTipsDialog) {
                    closeNotBindTipsDialog();
                }
            }
        });
        return notBindTipsDialog;
    }


    /**
     * 关闭VIP推荐对话框
     */
    public void closeNotBindTipsDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (notBindTipsDialog != null) {
            notBindTipsDialog.dismiss();
        }
        notBindTipsDialog = null;
    }

    /**
     * VIP推荐对话框是否显示
     */
    public boolean isNotBindTipsDialogShow() {
        // Returns false when no dialog is held.
        if (notBindTipsDialog == null) {
            return false;
        }
        return notBindTipsDialog.isShowing();
    }

    /**
     * 显示VIP权益设置对话框
     */
    public VipPrivilegeSetDialog showVipPrivilegeSetDialog(Context context) {
        // Replaces any held dialog with one that carries no data from the caller.
        if (vipPrivilegeSetDialog != null) {
            vipPrivilegeSetDialog.dismiss();
        }
        vipPrivilegeSetDialog = new VipPrivilegeSetDialog(context);
        vipPrivilegeSetDialog.show();
        vipPrivilegeSetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == vipPrivilegeSetDialog) {
                    closeVipPrivilegeSetDialog();
                }
            }
        });
        return vipPrivilegeSetDialog;
    }


    /**
     * 关闭VIP权益设置对话框
     */
    public void closeVipPrivilegeSetDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (vipPrivilegeSetDialog != null) {
            vipPrivilegeSetDialog.dismiss();
        }
        vipPrivilegeSetDialog = null;
    }

    /**
     * VIP权益设置对话框是否显示
     */
    public boolean isVipPrivilegeSetDialogShow() {
        // Returns false when no dialog is held.
        if (vipPrivilegeSetDialog == null) {
            return false;
        }
        return vipPrivilegeSetDialog.isShowing();
    }


    /**
     * 显示成长明细的对话框
     */
    public GrowthDetailsDialog showGrowthDetailsDialog(Context context) {
        // Replaces any held dialog. The growth data arrives later through
        // onRefershGrowthDetailsDialog.
        if (growthDetailsDialog != null) {
            growthDetailsDialog.dismiss();
        }
        growthDetailsDialog = new GrowthDetailsDialog(context);
        growthDetailsDialog.show();
        growthDetailsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == growthDetailsDialog) {
                    closeGrowthDetailsDialog();
                }
            }
        });
        return growthDetailsDialog;
    }


    /**
     * 刷新成长明细的对话框
     */
    public void onRefershGrowthDetailsDialog(VipUserGrowthResult vipUserGrowthResult) {
        // There is no isShowing check: a held dialog gets the data even when it is not on screen,
        // and with no held dialog the data is dropped.
        if (growthDetailsDialog != null) {
            growthDetailsDialog.showGrowth(vipUserGrowthResult);
        }
    }


    /**
     * 关闭成长明细的对话框
     */
    public void closeGrowthDetailsDialog() {
        // Also nulled by the dismiss listener, so a refresh after the user closes the dialog finds
        // nothing.
        if (growthDetailsDialog != null) {
            growthDetailsDialog.dismiss();
        }
        growthDetailsDialog = null;
    }

    /**
     * 成长明细的对话框是否显示
     */
    public boolean isGrowthDetailsDialogShow() {
        // Returns false when no dialog is held.
        if (growthDetailsDialog == null) {
            return false;
        }
        return growthDetailsDialog.isShowing();
    }

    /**
     * 更新安装的弹窗
     */
    public InstallDialog showUpdataInstallDialog(Context context, String filepath) {
        // filepath reaches only a newly built dialog. A held install dialog is shown again with
        // the path it was built with.
        if (updataInstallDialog == null) {
            updataInstallDialog = new InstallDialog(context, filepath);
        }

        updataInstallDialog.customShow();
        return updataInstallDialog;
    }

    /**
     * 关闭已有安装弹窗
     */
    public void closeUpdataInstallDialog() {
        // Cleared only here, through closeAllDialog or by a direct call, since closeAfterLanding
        // skips the update dialogs.
        if (updataInstallDialog != null) {
            updataInstallDialog.customDismiss();
        }
        updataInstallDialog = null;
    }

    /**
     * 显示更新暂停的弹窗
     */
    public UpdateBothDialog showUpdataPauseDialog(Context context) {
        // A held dialog is hidden with customDismiss and then shown again, so repeated calls
        // redisplay one object instead of stacking copies.
        if (updataPauseDialog == null) {
            updataPauseDialog = new UpdateBothDialog(context);
        } else {
            updataPauseDialog.customDismiss();
        }

        updataPauseDialog.customShow();
        return updataPauseDialog;
    }

    /**
     * 关闭更新暂停的弹窗
     */
    public void closeUpdataPauseDialog() {
        // Like the other update dialogs, this one is outside closeAfterLanding.
        if (updataPauseDialog != null) {
            updataPauseDialog.customDismiss();
        }
        updataPauseDialog = null;
    }

    /**
     * 显示更新Loading Dialog
     */
    public DownloadDialog showUpdateLoadingDialog(Context context) {
        // Same hide-then-show reuse as showUpdataPauseDialog. The context is only used when a new
        // dialog is built.
        if (updateLoadingDialog == null) {
            updateLoadingDialog = new DownloadDialog(context);
        } else {
            updateLoadingDialog.customDismiss();
        }

        updateLoadingDialog.customShow();
        return updateLoadingDialog;
    }

    /**
     * 关闭更新Loading Dialog
     */
    public void closeUpdateLoadingDialog() {
        // Once nulled, the next showUpdateLoadingDialog builds a new DownloadDialog.
        if (updateLoadingDialog != null) {
            updateLoadingDialog.customDismiss();
        }
        updateLoadingDialog = null;
    }

    /**
     * 更新tips对话框
     */
    public UpdateTextDialog showUpdataStartDialog(Context context, String version) {
        // The version reaches only a newly built dialog. A held one is hidden and redisplayed with
        // the version it was built with.
        if (updataStartDialog == null) {
            updataStartDialog = new UpdateTextDialog(context, version);
        } else {
            updataStartDialog.customDismiss();
        }

        updataStartDialog.customShow();
        return updataStartDialog;
    }

    /**
     * 关闭更新tips对话框
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeUpdataStartDialog() {
        // Nulling the field lets the next call build a dialog with a new version string.
        if (updataStartDialog != null) {
            updataStartDialog.customDismiss();
        }
        updataStartDialog = null;
    }


    /**
     * 显示特权中心对话框
     */
    public PrivilegeCenterDialog showPrivilegeCenterDialog(Context context, List<VipPTypeListResult> privList) {
        // Replaces any held dialog. The privilege list goes to the constructor.
        if (privilegeCenterDialog != null) {
            privilegeCenterDialog.dismiss();
        }
        privilegeCenterDialog = new PrivilegeCenterDialog(context, privList);
        privilegeCenterDialog.show();
        privilegeCenterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == privilegeCenterDialog) {
                    closePrivilegeCenterDialog();
                }
            }
        });
        return privilegeCenterDialog;
    }


    /**
     * 关闭特权中心对话框
     */
    public void closePrivilegeCenterDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (privilegeCenterDialog != null) {
            privilegeCenterDialog.dismiss();
        }
        privilegeCenterDialog = null;
    }

    /**
     * 特权中心对话框是否显示
     */
    public boolean isPrivilegeCenterDialogShow() {
        // Returns false when no dialog is held.
        if (privilegeCenterDialog == null) {
            return false;
        }
        return privilegeCenterDialog.isShowing();
    }

    /**
     * 显示VIP活动中心界面
     */
    public VIPActivityCenterDialog showVIPActivityCenterDialog(Context context) {
        // Replaces any held dialog with a new activity centre.
        if (vipActivityCenterDialog != null) {
            vipActivityCenterDialog.dismiss();
        }
        vipActivityCenterDialog = new VIPActivityCenterDialog(context);
        vipActivityCenterDialog.show();
        vipActivityCenterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == vipActivityCenterDialog) {
                    closeVIPActivityCenterDialog();
                }
            }
        });
        return vipActivityCenterDialog;
    }


    /**
     * 关闭VIP活动中心界面
     */
    public void closeVIPActivityCenterDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (vipActivityCenterDialog != null) {
            vipActivityCenterDialog.dismiss();
        }
        vipActivityCenterDialog = null;
    }

    /**
     * VIP活动中心界面是否显示
     */
    public boolean isVIPActivityCenterDialogShow() {
        // Returns false when no dialog is held.
        if (vipActivityCenterDialog == null) {
            return false;
        }
        return vipActivityCenterDialog.isShowing();
    }


    /**
     * 显示礼包查看验证码dialog
     */
    public GiftCodeDialog showGiftPackageCheckCodeDialog(Context context, GiftInfo gift) {
        // The field is nulled right after dismissing. No dismiss listener is attached here, so
        // after a user dismissal the field stays set until close or the next show.
        if (giftPackageCheckCodeDialog != null) {
            giftPackageCheckCodeDialog.dismiss();
            giftPackageCheckCodeDialog = null;
        }
        giftPackageCheckCodeDialog = new GiftCodeDialog(context);
        giftPackageCheckCodeDialog.show();
        // The gift is handed over after show() on the new dialog.
        giftPackageCheckCodeDialog.setGiftInfo(gift);
        return giftPackageCheckCodeDialog;
    }

    /**
     * 关闭礼包查看验证码dialog
     */
    public void closeGiftPackageCheckCodeDialog() {
        // The only path that releases a dialog the user has already closed.
        if (giftPackageCheckCodeDialog != null) {
            giftPackageCheckCodeDialog.dismiss();
        }
        giftPackageCheckCodeDialog = null;
    }

    /**
     * 礼包查看验证码dialog是否弹出
     */
    public boolean isGiftPackageCheckCodeDialogShow() {
        // For a held dialog the user closed, this falls through to isShowing, which reports false.
        if (giftPackageCheckCodeDialog == null) {
            return false;
        }
        return giftPackageCheckCodeDialog.isShowing();
    }

    /**
     * 显示领取礼包的界面
     *
     * @param context
     * @return
     */
    public GiftDetailsDialog showGetGiftDetailsDialog(Context context, GiftInfo gift) {
        // Replaces any held dialog. setGift precedes bindGiftData, so the view binds the gift just
        // set.
        if (getGiftDetailsDialog != null) {
            getGiftDetailsDialog.dismiss();
        }
        getGiftDetailsDialog = new GiftDetailsDialog(context);
        getGiftDetailsDialog.show();

        getGiftDetailsDialog.setGift(gift);
        getGiftDetailsDialog.bindGiftData();
        getGiftDetailsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == getGiftDetailsDialog) {
                    closeGetGiftDetailsDialog();
                }
            }
        });
        return getGiftDetailsDialog;
    }


    /**
     * 刷新领取礼包的界面
     */
    public void onRefershGetGiftDetailsDialog(Context context, GiftInfo gift) {
        // Builds and shows a dialog only when none is held. Unlike showGetGiftDetailsDialog, it
        // attaches no dismiss listener to a dialog built here. In both cases the gift is set and
        // bound.
        if (getGiftDetailsDialog == null) {
            getGiftDetailsDialog = new GiftDetailsDialog(context);
            getGiftDetailsDialog.show();
        }
        getGiftDetailsDialog.setGift(gift);
        getGiftDetailsDialog.bindGiftData();
    }


    /**
     * 关闭领取礼包的界面
     */
    public void closeGetGiftDetailsDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (getGiftDetailsDialog != null) {
            getGiftDetailsDialog.dismiss();
        }
        getGiftDetailsDialog = null;
    }

    /**
     * 领取礼包的界面是否显示
     */
    public boolean isGetGiftDetailsDialogShow() {
        // Returns false when no dialog is held.
        if (getGiftDetailsDialog == null) {
            return false;
        }
        return getGiftDetailsDialog.isShowing();
    }

    /**
     * 显示的礼包中心界面
     *
     * @param context
     * @return
     */
    public GiftPackageCenterDialog showmGiftPackageCenterDialog(Context context) {
        // Only a missing dialog is built and shown. A held one is neither rebuilt nor shown again,
        // and only its dismiss listener is replaced.
        if (giftPackageCenterDialog == null) {
            giftPackageCenterDialog = new GiftPackageCenterDialog(context);
            giftPackageCenterDialog.show();
        }

        giftPackageCenterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == giftPackageCenterDialog) {
                    closeGiftPackageCenterDialog();
                }
            }
        });
        return giftPackageCenterDialog;
    }


    /**
     * 刷新的礼包中心界面
     */
    public void onRefershGiftPackageCenterData(GiftInfo gift) {
        // Forwards to refreshGift without an isShowing check. With no held dialog the gift is
        // dropped.
        if (giftPackageCenterDialog != null) {
            giftPackageCenterDialog.refreshGift(gift);
        }
    }


    /**
     * 关闭的礼包中心界面
     */
    public void closeGiftPackageCenterDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (giftPackageCenterDialog != null) {
            giftPackageCenterDialog.dismiss();
        }
        giftPackageCenterDialog = null;
    }

    /**
     * 的礼包中心界面是否显示
     */
    public boolean isGiftPackageCenterDialogShow() {
        // Returns false when no dialog is held.
        if (giftPackageCenterDialog == null) {
            return false;
        }
        return giftPackageCenterDialog.isShowing();
    }

    /**
     * 显示的VIP中心界面
     *
     * @param context
     * @return
     */
    public VipCenterDialog showVipCenterDialog(Context context) {
        // Replaces any held VIP centre. Gift state updates arrive through onRefershVipCenterGift.
        if (vipCenterDialog != null) {
            vipCenterDialog.dismiss();
        }
        vipCenterDialog = new VipCenterDialog(context);
        vipCenterDialog.show();
        vipCenterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == vipCenterDialog) {
                    closeVipCenterDialog();
                }
            }
        });
        return vipCenterDialog;
    }

    /**
     * 刷新的VIP中心界面领取状态
     */
    public void onRefershVipCenterGift(GiftInfo gift) {
        // refreshGiftState reaches any held centre, whether it is shown or not.
        if (vipCenterDialog != null) {
            vipCenterDialog.refreshGiftState(gift);
        }
    }


    /**
     * 关闭的VIP中心界面
     */
    public void closeVipCenterDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (vipCenterDialog != null) {
            vipCenterDialog.dismiss();
        }
        vipCenterDialog = null;
    }

    /**
     * 的VIP中心界面是否显示
     */
    public boolean isVipCenterDialogShow() {
        // Returns false when no centre is held.
        if (vipCenterDialog == null) {
            return false;
        }
        return vipCenterDialog.isShowing();
    }


    /**
     * 显示的用户签到界面
     *
     * @param context
     * @return
     */
    public SignInDialog showAccountSignInDialog(Context context, DialogInterface.OnDismissListener onDismissListener) {
        // Reused when held. The caller's listener is set before show and replaces any earlier one,
        // and since no listener here clears the field, only closeAccountSignInDialog releases it.
        if (accountSignInDialog == null) {
            accountSignInDialog = new SignInDialog(context);
        }
        accountSignInDialog.setOnDismissListener(onDismissListener);
        accountSignInDialog.show();
        return accountSignInDialog;
    }


    /**
     * 关闭的用户签到界面
     */
    public void closeAccountSignInDialog() {
        // Reached directly or from closeAfterLanding.
        if (accountSignInDialog != null) {
            accountSignInDialog.dismiss();
        }
        accountSignInDialog = null;
    }

    /**
     * 的用户签到界面是否显示
     */
    public boolean isAccountSignInDialogShow() {
        // Returns false when no dialog is held.
        if (accountSignInDialog == null) {
            return false;
        }
        return accountSignInDialog.isShowing();
    }


    /**
     * 显示的用户礼包界面
     *
     * @param context
     * @return
     */
    public UserGiftPackageDialog showUserGiftPackageDIalog(Context context) {
        // Replaces any held dialog with a new one.
        if (userGiftPackageDialog != null) {
            userGiftPackageDialog.dismiss();
        }
        userGiftPackageDialog = new UserGiftPackageDialog(context);
        userGiftPackageDialog.show();
        userGiftPackageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == userGiftPackageDialog) {
                    closeUserGiftPackageDIalog();
                }
            }
        });
        return userGiftPackageDialog;
    }

    /**
     * 关闭的用户礼包界面
     */
    public void closeUserGiftPackageDIalog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (userGiftPackageDialog != null) {
            userGiftPackageDialog.dismiss();
        }
        userGiftPackageDialog = null;
    }

    /**
     * 的用户礼包界面是否显示
     */
    public boolean isUserGiftPackageDIalogShow() {
        // Returns false when no dialog is held.
        if (userGiftPackageDialog == null) {
            return false;
        }
        return userGiftPackageDialog.isShowing();
    }

    /**
     * 显示用户VIP信息记录的界面
     *
     * @param context
     * @return
     */
    public VipUserInfoRecordDialog showVipUserInfoRecordDialog(Context context) {
        // Replaces any held record dialog.
        if (vipUserInfoRecordDialog != null) {
            vipUserInfoRecordDialog.dismiss();
        }
        vipUserInfoRecordDialog = new VipUserInfoRecordDialog(context);
        vipUserInfoRecordDialog.show();
        vipUserInfoRecordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == vipUserInfoRecordDialog) {
                    closeVipUserInfoRecordDialog();
                }
            }
        });
        return vipUserInfoRecordDialog;
    }

    /**
     * 关闭用户VIP信息记录的界面
     */
    public void closeVipUserInfoRecordDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (vipUserInfoRecordDialog != null) {
            vipUserInfoRecordDialog.dismiss();
        }
        vipUserInfoRecordDialog = null;
    }

    /**
     * 用户VIP信息记录的界面是否显示
     */
    public boolean isVipUserInfoRecordDialogShow() {
        // Returns false when no dialog is held.
        if (vipUserInfoRecordDialog == null) {
            return false;
        }
        return vipUserInfoRecordDialog.isShowing();
    }

    public EmailCodeValidDialog showEmailCodevalidDialog(Context context, String code, String email) {
        // Replaces any held dialog. The code goes to the constructor and the email is set before
        // show.
        if (emailCodevalidDialog != null) {
            emailCodevalidDialog.dismiss();
        }
        emailCodevalidDialog = new EmailCodeValidDialog(context, code);
        emailCodevalidDialog.setEmail(email);
        emailCodevalidDialog.show();
        emailCodevalidDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == emailCodevalidDialog) {
                    closeEmailCodevalidDialog();
                }
            }
        });
        return emailCodevalidDialog;
    }

    /**
     * 关闭验证码获取成功界面
     */
    public void closeEmailCodevalidDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (emailCodevalidDialog != null) {
            emailCodevalidDialog.dismiss();
        }
        emailCodevalidDialog = null;
    }

    /**
     * 的验证码获取成功界面是否显示
     */
    public boolean isEmailCodevalidDialogShow() {
        // Returns false when no dialog is held.
        if (emailCodevalidDialog == null) {
            return false;
        }
        return emailCodevalidDialog.isShowing();
    }


    public AccountCenterView showAccountCenterDialog(final Context context, int tabType) {
        // A fresh centre is built each time. The tab is selected and the account info refreshed
        // after show, in that order.
        if (accountCenterDialog != null) {
            accountCenterDialog.dismiss();
        }
        accountCenterDialog = new AccountCenterView(context);
        accountCenterDialog.show();
        accountCenterDialog.selectTab(tabType);
        accountCenterDialog.refreshAccountInfo();
        accountCenterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This runs on every dismiss of the account center, including one started by
                // closeAccountCenterDialog or closeAfterLanding. The SDK float window therefore
                // comes back whenever this dialog goes away. context is final so the anonymous
                // listener can capture it. A centre already replaced by a newer one does nothing.
                if (accountCenterDialog != null && dialog != accountCenterDialog) {
                    return;
                }
                BeltatoMainPay.showSdkFloatWindow(context, "cyjh_zsh_made");
                // When the field was already cleared by a close call this is a no-op. After a
                // back-key or outside dismiss it nulls the field.
                closeAccountCenterDialog();
            }
        });
        return accountCenterDialog;
    }

    public void refreshAccountCenterDialog(boolean showState) {
        // setSubPageShowing runs before refreshAccountInfo. Both are skipped when the centre is
        // absent or hidden.
        if (accountCenterDialog != null &&
                accountCenterDialog.isShowing()) {
            accountCenterDialog.setSubPageShowing(showState);
            accountCenterDialog.refreshAccountInfo();
        }
    }

    /**
     * Refreshes the account info only, leaving the sub-page flag as it is.
     */
    public void refreshAccountCenterDialogKPCoin() {
        if (accountCenterDialog != null &&
                accountCenterDialog.isShowing()) {
            accountCenterDialog.refreshAccountInfo();
        }
    }

    /**
     * The advert list is forwarded only while the centre is on screen.
     */
    public void refreshAccountCenterDialogAdvert(ArrayList<AdvertResult> adsResults) {
        if (accountCenterDialog != null &&
                accountCenterDialog.isShowing()) {
            accountCenterDialog.showAdverts(adsResults);
        }
    }

    /**
     * type and filePath are passed through unchanged, and only while the centre is showing.
     */
    public void refreshDownLoadApkStatus(int type, String filePath) {
        if (accountCenterDialog != null &&
                accountCenterDialog.isShowing()) {
            accountCenterDialog.refreshDownLoadApkStatus(type, filePath);
        }
    }

    /**
     * 关闭AccountCenterView
     */
    public void closeAccountCenterDialog() {
        // Dismissing triggers the listener set in showAccountCenterDialog, which then finds the
        // field already null.
        if (accountCenterDialog != null) {
            accountCenterDialog.dismiss();
        }
        accountCenterDialog = null;
    }

    /**
     * AccountCenterView是否显示
     */
    public boolean isAccountCenterDialogShow() {
        // Returns false when no centre is held.
        if (accountCenterDialog == null) {
            return false;
        }
        return accountCenterDialog.isShowing();
    }


    public PersonEmailDialog showPersonEmailDialog(Context context) {
        // Replaces any held dialog. refreshAccount runs after show.
        if (personEmailDialog != null) {
            personEmailDialog.dismiss();
        }
        personEmailDialog = new PersonEmailDialog(context);
        personEmailDialog.show();
        personEmailDialog.refreshAccount();
        personEmailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == personEmailDialog) {
                    closePersonEmailDialog();
                }
            }
        });
        return personEmailDialog;
    }

    /**
     * 关闭PersonEmailDialog
     */
    public void closePersonEmailDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (personEmailDialog != null) {
            personEmailDialog.dismiss();
        }
        personEmailDialog = null;
    }

    /**
     * PersonEmailDialog是否显示
     */
    public boolean isPersonEmailDialogShow() {
        // Returns false when no dialog is held.
        if (personEmailDialog == null) {
            return false;
        }
        return personEmailDialog.isShowing();
    }


    public ModifyPasswordDialog showModifyPasswordDialog(Context context) {
        // Replaces any held dialog. refreshUserInfo runs after show.
        if (modifyPasswordDialog != null) {
            modifyPasswordDialog.dismiss();
        }
        modifyPasswordDialog = new ModifyPasswordDialog(context);
        modifyPasswordDialog.show();
        modifyPasswordDialog.refreshUserInfo();
        modifyPasswordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == modifyPasswordDialog) {
                    closeModifyPasswordDialog();
                }
            }
        });
        return modifyPasswordDialog;
    }

    /**
     * 关闭ModifyPasswordDialog
     */
    public void closeModifyPasswordDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (modifyPasswordDialog != null) {
            modifyPasswordDialog.dismiss();
        }
        modifyPasswordDialog = null;
    }

    /**
     * ModifyPasswordDialog是否显示
     */
    public boolean isModifyPasswordDialogShow() {
        // Returns false when no dialog is held.
        if (modifyPasswordDialog == null) {
            return false;
        }
        return modifyPasswordDialog.isShowing();
    }


    /**
     * Replaces any held dialog. onVisibilityChanged(payList) runs before show.
     */
    public PayRecordDialog showPayRecardDialog(Context context, boolean payList) {
        if (payRecardDialog != null) {
            payRecardDialog.dismiss();
        }
        payRecardDialog = new PayRecordDialog(context);
        payRecardDialog.onVisibilityChanged(payList);
        payRecardDialog.show();
        payRecardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == payRecardDialog) {
                    closePayRecardDialog();
                }
            }
        });
        // refreshUserInfo runs last, after the dismiss listener is attached.
        payRecardDialog.refreshUserInfo();
        return payRecardDialog;
    }


    public void closePayRecardDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (payRecardDialog != null) {
            payRecardDialog.dismiss();
        }
        payRecardDialog = null;
    }

    public boolean isPayRecardDialogShow() {
        // Returns false when no dialog is held.
        if (payRecardDialog == null) {
            return false;
        }
        return payRecardDialog.isShowing();
    }


    /**
     * Replaces any held dialog. No dismiss listener is attached, so the field outlives a user
     * dismissal.
     */
    public AccountSafeDialog showAccountSafeDialog(Context context) {
        if (accountSafeDialog != null) {
            accountSafeDialog.dismiss();
        }
        accountSafeDialog = new AccountSafeDialog(context);
        accountSafeDialog.show();
        return accountSafeDialog;
    }

    /**
     * refreshVipInfo reaches any held dialog, shown or not.
     */
    public void onAccountSafeDialogRefersh() {
        if (accountSafeDialog != null) {
            accountSafeDialog.refreshVipInfo();
        }
    }

    /**
     * 关闭AccontSafeDialog
     */
    public void closeAccountSafeDialog() {
        // The only path that releases this dialog, reached directly or through closeAfterLanding.
        if (accountSafeDialog != null) {
            accountSafeDialog.dismiss();
        }
        accountSafeDialog = null;
    }

    public boolean isAccountSafeDialogShow() {
        // For a held dialog the user closed, this falls through to isShowing, which reports false.
        if (accountSafeDialog == null) {
            return false;
        }
        return accountSafeDialog.isShowing();
    }


    /**
     * Replaces any held dialog. fromStatus is set through a setter before show.
     */
    public CheckPasswordDialog showCheckPasswordDialog(Context context, int fromStatus) {
        if (checkPasswordDialog != null) {
            checkPasswordDialog.dismiss();
        }
        checkPasswordDialog = new CheckPasswordDialog(context);
        checkPasswordDialog.setFromStatus(fromStatus);
        checkPasswordDialog.show();
        checkPasswordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == checkPasswordDialog) {
                    closeCheckPasswordDialog();
                }
            }
        });
        return checkPasswordDialog;
    }

    /**
     * 关闭CheckPasswordDialog
     */
    public void closeCheckPasswordDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (checkPasswordDialog != null) {
            checkPasswordDialog.dismiss();
        }
        checkPasswordDialog = null;
    }

    /**
     * CheckPasswordDialog是否显示
     */
    public boolean isCheckPasswordDialogShow() {
        // Returns false when no dialog is held.
        if (checkPasswordDialog == null) {
            return false;
        }
        return checkPasswordDialog.isShowing();
    }


    /**
     * Replaces any held dialog. fromStatus goes to the constructor.
     */
    public PhoneCheckDialog showPhoneNumCheckDialog(Context context, int fromStatus) {
        if (phoneNumCheckDialog != null) {
            phoneNumCheckDialog.dismiss();
        }
        phoneNumCheckDialog = new PhoneCheckDialog(context, fromStatus);
        phoneNumCheckDialog.show();
        phoneNumCheckDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == phoneNumCheckDialog) {
                    closePhoneNumCheckDialog();
                }
            }
        });
        return phoneNumCheckDialog;
    }

    /**
     * 关闭PhoneCheckDialog
     */
    public void closePhoneNumCheckDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (phoneNumCheckDialog != null) {
            phoneNumCheckDialog.dismiss();
        }
        phoneNumCheckDialog = null;
    }

    /**
     * PhoneNumCheckDialog是否显示
     */
    public boolean isPhoneNumCheckDialogShow() {
        // Returns false when no dialog is held.
        if (phoneNumCheckDialog == null) {
            return false;
        }
        return phoneNumCheckDialog.isShowing();
    }


    /**
     * Builds an EmailCheckDialog2 with fromStatus in the constructor, replacing any held one.
     */
    public EmailCheckDialog2 showEmailCheckDialog(Context context, int fromStatus) {
        if (emailCheckDialog != null) {
            emailCheckDialog.dismiss();
        }
        emailCheckDialog = new EmailCheckDialog2(context, fromStatus);
        emailCheckDialog.show();
        emailCheckDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == emailCheckDialog) {
                    closeEmailCheckDialog();
                }
            }
        });
        return emailCheckDialog;
    }

    /**
     * 关闭EmailCheckDialog
     */
    public void closeEmailCheckDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (emailCheckDialog != null) {
            emailCheckDialog.dismiss();
        }
        emailCheckDialog = null;
    }

    /**
     * EmailCheckDialog是否显示
     */
    public boolean isEmailCheckDialogShow() {
        // Returns false when no dialog is held.
        if (emailCheckDialog == null) {
            return false;
        }
        return emailCheckDialog.isShowing();
    }


    /**
     * Replaces any held dialog. fromStatus goes to the constructor.
     */
    public ChooseCheckWayDialog showChooseCheckWayDialog(Context context, int fromStatus) {
        if (chooseCheckWayDialog != null) {
            chooseCheckWayDialog.dismiss();
        }
        chooseCheckWayDialog = new ChooseCheckWayDialog(context, fromStatus);
        chooseCheckWayDialog.show();
        chooseCheckWayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == chooseCheckWayDialog) {
                    closeChooseCheckWayDialog();
                }
            }
        });
        return chooseCheckWayDialog;
    }

    /**
     * 关闭ChooseCheckWayDialog
     */
    public void closeChooseCheckWayDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (chooseCheckWayDialog != null) {
            chooseCheckWayDialog.dismiss();
        }
        chooseCheckWayDialog = null;
    }

    /**
     * ChooseCheckWayDialog是否显示
     */
    public boolean isChooseCheckWayDialogShow() {
        // Returns false when no dialog is held.
        if (chooseCheckWayDialog == null) {
            return false;
        }
        return chooseCheckWayDialog.isShowing();
    }


    /**
     * Replaces any held dialog. isFind goes to the constructor and updateCommitVisibility runs
     * after show.
     */
    public CheckEmailCompleteDialog showCheckEmaillFinishDialog(Context context, final boolean isFind) {
        if (checkEmaillFinishDialog != null) {
            checkEmaillFinishDialog.dismiss();
        }
        checkEmaillFinishDialog = new CheckEmailCompleteDialog(context, isFind);
        checkEmaillFinishDialog.show();
        checkEmaillFinishDialog.updateCommitVisibility();
        checkEmaillFinishDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == checkEmaillFinishDialog) {
                    closeCheckEmaillFinishDialog();
                }
            }
        });
        return checkEmaillFinishDialog;
    }

    /**
     * 关闭CheckEmaillFinishDialog
     */
    public void closeCheckEmaillFinishDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (checkEmaillFinishDialog != null) {
            checkEmaillFinishDialog.dismiss();
        }
        checkEmaillFinishDialog = null;
    }

    /**
     * CheckEmaillFinishDialog是否显示
     */
    public boolean isCheckEmaillFinishDialogShow() {
        // Returns false when no dialog is held.
        if (checkEmaillFinishDialog == null) {
            return false;
        }
        return checkEmaillFinishDialog.isShowing();
    }


    /**
     * Replaces any held dialog with one that takes only the context.
     */
    public PhoneNumBindingDialog showPhoneNumBindingAlterDialog(Context context) {
        if (phoneNumBindingAlterDialog != null) {
            phoneNumBindingAlterDialog.dismiss();
        }
        phoneNumBindingAlterDialog = new PhoneNumBindingDialog(context);
        phoneNumBindingAlterDialog.show();
        phoneNumBindingAlterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == phoneNumBindingAlterDialog) {
                    closePhoneNumBindingAlterDialog();
                }
            }
        });
        return phoneNumBindingAlterDialog;
    }

    /**
     * 关闭PhoneNumBindingAlterDialog
     */
    public void closePhoneNumBindingAlterDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (phoneNumBindingAlterDialog != null) {
            phoneNumBindingAlterDialog.dismiss();
        }
        phoneNumBindingAlterDialog = null;
    }

    /**
     * PhoneNumBindingAlterDialog是否显示
     */
    public boolean isPhoneNumBindingAlterDialogShow() {
        // Returns false when no dialog is held.
        if (phoneNumBindingAlterDialog == null) {
            return false;
        }
        return phoneNumBindingAlterDialog.isShowing();
    }


    /**
     * Builds an EmailCheckDialog with fromStatus in the constructor, replacing any held one.
     */
    public EmailCheckDialog showSendEmaillCheckDialog(Context context, int fromStatus) {
        if (sendEmaillCheckDialog != null) {
            sendEmaillCheckDialog.dismiss();
        }
        sendEmaillCheckDialog = new EmailCheckDialog(context, fromStatus);
        sendEmaillCheckDialog.show();
        sendEmaillCheckDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == sendEmaillCheckDialog) {
                    closeSendEmaillCheckDialog();
                }
            }
        });
        return sendEmaillCheckDialog;
    }

    /**
     * 关闭SendEmaillCheckDialog
     */
    public void closeSendEmaillCheckDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (sendEmaillCheckDialog != null) {
            sendEmaillCheckDialog.dismiss();
        }
        sendEmaillCheckDialog = null;
    }

    /**
     * SendEmaillCheckDialog是否显示
     */
    public boolean isSendEmaillCheckDialogShow() {
        // Returns false when no dialog is held.
        if (sendEmaillCheckDialog == null) {
            return false;
        }
        return sendEmaillCheckDialog.isShowing();
    }


    public ModifyPwdDialog showModifyPwdDialog(Context context, String checkCode, String oldPassword) {
        if (modifyPwdDialog != null) {
            modifyPwdDialog.dismiss();
        }
        // The check code and old password go to the constructor, and any earlier dialog is dismissed first.
        modifyPwdDialog = new ModifyPwdDialog(context, checkCode, oldPassword);
        modifyPwdDialog.show();
        modifyPwdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The identity check ignores the dismiss of a dialog that a later
                // showModifyPwdDialog has already replaced.
                if (dialog == modifyPwdDialog) {
                    closeModifyPwdDialog();
                }
            }
        });
        return modifyPwdDialog;
    }

    /**
     * 关闭ModifyPwdDialog
     */
    public void closeModifyPwdDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (modifyPwdDialog != null) {
            modifyPwdDialog.dismiss();
        }
        modifyPwdDialog = null;
    }

    /**
     * ModifyPwdDialog是否显示
     */
    public boolean isModifyPwdDialogShow() {
        // Returns false when no dialog is held.
        if (modifyPwdDialog == null) {
            return false;
        }
        return modifyPwdDialog.isShowing();
    }


    /**
     * Replaces any held vouchers dialog.
     */
    public MyVouchersDialog showMyVouchersDialog(Context context) {
        if (myVouchersDialog != null) {
            myVouchersDialog.dismiss();
        }
        myVouchersDialog = new MyVouchersDialog(context);
        myVouchersDialog.show();
        myVouchersDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == myVouchersDialog) {
                    closeMyVouchersDialog();
                }
            }
        });
        return myVouchersDialog;
    }

    /**
     * 关闭MyVouchersDialog
     */
    public void closeMyVouchersDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (myVouchersDialog != null) {
            myVouchersDialog.dismiss();
        }
        myVouchersDialog = null;
    }

    /**
     * MyVouchersDialog是否显示
     */
    public boolean isMyVouchersDialogShow() {
        // Returns false when no dialog is held.
        if (myVouchersDialog == null) {
            return false;
        }
        return myVouchersDialog.isShowing();
    }

    /**
     * 显示广告网页的Dialog
     *
     * @param context
     * @return
     */
    public AdvertWebDialog showAdvertWebDialog(Context context, String url, String title) {
        // Replaces any held dialog. The title goes to the constructor and the URL is loaded after
        // show.
        if (advertWebDialog != null) {
            advertWebDialog.dismiss();
        }
        advertWebDialog = new AdvertWebDialog(context, title);
        advertWebDialog.show();
        advertWebDialog.loadUrl(url);
        advertWebDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == advertWebDialog) {
                    closeAdvertWebDialog();
                }
            }
        });
        return advertWebDialog;
    }

    /**
     * 关闭广告网页的Dialog
     */
    public void closeAdvertWebDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (advertWebDialog != null) {
            advertWebDialog.dismiss();
        }
        advertWebDialog = null;
    }

    /**
     * 广告网页的Dialog是否显示
     */
    public boolean isAdvertWebDialogShow() {
        // Returns false when no dialog is held.
        if (advertWebDialog == null) {
            return false;
        }
        return advertWebDialog.isShowing();
    }


    /**
     * Replaces any held payment dialog.
     */
    public BeltatoCoinPayDialog showBeltatoCoinPayDialog(Context context) {
        if (beltatoCoinPayDialog != null) {
            beltatoCoinPayDialog.dismiss();
        }
        beltatoCoinPayDialog = new BeltatoCoinPayDialog(context);
        beltatoCoinPayDialog.show();
        beltatoCoinPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == beltatoCoinPayDialog) {
                    closeBeltatoCoinPayDialog();
                }
            }
        });

        return beltatoCoinPayDialog;
    }

    /**
     * 关闭KaopuCoinPayDialog
     */
    public void closeBeltatoCoinPayDialog() {
        // Reached from the listener, from closeAfterLanding and from callers.
        if (beltatoCoinPayDialog != null) {
            beltatoCoinPayDialog.dismiss();
        }
        beltatoCoinPayDialog = null;
    }

    /**
     * BeltatoCoinPayDialog是否显示
     */
    public boolean isBeltatoCoinPayDialogShow() {
        // Returns false when no dialog is held.
        if (beltatoCoinPayDialog == null) {
            return false;
        }
        return beltatoCoinPayDialog.isShowing();
    }





    /**
     * 全部界面关闭并释放实例
     */
    public void closeAllDialog() {
        // The login, registration and recovery screens close first, then the remaining static
        // dialogs and the loading dialog.
        closeFindPwdByNameDialog();
        closeFindPwdByPhoneDialog();
        closeLoginDialog();
        closeLoginByNameDialog();
        closeRegisterDialog();
        closeRegisterByTelDialog();
        closeRegisterByNameDialog();
        closeCheckHomeDialog();
        closeFindPasswdOtherDialog();
        closeBindingHomeDialog();
        closeScreenshotViewDialog();
        closeRegisterSuccessDialog();
        closeCheckEmailDialog();
        closeCheckTelDialog();
        closeChangePasswdDialog();
        closeFindAccountToEmailDialog();
        closeFindAccountSuccessDialog();
        closeResetUsernameDialog();
        closeProgressDialog();
        // The update dialogs are held in instance fields that closeAfterLanding leaves alone.
        closeUpdataInstallDialog();
        closeUpdataStartDialog();
        closeUpdataPauseDialog();
        closeUpdateLoadingDialog();
        // The other dialogs held in instance fields are closed through closeAfterLanding.
        // closeBindingHomeDialog runs in both lists, which is harmless because the second call
        // finds the field already null.
        closeAfterLanding();
        // The instance is dropped only after every dialog field has been closed. Dismiss listeners
        // made earlier still refer to this old manager, whose fields are all null by now.
        instance = null;
    }

    /**
     * 登陆后的界面全部关闭
     */
    public void closeAfterLanding() {
        // Closes every dialog held in an instance field except the update ones, plus the static
        // binding-home, phone-binding, email-binding and advert dialogs. Login and recovery
        // screens are left open.
        closeAccountCenterDialog();
        closePersonEmailDialog();
        closeModifyPasswordDialog();
        closePayRecardDialog();
        closeAccountSafeDialog();
        closeCheckPasswordDialog();
        closePhoneNumCheckDialog();
        closeEmailCheckDialog();
        closeChooseCheckWayDialog();
        closeCheckEmaillFinishDialog();
        closePhoneNumBindingAlterDialog();
        closeSendEmaillCheckDialog();
        closeModifyPwdDialog();
        closeMyVouchersDialog();
        closeBindingHomeDialog();
        closeBindingTelDialog();
        closeEmailBindingDialog();
        closeAdvertWebDialog();
        closeAdvertDialog();
        closeBeltatoCoinPayDialog();
        closeEmailCodevalidDialog();

        closeVIPActivityCenterDialog();
        closeVipCenterDialog();
        closeVipUserInfoRecordDialog();
        closeUserGiftPackageDIalog();
        closeAccountSignInDialog();
        closeGetGiftDetailsDialog();
        closeGiftPackageCenterDialog();
        closeGiftPackageCheckCodeDialog();
        closePrivilegeCenterDialog();
        closeGrowthDetailsDialog();
        closeVipPrivilegeSetDialog();
        closeVipPrivilegeSetDialog();
        closeNotBindTipsDialog();
        closeVipRecommendSetDialog();
        closeFindGameLevelerDialog();
        closeVipCustomServiceDialog();
        closeTimePickupDialog();
        closeVipButlerNotSetAlarmDialog();
        closeVipButlerNotBindDialog();
        closeVipButlerDialog();
        closeCustomTipsDialog();


    }

    /**
     * 某些dialog不做特殊处理，判断他们是否显示
     *
     * @return
     */
    public boolean isAfterLandingShow() {
        // Short-circuit OR: it returns true at the first post-login dialog found showing. Each
        // is...Show call treats a null field as not showing, so a manager with everything closed
        // gives false.
        return isAccountCenterDialogShow()
                || isAccountSafeDialogShow()
                || isAdvertWebDialogShow()
                || isPhoneNumCheckDialogShow()
                || isPhoneNumBindingAlterDialogShow()
                || isModifyPasswordDialogShow()
                || isPersonEmailDialogShow()
                || isCheckEmaillFinishDialogShow()
                || isEmailCheckDialogShow()
                || isPayRecardDialogShow()
                || isCheckPasswordDialogShow()
                || isChooseCheckWayDialogShow()
                || isSendEmaillCheckDialogShow()
                || isModifyPwdDialogShow()
                || isMyVouchersDialogShow()
                || isBeltatoCoinPayDialogShow()
                || isEmailCodevalidDialogShow()
                || isVIPActivityCenterDialogShow()
                || isVipCenterDialogShow()
                || isVipUserInfoRecordDialogShow()
                || isUserGiftPackageDIalogShow()
                || isAccountSignInDialogShow()
                || isGetGiftDetailsDialogShow()
                || isGiftPackageCenterDialogShow()
                || isGiftPackageCheckCodeDialogShow()
                || isPrivilegeCenterDialogShow()
                || isGrowthDetailsDialogShow()
                || isVipPrivilegeSetDialogShow()
                || isNotBindTipsDialogShow()
                || isVipRecommendSetDialogShow()
                || isFindGameLevelerDialogShow()
                || isVipCustomServiceDialogShow()
                || isTimePickupDialogShow()
                || isVipButlerNotSetAlarmDialogShow()
                || isVipButlerNotBindDialogShow()
                || isVipButlerDialogShow();
    }

}
