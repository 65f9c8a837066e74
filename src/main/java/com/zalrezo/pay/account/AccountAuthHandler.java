/*
 * Checks account input, sends it as a background request for a phone login, a name login or a
 * password/existence check, and turns the server reply into the matching dialogs, stored state and
 * callbacks. login and register both call validateInput, which records username and loginType in
 * fields. They then build requestParams and a ConfiguredGetRequest and start a CallbackTask. That
 * task runs doInBackground off the UI thread and reports through onSuccess, onfailure or onCancle.
 * Those callbacks read the loginType, username, pwd and showDialogOnFailure fields left by the
 * latest call, so each new call first cancels an unfinished task. A verified login builds a signed
 * UserInfo, stores the account and starts the post-login services.
 */
package com.zalrezo.pay.account;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.zalrezo.cjsdkencrypt.SDKCJEncrypt;
import com.zalrezo.cjsdkencrypt.SDKEncryptJni;
import com.zalrezo.codepush.Constants;
import com.zalrezo.codepush.Util.CodePushParamUtil;
import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.activity.AntiAddictionWebActivity;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseRequestTask;
import com.zalrezo.pay.base.CallbackTask;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.dialog2.UpdateSuccessDialog;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.AppStateManager;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.UserInfo;
import com.zalrezo.pay.model.response.LoginResult;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.request.ConfiguredGetRequest;
import com.zalrezo.pay.service.PushMsgService;
import com.zalrezo.pay.storage.AccountStore;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.CharUtil;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.DesUtil;
import com.zalrezo.pay.util.KPSDKParams;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;
import com.zalrezo.pay.widget.WelcomeToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 账号认证（登录/注册/账号是否存在校验）
 */
public final class AccountAuthHandler extends BaseRequestTask implements
        RequestCallback {

    /**
     * Written by validateInput at the start of every login or register call, even when validation
     * then fails. All result callbacks read it to choose which dialogs, stores and callbacks
     * apply.
     */
    private int loginType = -1;
    /**
     * One request per handler: login and register cancel this task when its status is not
     * FINISHED, then create a new one.
     */
    private CallbackTask requestTask;
    /**
     * Only login sets this to true, and nothing here resets it. After any login call, failed phone
     * or name replies to later register calls also reopen the login dialog.
     */
    private boolean showDialogOnFailure = false;
    /**
     * Rebuilt by every accepted login or register call and read by doInBackground on the worker
     * thread, so it must be complete before requestTask.start().
     */
    private List<NameValuePair> requestParams;
    /**
     * Created per call. login sets a key only for the phone and name types, so a password-check
     * login sends with the key a new ConfiguredGetRequest starts with.
     */
    private ConfiguredGetRequest request;
    /**
     * The raw account name or phone number as typed. onSuccess saves it to AccountStore and, after
     * a failed name login, tests it with CharUtil.isPhoneNumber.
     */
    private String username;
    /**
     * Holds the DesUtil-encoded password, never the plain text; onSuccess hands this value to
     * AccountStore.saveAccount.
     */
    private String pwd;

    public AccountAuthHandler(Context context) {
        super(context);
    }

    /**
     * No pre-request step. This class only closes the progress dialog, on rejected input and in
     * the result callbacks; it never opens it.
     */
    @Override
    public void onPreExecute() {

    }

    /**
     * 验证参数的格式
     */
    private boolean validateInput(String username,
                                  String password, int loginType) {
        // The fields are assigned before any check, so rejected input still changes what the next
        // callback sees.
        this.username = username;
        this.loginType = loginType;
        // username and password must not be null: equals on null throws, and the empty catch in
        // login or register then ends the call with no toast.
        if (username.equals("")) {
            ToastUtil.showToast(ReflectResource
                    .getInstance(mContext).getString("beltato_msg_account_is_null"), mContext);
            return false;
        } else {
            // Phone logins must pass CheckUtil.isPhoneNumberValid. Every other type, including the
            // password check, only needs a non-zero CheckUtil.length.
            if (loginType == PayConstants.LOGIN_FROM_TEL) {
                // 检验手机号码
                boolean state = CheckUtil.isPhoneNumberValid(username);
                if (!state) {
                    ToastUtil.showToast(ReflectResource
                                    .getInstance(mContext).getString("beltato_check_tel_valid"),
                            mContext);
                    return false;
                }
            } else {
                // 检验用户名长度是否合法
                if (CheckUtil.length(username) == 0) {
                    ToastUtil.showToast(ReflectResource
                                    .getInstance(mContext)
                                    .getString("beltato_check_username_valid"),
                            mContext);
                    return false;
                }
            }
        }
        // The password is checked only after the username passes, so a call shows at most one
        // toast.
        if (password.equals("")) {
            ToastUtil.showToast(ReflectResource.getInstance(mContext)
                    .getString("beltato_msg_password_is_null"), mContext);
            return false;
        } else if (!CheckUtil.checkpwdValid(password)) {
            // 密码长度为6-29位
            ToastUtil.showToast("密码长度为6-29位", mContext);
            return false;
        }
        return true;
    }

    /* 登录 */
    public void login(String username, String pwd, int loginType) {
        try {
            // Set before validation, so it stays true even when the input is rejected. It makes
            // failed phone and name replies reopen their login dialog.
            this.showDialogOnFailure = true;
            // On rejection, only the phone and name types close the progress dialog. The
            // password-check type returns without touching any dialog.
            if (!validateInput(username, pwd, loginType)) {
                // 登录校验失败，关闭登陆等待进度条
                if (loginType == PayConstants.LOGIN_FROM_TEL || loginType == PayConstants.LOGIN_FROM_NAME) {
                    DialogManager.getInstance().closeProgressDialog();
                }
                return;
            }
            // Cancel before the fields below are replaced, because a task still running would read
            // requestParams and request from this same object.
            if (this.requestTask != null
                    && this.requestTask.getStatus() != AsyncTask.Status.FINISHED) {
                this.requestTask.cancel(true);
                this.requestTask = null;
            }
            request = new ConfiguredGetRequest(mContext);
            requestParams = new ArrayList<NameValuePair>();

            // The password-check type sends the account as username, like a name login. Any other
            // unknown type sends only pwd.
            if (loginType == PayConstants.LOGIN_FROM_NAME
                    || loginType == PayConstants.LOGIIN_FROM_CHECK_PASSWORD) {
                // 添加参数
                requestParams.add(new BasicNameValuePair("username",
                        username));
            } else if (loginType == PayConstants.LOGIN_FROM_TEL) {
                // 手机号码登陆
                requestParams.add(new BasicNameValuePair("phone",
                        username));
            }
            requestParams.add(new BasicNameValuePair("pwd", DesUtil.encode(pwd)));

            // The password is encoded again for the field. onSuccess stores this encoded form, not
            // the plain password.
            this.pwd = DesUtil.encode(pwd);
            requestTask = new CallbackTask(this, mContext);

            // Only the phone and name types set a request key. The password-check type keeps the
            // request's initial key.
            if (loginType == PayConstants.LOGIN_FROM_TEL) {
                // 手机号码登陆
                request.setKey("30");
            } else if (loginType == PayConstants.LOGIN_FROM_NAME) {
                request.setKey("1");
            }
            // Starts only after params, request and key are all set, because doInBackground reads
            // them from the worker thread.
            requestTask.start();
            // The register dialog closes as soon as the request starts, before any reply arrives.
            DialogManager.getInstance().closeRegisterDialog();
        } catch (Exception e) {
        }
    }

    /* 注册请求 */
    public void register(String username, String pwd, int type) {
        // Works like login except that showDialogOnFailure is left as it is, and the task is
        // started inside each type branch.
        try {
            if (!validateInput(username, pwd, type)) {
                if (type == PayConstants.LOGIN_FROM_TEL
                        || type == PayConstants.LOGIN_FROM_NAME) {
                    DialogManager.getInstance().closeProgressDialog();
                }
            } else {
                // Same rule as in login: an unfinished earlier request is cancelled before its
                // fields are overwritten.
                if (this.requestTask != null
                        && this.requestTask.getStatus() != AsyncTask.Status.FINISHED) {
                    this.requestTask.cancel(true);
                    this.requestTask = null;
                }
                request = new ConfiguredGetRequest(mContext);
                requestParams = new ArrayList<NameValuePair>();

                if (type == PayConstants.LOGIN_FROM_NAME
                        || type == PayConstants.LOGIIN_FROM_CHECK_PASSWORD) {
                    // 添加参数
                    requestParams.add(new BasicNameValuePair(
                            "username", username));
                } else if (type == PayConstants.LOGIN_FROM_TEL) {
                    // 手机号码登陆
                    requestParams.add(new BasicNameValuePair("phone",
                            username));
                }
                requestParams.add(new BasicNameValuePair("pwd", DesUtil.encode(pwd)));

                this.pwd = DesUtil.encode(pwd);
                requestTask = new CallbackTask(this, mContext);
                // A type other than these three builds a request but never starts it, yet still
                // closes the register dialog below.
                if (type == PayConstants.LOGIN_FROM_TEL) {
                    // 手机号码注册
                    request.setKey("30");
                    requestTask.start();
                } else if (type == PayConstants.LOGIN_FROM_NAME) {
                    request
                            .setKey("1");
                    requestTask.start();
                } else if (type == PayConstants.LOGIIN_FROM_CHECK_PASSWORD) {
                    // 用来判断当前输入的账号是否已经注册过了
                    request
                            .setKey("1");
                    requestTask.start();
                    // The existence check returns here, so the register dialog stays open while
                    // the reply goes to the password-check callback.
                    return;
                }
                DialogManager.getInstance().closeRegisterDialog();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the CallbackTask worker with the request and requestParams fields, so the latest
     * login or register call decides what is sent. The returned object reaches onSuccess, which
     * casts it to String.
     */
    @Override
    public Object doInBackground() throws BaseException {
        return request.executeWithParam(requestParams);
    }

    @Override
    public void onSuccess(Object result) {
        // Phone and name logins close the progress dialog first, whatever the parse and sign
        // checks below decide.
        if (loginType == PayConstants.LOGIN_FROM_TEL
                || loginType == PayConstants.LOGIN_FROM_NAME) {
            // 返回数据成功，关闭登陆等待进度条
            DialogManager.getInstance().closeProgressDialog();
        }
        LogUtil.d("login", "登录成功");
        try {
            // Any parse failure, or a result that is not a String, jumps to the final catch, which
            // reports a login error.
            ResultWrapper<LoginResult> wrapper = HttpToolkit
                    .dataSwitchAndDecodeData(
                            (String) result,
                            LoginResult.class);
            // A failed sign check goes to the data-check error branch. A valid sign with null data
            // is the server's rejection and goes to the middle branch.
            if (HttpToolkit.checkSign(wrapper, mContext)) {
                if (wrapper.getData() != null) {
                    // With a password-check callback registered, success ends here: no UserInfo,
                    // no stored account and no UI change. Without that callback, the check type
                    // falls through into the full login path.
                    if (loginType == PayConstants.LOGIIN_FROM_CHECK_PASSWORD && CallbackManager.getInstance().getPasswordCheckCallBack() != null){
                        CallbackManager.getInstance().getPasswordCheckCallBack().onCheckSuccess();
                    } else {
                        // 登录成功，将代表用户身份的令牌和用户其他信息存储到com.cyjh.pay.util.UserUtil类中
                        UserInfo info = new UserInfo();
                        info.setAppid(PayConstants.APPID);
                        info.setChannelKey(PayConstants.CHANNEL_KEY);
                        info.setDevicetype("android");
                        info.setImei(PayConstants.IMEI);
                        info.setOpenid(wrapper.getData()
                                .getOpenid());
                        Random rand = new Random();
                        // r lies in 0..oauthkeys.length-1; with four keys it is 0, 1, 2 or 3. The
                        // same r goes into info, into signSource and into setIndex. An empty
                        // oauthkeys makes nextInt throw, which ends in the catch.
                        int r = rand.nextInt(PayConstants.oauthkeys.length);
                        info.setR(r);
                        info.setTag(PayConstants.TAG);
                        info.setTagid(PayConstants.TAG_ID);
                        info.setToken(wrapper.getData()
                                .getAccesstoken());
                        info.setVersion(PayConstants.APP_VERSION);
                        // Built as vurl + "?" + vdata; for example, vurl v and vdata a=1 give
                        // v?a=1. A null part becomes the text null.
                        info.setVerifyurl(wrapper.getData()
                                .getVurl()
                                + "?"
                                + wrapper.getData().getVdata());

                        // Concatenates app id, channel key, device type, IMEI, openid, r, tag, tag
                        // id and token in that order, with no separators. These must stay in step
                        // with the values set on info above.
                        String signSource = PayConstants.APPID
                                + PayConstants.CHANNEL_KEY
                                + "android"
                                + PayConstants.IMEI
                                + wrapper.getData()
                                .getOpenid()
                                + r
                                + PayConstants.TAG
                                + PayConstants.TAG_ID
                                + wrapper.getData()
                                .getAccesstoken();

                        // Crypt type 6 and index r go to SDKEncryptJni with a null second
                        // argument; the returned string becomes info's sign.
                        SDKCJEncrypt encrypt = new SDKCJEncrypt();
                        encrypt.setSource(signSource);
                        encrypt.setCryptType(6);
                        encrypt.setIndex(r);
                        String sign = SDKEncryptJni.getInstance().Encrypt(
                                encrypt, null);
                        info.setSign(sign);
                        info.setUsername(wrapper.getData()
                                .getUsername());
                        info.setUserid(wrapper.getData()
                                .getUserid());
                        info.setIconurl(wrapper.getData()
                                .getImg());
                        info.setDescription(wrapper.getData()
                                .getDescription());

                        // Must be stored before the getLoginResult() calls below, which read it
                        // back to set the phone flag and the display name.
                        UserUtil.setLoginResult(wrapper.getData());
                        // Phone logins and check-type calls that reached this path both save
                        // credentials, under different store keys, using the encoded pwd field.
                        if (loginType == PayConstants.LOGIN_FROM_TEL) {
                            AccountStore.saveAccount(mContext,
                                    "login_from_tel", username, pwd);
                            // 手机号码登陆时将用户信息类中的手机号字段存储为真
                            UserUtil.getLoginResult().setTelLogin(true);
                        } else if (loginType == PayConstants.LOGIN_FROM_NAME
                                || loginType == PayConstants.LOGIIN_FROM_CHECK_PASSWORD) {
                            AccountStore.saveAccount(mContext,
                                    "login_from_name", username, pwd);
                            // 用户名登陆时将用户信息类中的手机号字段存储为假
                            UserUtil.getLoginResult().setTelLogin(false);
                        }
                        // Only the phone and name types close their login dialog and refresh the
                        // register status with 1. A check type reaching here skips both.
                        if (loginType == PayConstants.LOGIN_FROM_TEL) {
                            DialogManager.getInstance().closeLoginDialog();
                            DialogManager.getInstance().refreshRegisterByTelStatus(
                                    1);
                        } else if (loginType == PayConstants.LOGIN_FROM_NAME) {
                            DialogManager.getInstance().closeLoginByNameDialog();
                            DialogManager.getInstance().refreshRegisterByNameStatus(
                                    1,
                                    "");
                        }
                        // A phone-shaped ucusername opens the reset-username dialog instead of
                        // everything that follows. No login callback runs, no push service starts
                        // and the dialogs are not cleaned up.
                        if (CharUtil.isPhoneNumber(UserUtil.getLoginResult().getUcusername())) {
                            DialogManager.getInstance().showResetUsernameDialog(mContext);
                        } else {
                            CLog.d("防沉迷", "antiaddiction:" + wrapper.getData().getAntiaddiction() + "; idcard:" + (TextUtils.isEmpty(wrapper.getData().getIdcard()) ? "empty" : "set"));
                            // new Handler() binds to the calling thread's Looper, so onSuccess
                            // must run on a thread that has one. The activity opens one second
                            // later with FLAG_ACTIVITY_NEW_TASK, which Android requires when
                            // mContext is not an Activity.
                            if (wrapper.getData().getAntiaddiction() == 1 && TextUtils.isEmpty(wrapper.getData().getIdcard())) {
                                // 需要防沉迷且没有身份证信息时显示防沉迷页面
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(mContext, AntiAddictionWebActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(intent);

                                    }
                                }, 1000);
                            }
                            // The welcome toast appears only when a login callback is registered,
                            // just before that callback receives the signed UserInfo.
                            if (CallbackManager.getInstance().getLoginCallBack() != null) {
                                new WelcomeToast().showWelcomeToast(mContext, UserUtil.getLoginResult().getUcusername());
                                CallbackManager.getInstance().getLoginCallBack().onLoginSuccess(info);
                            }
                            // 开启服务
                            Intent intent = new Intent(mContext, PushMsgService.class);
                            // Runs on every full login success, so repeated logins call
                            // startService again.
                            mContext.startService(intent);
                            // In the foreground the state UI is shown. Otherwise it is hidden and
                            // state 1 is recorded.
                            if (Utils.isAppOnForeground(mContext)) {
                                AppStateManager.getInstance().show(mContext);
                            } else {
                                AppStateManager.getInstance().hide();
                                AppStateManager.getInstance().setState(1);
                            }
                            // 热更新参数处理
                            CodePushParamUtil codePushParamUtil = new CodePushParamUtil();
                            HashMap<String, String> params = new HashMap<>();
                            // The hot-update URL comes from the address setting stored under key
                            // "80". GAME_SERVER is always sent empty.
                            String url = NetAddressUriSetting.getInstance(mContext).loadKey("80");
                            params.put(Constants.URL_KEY, url);
                            params.put(Constants.TAG, PayConstants.TAG);
                            params.put(Constants.TAG_ID, PayConstants.TAG_ID);
                            params.put(Constants.DEVIDE_TYPE, "android");
                            params.put(Constants.IMEI, PayConstants.IMEI);
                            params.put(Constants.GAME_SERVER, "");
                            params.put(Constants.CHANNEL_NAME, PayConstants.PARAM);
                            params.put(Constants.VERSION, PayConstants.APP_VERSION);
                            params.put(Constants.APPID, PayConstants.APPID);
                            params.put(Constants.CHANNEL_KEY, PayConstants.CHANNEL_KEY);
                            params.put(Constants.GAME_ID, PayConstants.GAME_ID);
                            params.put(Constants.JARVER, PayConstants.JAR_VERSION);
                            // 传入热更新需要参数
                            codePushParamUtil.initParam(mContext, params);
                            // 关闭所有界面
                            DialogManager.getInstance().closeAllDialog();
                            // Runs last, after every dialog has been closed.
                            AccountManager.getInstance().notifyLoginState(mContext, PayConstants.LOGIN_SUCCESS_ADVERT_TYPE);
                        }
                    }
                } else {
                    // A valid sign with no data is a rejected login: the server's msg is shown as
                    // the reason.
                    if (loginType == PayConstants.LOGIN_FROM_TEL) {
                        // 手机号码登录
                        ToastUtil.showToast(wrapper.getMsg(), mContext);
                        DialogManager.getInstance().closeProgressDialog();
                        if (CallbackManager.getInstance()
                                .getLoginCallBack() != null) {
                            CallbackManager.getInstance().getLoginCallBack()
                                    .onLoginFailed();
                        }
                        // Reopens the phone login dialog only when login has run on this handler;
                        // see showDialogOnFailure.
                        if (showDialogOnFailure)
                            DialogManager.getInstance()
                                    .showLoginDialog(mContext);
                    } else if (loginType == PayConstants.LOGIN_FROM_NAME) {
                        // 用户名登录
                        ToastUtil.showToast(wrapper.getMsg(), mContext);
                        DialogManager.getInstance().closeProgressDialog();
                        if (CallbackManager.getInstance()
                                .getLoginCallBack() != null) {
                            CallbackManager.getInstance().getLoginCallBack()
                                    .onLoginFailed();
                        }
                        if (showDialogOnFailure)
                            DialogManager.getInstance().showLoginByNameDialog(
                                    mContext);
                        // For a phone-shaped name the update dialog shows only when
                        // update_username_time is stored and already past. The Long.MAX_VALUE
                        // default keeps it hidden when nothing is stored.
                        if (CharUtil.isPhoneNumber(username)) {
                            long startTime = KPSDKParams.getInstance(mContext)
                                    .loadLongKey("update_username_time",
                                            Long.MAX_VALUE);
                            if (startTime < System.currentTimeMillis()) {
                                new UpdateSuccessDialog(mContext).customShow();
                            }
                        }
                    } else if (loginType == PayConstants.LOGIIN_FROM_CHECK_PASSWORD
                            && CallbackManager.getInstance()
                                .getPasswordCheckCallBack() != null) {
                        // The check callback gets the server message, and the method returns
                        // before AppStateManager.hide, unlike the phone and name branches.
                        CallbackManager
                                .getInstance()
                                .getPasswordCheckCallBack()
                                .onCheckFailed(wrapper.getMsg());
                        return;
                    }
                    // 未登陆状态
                    AppStateManager.getInstance().hide();
                }
            } else {
                // Sign check failed. A check-type call with a callback gets the message. Otherwise
                // the login callback fires only for non-check types, the state UI is hidden and a
                // data-check error toast shows.
                if (CallbackManager.getInstance()
                        .getPasswordCheckCallBack() != null
                        && loginType == PayConstants.LOGIIN_FROM_CHECK_PASSWORD) {
                    CallbackManager.getInstance().getPasswordCheckCallBack()
                            .onCheckFailed(wrapper.getMsg());
                } else {
                    if (CallbackManager.getInstance().getLoginCallBack() != null
                            && loginType != PayConstants.LOGIIN_FROM_CHECK_PASSWORD) {
                        CallbackManager.getInstance().getLoginCallBack()
                                .onLoginFailed();
                    }
                    AppStateManager.getInstance().hide();
                    ToastUtil.showToast(ReflectResource
                            .getInstance(mContext)
                            .getString("beltato_msg_data_check_err"), mContext);
                }
            }
        } catch (Exception e) {
            // Reached from any throw in parsing or in the success path, including the callbacks
            // and the encryptor. Work done before the throw, such as a saved account, is kept.
            // Check-type calls get an empty message; others get a login error toast.
            LogUtil.out("登录成功返回数据解析异常：" + e.getMessage());
            if (CallbackManager.getInstance().getPasswordCheckCallBack() != null
                    && loginType == PayConstants.LOGIIN_FROM_CHECK_PASSWORD) {
                CallbackManager.getInstance().getPasswordCheckCallBack()
                        .onCheckFailed("");
            } else {

                if (CallbackManager.getInstance().getLoginCallBack() != null
                        && loginType != PayConstants.LOGIIN_FROM_CHECK_PASSWORD) {
                    CallbackManager.getInstance().getLoginCallBack()
                            .onLoginFailed();
                }
                AppStateManager.getInstance().hide();
                ToastUtil.showToast(ReflectResource.getInstance(mContext)
                        .getString("beltato_msg_login_err"), mContext);
            }
        }
    }

    /**
     * A request-level failure always toasts first. A check-type call with a callback gets only an
     * empty message; the progress dialog is not closed on that path.
     */
    @Override
    public void onfailure(Object failedResult) {
        ToastUtil.showToast(ReflectResource.getInstance(mContext)
                .getString("beltato_msg_request_err"), mContext);
        if (CallbackManager.getInstance().getPasswordCheckCallBack() != null
                && loginType == PayConstants.LOGIIN_FROM_CHECK_PASSWORD) {
            CallbackManager.getInstance().getPasswordCheckCallBack()
                    .onCheckFailed("");
        } else {
            if (CallbackManager.getInstance().getLoginCallBack() != null
                    && loginType != PayConstants.LOGIIN_FROM_CHECK_PASSWORD) {
                CallbackManager.getInstance().getLoginCallBack()
                        .onLoginFailed();
            }
            if (loginType == PayConstants.LOGIN_FROM_TEL
                    || loginType == PayConstants.LOGIN_FROM_NAME) {
                // 返回数据失败，关闭登陆等待进度条
                DialogManager.getInstance().closeProgressDialog();
            }
            AppStateManager.getInstance().hide();
        }
    }

    /**
     * Outside the check path, a cancel is treated like a failed login, and then UserUtil.userlogin
     * is called with mContext. Check-type calls with a callback only get an empty failure message.
     */
    @Override
    public void onCancle(Object cancledResult) {
        if (CallbackManager.getInstance().getPasswordCheckCallBack() != null
                && loginType == PayConstants.LOGIIN_FROM_CHECK_PASSWORD) {
            CallbackManager.getInstance().getPasswordCheckCallBack()
                    .onCheckFailed("");
        } else {
            if (CallbackManager.getInstance().getLoginCallBack() != null
                    && loginType != PayConstants.LOGIIN_FROM_CHECK_PASSWORD) {
                CallbackManager.getInstance().getLoginCallBack()
                        .onLoginFailed();
            }
            AppStateManager.getInstance().hide();
            // 自动弹出登录框
            UserUtil.userlogin(mContext);
        }
    }
}
