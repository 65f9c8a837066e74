/*
 * Central entry point for the SDK dialogs' account, password, email, phone, message, record and
 * VIP requests. Each public method builds a parameter list, then starts either a CallbackTask with
 * a KPCallback subclass or a RequestTask with a UCCallback subclass, and its anonymous callback
 * handles the reply. Replies usually go to DialogManager, to a callback fetched from
 * CallbackManager when the reply arrives, or to a toast. KPCallback accepts a reply only after
 * CheckUtil's code check and HttpToolkit's sign check, and UCCallback only when Success is true
 * and ErrorCode is 0. Two tasks started for the account center are stored so release can cancel
 * them.
 */
package com.zalrezo.pay.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.account.AccountAuthHandler;
import com.zalrezo.pay.account.AdReportTask;
import com.zalrezo.pay.account.AdvertTask;
import com.zalrezo.pay.account.CheckEmailCodeTask;
import com.zalrezo.pay.account.CoinRecordTask;
import com.zalrezo.pay.account.EmailChangeHandler;
import com.zalrezo.pay.account.FindAccountEmailTask;
import com.zalrezo.pay.account.GetCodeTask;
import com.zalrezo.pay.account.PermissionSetTask;
import com.zalrezo.pay.account.ResetPasswordTask;
import com.zalrezo.pay.account.RoleSubmitTask;
import com.zalrezo.pay.account.SendEmailTask;
import com.zalrezo.pay.account.SignInTask;
import com.zalrezo.pay.account.UserMessageTask;
import com.zalrezo.pay.account.VersionCheckTask;
import com.zalrezo.pay.adapter.MsgListAdapter;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.CallbackTask;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.base.RequestTask;
import com.zalrezo.pay.callback.EnableprivilegeCallBack;
import com.zalrezo.pay.callback.RegisterCallBack;
import com.zalrezo.pay.callback.VipSetDataCallBack;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.dialog.AccountCenterView.MessageCallback;
import com.zalrezo.pay.dialog.PayRecordDialog.CoinRecordCallback;
import com.zalrezo.pay.dialog.PayRecordDialog.PayRecordCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.response.PayRecardResultWrapper;
import com.zalrezo.pay.model.response.PrivilegeListSetResult;
import com.zalrezo.pay.model.response.PrivilegeSetResult;
import com.zalrezo.pay.model.response.RegisterResult;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.UCAccountBindingStatusResult;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.model.response.UCUserInfoResult;
import com.zalrezo.pay.model.response.VipUserGrowthResult;
import com.zalrezo.pay.request.ConfiguredListGetRequest;
import com.zalrezo.pay.request.FixedPostRequest;
import com.zalrezo.pay.request.PlainGetRequest;
import com.zalrezo.pay.request.RenameRequest;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.DesUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 账号相关请求的入口：各界面通过它发起请求，结果交给 DialogManager 刷新界面或交给界面注册的回调
 */
public final class AccountManager {

    /**
     * Created lazily by getInstance and never reset.
     */
    private static AccountManager instance;

    /**
     * 账号中心打开期间发出的请求，账号中心关闭时(release)取消
     */
    private RequestTask userInfoTask;
    /**
     * Latest resource-address request, kept alongside userInfoTask so release can cancel it.
     */
    private RequestTask sourceUrlTask;

    private AccountManager() {
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    // ============================ 登录与注册 ============================

    /**
     * 登录，type 1 手机号，2 用户名
     */
    public void login(Context context, String account, String pwd, int type) {
        // A fresh AccountAuthHandler is made for each call, so no handler state carries over
        // between logins.
        new AccountAuthHandler(context).login(account, pwd, type);
    }

    /**
     * 校验当前账号的密码，结果通过 UCPasswordCheckCallBack 返回
     */
    public void checkPassword(Context context, String username, String pwd) {
        // Same handler call as login, with PayConstants.LOGIIN_FROM_CHECK_PASSWORD in place of a
        // login type.
        new AccountAuthHandler(context).login(username, pwd, PayConstants.LOGIIN_FROM_CHECK_PASSWORD);
    }

    /**
     * 注册：name 不为空时用户名注册(28)，tel 不为空时手机号注册(29)，都为空时一键注册(26，账号由服务器分配)。
     * 用户名、手机号注册成功后直接登录；一键注册成功后显示注册成功界面
     */
    public void register(final Context context, final String name, final String tel, final String pwd,
                         String checkCode) {
        final ConfiguredListGetRequest request = new ConfiguredListGetRequest(context);
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The key follows the first non-empty field, so a name wins when both name and tel are
        // given; with neither, setKey is not called and the request keeps the key it was built
        // with.
        if (!TextUtils.isEmpty(name)) {
            request.setKey("28");
            params.add(new BasicNameValuePair("username", name));
        } else if (!TextUtils.isEmpty(tel)) {
            request.setKey("29");
            params.add(new BasicNameValuePair("phone", tel));
        }
        // Only the sent copy is DES-encoded; the plain pwd stays captured for the follow-up login
        // or the success dialog.
        params.add(new BasicNameValuePair("pwd", DesUtil.encode(pwd)));
        // A null checkCode is sent as an empty value.
        params.add(new BasicNameValuePair("checkcode", checkCode == null ? "" : checkCode));

        new CallbackTask(new KPCallback(context, null) {
            @Override
            public Object doInBackground() throws BaseException {
                return request.executeWithParam(params);
            }

            @Override
            void onResult(ResultWrapper wrapper) throws Exception {
                int code = wrapper.getCode();
                if (code == 1) {
                    // The registration callback hears of success before the follow-up login or the
                    // success screen starts.
                    RegisterCallBack callBack = CallbackManager.getInstance().getRegisterCallBack();
                    if (callBack != null) {
                        callBack.onRegisterSuccess(new RegisterResult());
                    }
                    if (!TextUtils.isEmpty(name)) {
                        // Name and tel registrations log straight in with the new account and the
                        // plain password.
                        new AccountAuthHandler(context).register(name, pwd, PayConstants.LOGIN_FROM_NAME);
                    } else if (!TextUtils.isEmpty(tel)) {
                        new AccountAuthHandler(context).register(tel, pwd, PayConstants.LOGIN_FROM_TEL);
                    } else {
                        // data: DES 加密的 {"username": 分配的账号}
                        JSONObject data = new JSONObject(DesUtil.decode(String.valueOf(wrapper.getData())));
                        // Reached in one-key mode; the assigned name comes from the decrypted
                        // data, and a decode or JSON error propagates to KPCallback's catch and
                        // becomes onError(null).
                        DialogManager.getInstance().closeRegisterDialog();
                        DialogManager.getInstance().showRegisterSuccessDialog(context,
                                data.getString("username"), pwd);
                    }
                } else if (code == 3 && !TextUtils.isEmpty(name)) {
                    // 需要图形验证码，data 为验证码
                    DialogManager.getInstance().refreshRegisterByNameStatus(3, String.valueOf(wrapper.getData()));
                } else {
                    // Code 3 from a tel or one-key registration lands here as an ordinary error,
                    // since the captcha branch needs a name.
                    onError(wrapper.getMsg());
                }
            }

            @Override
            void onError(String msg) {
                // The toast falls back to the generic request-failure text when msg is null, as it
                // is after a network failure, cancel or failed check.
                showError(context, msg);
                // Only the screen matching the registration mode is reset; one-key registration
                // gets no screen refresh, only the failure callback.
                if (!TextUtils.isEmpty(name)) {
                    DialogManager.getInstance().refreshRegisterByNameStatus(0, msg);
                } else if (!TextUtils.isEmpty(tel)) {
                    DialogManager.getInstance().refreshRegisterByTelStatus(0);
                }
                RegisterCallBack callBack = CallbackManager.getInstance().getRegisterCallBack();
                if (callBack != null) {
                    callBack.onRegisterFailed();
                }
            }
        }, context).executeCompat();
    }

    /**
     * 获取用户名注册的图形验证码(27)
     */
    public void refreshCheckCode(final Context context) {
        new CallbackTask(new KPCallback(context, null) {
            @Override
            public Object doInBackground() throws BaseException {
                return new PlainGetRequest(context).executeWithParam(null);
            }

            @Override
            void onResult(ResultWrapper wrapper) {
                // On code 1 the captcha data is shown through the same status 3 that register uses
                // when the server asks for a code.
                if (wrapper.getCode() == 1) {
                    DialogManager.getInstance().refreshRegisterByNameStatus(3, String.valueOf(wrapper.getData()));
                } else {
                    onError(wrapper.getMsg());
                }
            }

            @Override
            void onError(String msg) {
                showError(context, msg);
                // Status 0 with the message resets the name registration screen.
                DialogManager.getInstance().refreshRegisterByNameStatus(0, msg);
            }
        }, context).executeCompat();
    }

    /**
     * 版本升级检查
     */
    public void checkUpdate(Context context) {
        new VersionCheckTask(context).update();
    }

    /**
     * 升级检查未完成时继续登录
     */
    public void startLogin(Context context) {
        UserUtil.userlogin(context);
    }

    /**
     * 登录状态变化后的处理：登录成功(2)后请求登录广告
     */
    public void notifyLoginState(Context context, int advertType) {
        new AdvertTask(context).loadAdvert(advertType);
    }

    // ============================ 短信验证码 ============================

    public void sendPhoneCheckCode(Context context, String phone, int type, String tag) {
        // All four public phone-code methods are aliases of sendTelCheckCode with the same
        // arguments.
        sendTelCheckCode(context, phone, type, tag);
    }

    public void sendTelCode(Context context, String phone, int type, String tag) {
        sendTelCheckCode(context, phone, type, tag);
    }

    public void sendPhoneCode(Context context, String phone, int type, String tag) {
        sendTelCheckCode(context, phone, type, tag);
    }

    public void requestPhoneCheckCode(Context context, String phone, int type, String tag) {
        sendTelCheckCode(context, phone, type, tag);
    }

    /**
     * 发送短信验证码(43)，type 为验证码用途，tag 为发起请求的界面
     */
    private void sendTelCheckCode(final Context context, String phone, int type, final String tag) {
        // Every UC request in this class sends Logintype "3".
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Tel", phone));
        params.add(new BasicNameValuePair("Type", type + ""));
        params.add(new BasicNameValuePair("Logintype", "3"));
        // postUC starts the signed request at once and returns; the anonymous UCCallback handles
        // the reply.
        postUC(context, "43", params, new UCCallback(context, null) {
            @Override
            void onResult(Object data) {
                // The reply data is ignored; only the tag's screen learns that the code was sent.
                updateCodeState(tag, true);
            }

            @Override
            void onError(String msg) {
                showError(context, msg);
                updateCodeState(tag, false);
                // The tel registration screen is not routed by updateCodeState, so it gets its own
                // status 3 here on failure.
                if ("RegisterByTelDialog".equals(tag)) {
                    DialogManager.getInstance().refreshRegisterByTelStatus(3);
                }
            }
        });
    }

    private static void updateCodeState(String tag, boolean sent) {
        // Only these two tags are routed; any other tag, including RegisterByTelDialog, gets no
        // sent or failed update.
        if ("BindingTelDialog".equals(tag)) {
            DialogManager.getInstance().updataBindingTelDialog(sent);
        } else if ("CheckTelDialog".equals(tag)) {
            DialogManager.getInstance().updataCheckTelDialog(sent);
        }
    }

    /**
     * 找回密码时校验短信验证码(44)，通过后进入重设密码界面
     */
    public void checkTelCode(final Context context, final String tel, final String code, int from) {
        postUC(context, "44", checkCodeParams(tel, code, from), new UCCallback(context, null) {
            @Override
            void onResult(Object data) {
                // Passes the tel and the just-verified code on to the change-password dialog,
                // tagged CheckTelDialog.
                DialogManager.getInstance().showChangePasswdDialog(context, tel, code, "CheckTelDialog");
            }

            @Override
            void onError(String msg) {
                showError(context, msg);
            }
        });
    }

    /**
     * 校验已绑定手机的短信验证码(44)，结果通过 CheckPhoneNumCallBack 返回
     */
    public void checkPhoneCode(final Context context, String phone, String code, int from) {
        postUC(context, "44", checkCodeParams(phone, code, from), new UCCallback(context, null) {
            @Override
            void onResult(Object data) {
                // The callback is looked up when the reply arrives, so whichever one is registered
                // then is called, and nothing is called if none is.
                if (CallbackManager.getInstance().getCheckPhoneNumCallBack() != null) {
                    CallbackManager.getInstance().getCheckPhoneNumCallBack().checkSuccess();
                }
            }

            @Override
            void onError(String msg) {
                showError(context, msg);
                if (CallbackManager.getInstance().getCheckPhoneNumCallBack() != null) {
                    CallbackManager.getInstance().getCheckPhoneNumCallBack().checkFailure();
                }
            }
        });
    }

    private static List<NameValuePair> checkCodeParams(String tel, String code, int from) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Tel", tel));
        params.add(new BasicNameValuePair("Checkcode", code));
        // Type carries the caller's from value.
        params.add(new BasicNameValuePair("Type", from + ""));
        params.add(new BasicNameValuePair("Logintype", "3"));
        return params;
    }

    // ============================ 绑定手机 ============================

    /**
     * 登录后绑定手机(31)，结果更新绑定手机界面
     */
    public void bindTel(final Context context, final String phone, String code, int from) {
        postUC(context, "31", bindTelParams(phone, code), new UCCallback(context, null) {
            @Override
            void onResult(Object data) {
                // Updates the cached login result, so code reading UserUtil.getLoginResult() sees
                // the bound phone right away.
                UserUtil.getLoginResult().setTele(phone);
                UserUtil.getLoginResult().setValidTel(true);
                // The progress dialog is closed on success and on failure alike.
                DialogManager.getInstance().closeProgressDialog();
                ToastUtil.showToast("手机绑定成功", context);
                DialogManager.getInstance().closeBindingTelDialog();
            }

            @Override
            void onError(String msg) {
                DialogManager.getInstance().closeProgressDialog();
                showError(context, msg);
            }
        });
    }

    /**
     * 账号安全中绑定（更换）手机(31)，结果通过 BindTelCallBack 返回
     */
    public void bindPhone(final Context context, String phone, String code, int from) {
        postUC(context, "31", bindTelParams(phone, code), new UCCallback(context, null) {
            @Override
            void onResult(Object data) {
                // Unlike bindTel, the cached login result is not updated here; the outcome goes
                // only to the callback.
                if (CallbackManager.getInstance().getBindTelCallBack() != null) {
                    CallbackManager.getInstance().getBindTelCallBack().Success();
                }
            }

            @Override
            void onError(String msg) {
                showError(context, msg);
                if (CallbackManager.getInstance().getBindTelCallBack() != null) {
                    CallbackManager.getInstance().getBindTelCallBack().Failure();
                }
            }
        });
    }

    private static List<NameValuePair> bindTelParams(String phone, String code) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Tel", phone));
        params.add(new BasicNameValuePair("Checkcode", code));
        // Ucid is read from the cached login result when the list is built, so a login result must
        // already exist.
        params.add(new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid()));
        params.add(new BasicNameValuePair("Logintype", "3"));
        return params;
    }

    // ============================ 绑定信息与找回密码 ============================

    public void requestBindingInfo(Context context, int loginType, String account, int from) {
        // The three public binding-info methods are aliases of loadBindingInfo.
        loadBindingInfo(context, loginType, account, from);
    }

    public void findPasswordByName(Context context, int loginType, String account, int from) {
        loadBindingInfo(context, loginType, account, from);
    }

    public void requestByPhone(Context context, int loginType, String account, int from) {
        loadBindingInfo(context, loginType, account, from);
    }

    /**
     * 获取账号的绑定信息(41)。loginType 0 用户名，1 手机号；from 为发起的界面：
     * 13 用户名、12 手机号找回密码（打开验证方式选择），其他交给 RequestBindingInfoCallBack
     */
    private void loadBindingInfo(final Context context, int loginType, String account, final int from) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Any loginType other than PHONE_BINDING_REQUEST is sent as a user name.
        params.add(new BasicNameValuePair(
                loginType == PayConstants.PHONE_BINDING_REQUEST ? "Tel" : "UserName", account));
        params.add(new BasicNameValuePair("Logintype", "3"));
        // The class argument makes ucDataSwitch convert Data into UCAccountBindingStatusResult
        // before onResult sees it.
        postUC(context, "41", params, new UCCallback(context, UCAccountBindingStatusResult.class) {
            @Override
            void onResult(Object data) {
                UCAccountBindingStatusResult result = (UCAccountBindingStatusResult) data;
                // The two find-password screens get the verification chooser directly; every other
                // from value is answered through the callback.
                if (from == PayConstants.CHECK_FROM_FIND_PASSWD_NAME_DIALOG
                        || from == PayConstants.CHECK_FROM_FIND_PASSWD_TEL_DIALOG) {
                    DialogManager.getInstance().closeProgressDialog();
                    // Both the from value and the binding status result go to the chooser dialog.
                    DialogManager.getInstance().showCheckHomeDialog(context, from, result);
                } else if (CallbackManager.getInstance().getRequestBindingInfoCallBack() != null) {
                    CallbackManager.getInstance().getRequestBindingInfoCallBack().onRequestSuccess(result);
                }
            }

            @Override
            void onError(String msg) {
                showError(context, msg);
                // The find-password screens only need their progress dialog closed after the
                // toast.
                if (from == PayConstants.CHECK_FROM_FIND_PASSWD_NAME_DIALOG
                        || from == PayConstants.CHECK_FROM_FIND_PASSWD_TEL_DIALOG) {
                    DialogManager.getInstance().closeProgressDialog();
                } else if (CallbackManager.getInstance().getRequestBindingInfoCallBack() != null) {
                    CallbackManager.getInstance().getRequestBindingInfoCallBack().onRequetFailed();
                }
            }
        });
    }

    /**
     * 手机验证码重设密码(36)，成功后打开填好账号密码的手机号登录界面
     */
    public void resetPasswordByTel(final Context context, final String tel, String code, final String pwd) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Tel", tel));
        params.add(new BasicNameValuePair("Checkcode", code));
        params.add(new BasicNameValuePair("Newpassword", pwd));
        params.add(new BasicNameValuePair("Logintype", "3"));
        postUC(context, "36", params, new UCCallback(context, null) {
            @Override
            void onResult(Object data) {
                ToastUtil.showToast("密码重置成功", context);
                // The change-password dialog closes before the login dialog opens.
                DialogManager.getInstance().closeChangePasswdDialog();
                // Reopens login with the tel and the new password already filled in.
                DialogManager.getInstance().showLoginDialog(context, tel, pwd);
            }

            @Override
            void onError(String msg) {
                showError(context, msg);
            }
        });
    }

    /**
     * 邮箱验证码重设密码(67)，成功后回到登录界面
     */
    public void resetPasswordByEmail(final Context context, String email, String code, String pwd, String tag) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Email", email));
        params.add(new BasicNameValuePair("Code", code));
        params.add(new BasicNameValuePair("Newpassword", pwd));
        params.add(new BasicNameValuePair("Logintype", "3"));
        postUC(context, "67", params, new UCCallback(context, null) {
            @Override
            void onResult(Object data) {
                ToastUtil.showToast("密码重置成功", context);
                DialogManager.getInstance().closeChangePasswdDialog();
                // Unlike the tel path, the login flow restarts without prefilled credentials.
                UserUtil.userlogin(context);
            }

            @Override
            void onError(String msg) {
                showError(context, msg);
            }
        });
    }

    /**
     * 用原密码修改密码(33)
     */
    public void modifyPassword(final Context context, String newPwd, String oldPwd) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid()));
        params.add(new BasicNameValuePair("Oldpassword", oldPwd));
        params.add(new BasicNameValuePair("Newpassword", newPwd));
        params.add(new BasicNameValuePair("Logintype", "3"));
        postUC(context, "33", params, new UCCallback(context, null) {
            @Override
            void onResult(Object data) {
                ToastUtil.showToast(ReflectResource.getInstance(context).getString("pwd_edit_success"), context);
                // Both close calls run whichever dialog started the change.
                DialogManager.getInstance().closeModifyPwdDialog();
                DialogManager.getInstance().closeModifyPasswordDialog();
            }

            @Override
            void onError(String msg) {
                showError(context, msg);
            }
        });
    }

    /**
     * 用手机验证码修改密码，结果通过 ModifyPwdCallBack 返回
     */
    public void modifyPasswordWithPhone(Context context, String pwd, String code, String tel) {
        new ResetPasswordTask(context).resetPassword(pwd, code, tel);
    }

    // ============================ 邮箱 ============================

    /**
     * 发送邮箱验证码(64)，结果更新 tag 指定的界面
     */
    public void sendEmailCode(final Context context, String email, final String tag) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // BusType "2" is added only for the check-email screen.
        if ("CheckEmailDialog".equals(tag)) {
            params.add(new BasicNameValuePair("BusType", "2"));
        }
        params.add(new BasicNameValuePair("Email", email));
        params.add(new BasicNameValuePair("Logintype", "3"));
        postUC(context, "64", params, new UCCallback(context, null) {
            @Override
            void onResult(Object data) {
                // State 0 means sent and 1 failed; bindEmail later uses 2 and 3 for the binding
                // result.
                updateEmailState(tag, 0);
            }

            @Override
            void onError(String msg) {
                showError(context, msg);
                updateEmailState(tag, 1);
            }
        });
    }

    private static void updateEmailState(String tag, int state) {
        // Only the binding and check email screens are routed.
        if ("BindingEmailDialog".equals(tag)) {
            DialogManager.getInstance().updataEmailBindingDialog(state);
        } else if ("CheckEmailDialog".equals(tag)) {
            DialogManager.getInstance().updataCheckEmailDialog(state);
        }
    }

    public void checkEmailCode(Context context, String email, String code, String tag) {
        CheckEmailCodeTask task = new CheckEmailCodeTask(context);
        task.setDialogTag(tag);
        task.checkEmailCode(email, code);
    }

    /**
     * 用邮箱验证码绑定邮箱(66)
     */
    public void bindEmail(final Context context, final String email, String code, String tag) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Email", email));
        params.add(new BasicNameValuePair("Code", code));
        params.add(new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid()));
        params.add(new BasicNameValuePair("Logintype", "3"));
        postUC(context, "66", params, new UCCallback(context, null) {
            @Override
            void onResult(Object data) {
                // The cached login result takes the new email and its valid flag, so later reads
                // see the binding.
                UserUtil.getLoginResult().setEmail(email);
                UserUtil.getLoginResult().setValidEmail(true);
                ToastUtil.showToast(ReflectResource.getInstance(context)
                        .getString("beltato_msg_email_operate_success"), context);
                // State 2 reports a bound email, and 3 a failed bind.
                DialogManager.getInstance().updataEmailBindingDialog(2);
            }

            @Override
            void onError(String msg) {
                showError(context, msg);
                DialogManager.getInstance().updataEmailBindingDialog(3);
            }
        });
    }

    /**
     * 修改绑定邮箱
     */
    public void bindEmail(Context context, String email) {
        // This overload takes no code and hands the change to EmailChangeHandler; the
        // four-argument bindEmail uses request 66 instead.
        new EmailChangeHandler(context).changeEmail(email);
    }

    public void submitEmail(Context context, String email, String tag) {
        // Sends with type 0, the fixed type for this entry point.
        sendEmail(context, 0, email);
    }

    public void sendCheckEmail(Context context, int type, String email) {
        sendEmail(context, type, email);
    }

    /**
     * Without an email, this overload asks SendEmailTask for a code instead of sending a message.
     */
    public void sendCheckEmail(Context context, int type) {
        SendEmailTask task = new SendEmailTask(context);
        task.setSourceType(type);
        task.requestEmailCode();
    }

    /**
     * 发送邮件，type 见 SendEmailTask
     */
    public void sendEmail(Context context, int type, String email) {
        // A new SendEmailTask per call, given the source type before the send starts.
        SendEmailTask task = new SendEmailTask(context);
        task.setSourceType(type);
        task.sendEmail(email);
    }

    public void findAccountByEmail(Context context, String email) {
        new FindAccountEmailTask(context).findAccountByEmail(email);
    }

    // ============================ 账号中心 ============================

    /**
     * 获取用户中心信息(68)，结果通过 UCGetUserInfoCallBack 返回
     */
    public void requestUserInfo(Context context) {
        // Ucid comes from the cached login result, so this needs a logged-in user.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid()));
        params.add(new BasicNameValuePair("Logintype", "3"));
        // A second call overwrites the stored task, so release only reaches the latest one.
        userInfoTask = postUC(context, "68", params, new UCCallback(context, UCUserInfoResult.class) {
            @Override
            void onResult(Object data) {
                if (CallbackManager.getInstance().getUserInfoCallBack() != null) {
                    CallbackManager.getInstance().getUserInfoCallBack().onRequestSuccess((UCUserInfoResult) data);
                }
            }

            @Override
            void onError(String msg) {
                // No toast here, unlike most requests; the callback alone handles failure.
                if (CallbackManager.getInstance().getUserInfoCallBack() != null) {
                    CallbackManager.getInstance().getUserInfoCallBack().onRequestFailure();
                }
            }
        });
    }

    public void loadMessages(Context context, int currentPage, int pageSize, MessageCallback callback) {
        // The caller's MessageCallback goes straight to UserMessageTask together with the paging
        // values.
        new UserMessageTask(context).requestMessages(currentPage, pageSize, callback);
    }

    /**
     * 标记消息已读(21)，成功后该条消息按已读显示
     */
    public void markMsgRead(final Context context, String mid, final MsgListAdapter adapter, final int position) {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mid", mid));
        new CallbackTask(new KPCallback(context, null) {
            @Override
            public Object doInBackground() throws BaseException {
                return new FixedPostRequest(context).executeWithParam(params);
            }

            @Override
            void onResult(ResultWrapper wrapper) {
                // Only code 1 marks the item, changing the adapter's entry at position in place.
                if (wrapper.getCode() == 1) {
                    adapter.getItem(position).setMstatus(1);
                }
            }

            @Override
            void onError(String msg) {
                // Failures are only logged, and the message keeps its unread status in the list.
                LogUtil.e("markMsgRead: " + msg);
            }
        }, context).executeCompat();
    }

    public void loadAdverts(Context context, int advertType) {
        new AdvertTask(context).loadAdvert(advertType);
    }

    /**
     * 上报广告点击
     */
    public void reportAdvertClick(Context context, String cpType, String adid, String pid, String adType) {
        new AdReportTask(context).submit(cpType, adid, pid, adType);
    }

    /**
     * 打开玩家交流群链接
     */
    public void showLinks(Context context) {
        // Type 1 asks for the group link; requestApkDownload passes its own type.
        requestSourceUrl(context, 1);
    }

    /**
     * 获取助手应用的下载地址
     */
    public void requestApkDownload(Context context, int type) {
        requestSourceUrl(context, type);
    }

    /**
     * 获取资源地址(99)，type 0 助手应用下载地址，1 玩家交流群地址；结果交给账号中心打开
     */
    private void requestSourceUrl(Context context, int type) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Type", type + ""));
        params.add(new BasicNameValuePair("Logintype", "3"));
        sourceUrlTask = postUC(context, "99", params, new UCCallback(context, null) {
            @Override
            void onResult(Object data) {
                // A success with null Data is treated as a failure and reported as status 0 with a
                // null message.
                if (data == null) {
                    onError(null);
                } else {
                    DialogManager.getInstance().refreshDownLoadApkStatus(1, data.toString());
                }
            }

            @Override
            void onError(String msg) {
                // Status 0 carries the server message, or null after a network failure, cancel or
                // missing data.
                DialogManager.getInstance().refreshDownLoadApkStatus(0, msg);
            }
        });
    }

    /**
     * 账号中心关闭：取消它发出的未完成请求
     */
    public void release() {
        // getStatus is AsyncTask's, so a task already FINISHED is left alone and only pending or
        // running ones get onCancel.
        if (userInfoTask != null && userInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            userInfoTask.onCancel();
        }
        if (sourceUrlTask != null && sourceUrlTask.getStatus() != AsyncTask.Status.FINISHED) {
            sourceUrlTask.onCancel();
        }
        // Both references are dropped in every case, so a later release does not touch old tasks.
        userInfoTask = null;
        sourceUrlTask = null;
    }

    /**
     * 修改用户名(104)，结果通过 RenameCallBack 返回
     */
    public void rename(final Context context, final String newName) {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("newname", newName));
        new CallbackTask(new KPCallback(context, null) {
            @Override
            public Object doInBackground() throws BaseException {
                return new RenameRequest(context).executeWithParam(params);
            }

            @Override
            void onResult(ResultWrapper wrapper) {
                if (wrapper.getCode() == 1) {
                    if (CallbackManager.getInstance().getRenameCallBack() != null) {
                        // The success callback gets the requested name, not a value read from the
                        // reply.
                        CallbackManager.getInstance().getRenameCallBack().onRenameSuccess(newName);
                    }
                } else {
                    onError(wrapper.getMsg());
                }
            }

            @Override
            void onError(String msg) {
                if (CallbackManager.getInstance().getRenameCallBack() != null) {
                    // No toast; the callback receives msg, which is null after a network failure,
                    // cancel or failed check.
                    CallbackManager.getInstance().getRenameCallBack().onRenameFail(msg);
                }
            }
        }, context).executeCompat();
    }

    // ============================ 记录、签到、VIP ============================

    public void requestSignInfo(Context context) {
        new SignInTask(context).signIn();
    }

    public void requestCoinRecords(Context context, CoinRecordCallback callback, String beginTime,
                                   String endTime, int currentPage, int pageSize) {
        // Page numbers reach CoinRecordTask as strings, e.g. page 2 as "2".
        new CoinRecordTask(context).queryCoinRecords(beginTime, endTime, currentPage + "", pageSize + "", callback);
    }

    /**
     * 充值记录(7)，days 为查询最近的天数
     */
    public void requestPayRecords(final Context context, final PayRecordCallback callback, int currentPage,
                                  int pageSize, int days) {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Paging and day count are sent as decimal strings, e.g. days 30 as "30".
        params.add(new BasicNameValuePair("currentpage", currentPage + ""));
        params.add(new BasicNameValuePair("pagesize", pageSize + ""));
        params.add(new BasicNameValuePair("days", days + ""));
        // Passing PayRecardResultWrapper.class makes KPCallback decrypt data and map it to that
        // type before onResult.
        new CallbackTask(new KPCallback(context, PayRecardResultWrapper.class) {
            @Override
            public Object doInBackground() throws BaseException {
                ConfiguredListGetRequest request = new ConfiguredListGetRequest(context);
                // The key is set inside doInBackground, on the same request object that is sent.
                request.setKey("7");
                return request.executeWithParam(params);
            }

            @Override
            void onResult(ResultWrapper wrapper) {
                // Code 1 with null data, as after blank or undecodable DES text, is handled as an
                // error.
                if (wrapper.getCode() == 1 && wrapper.getData() != null) {
                    callback.onRecordsLoaded((PayRecardResultWrapper) wrapper.getData());
                } else {
                    onError(wrapper.getMsg());
                }
            }

            @Override
            void onError(String msg) {
                // Every error both shows a toast and calls the caller's failure callback.
                showError(context, msg);
                callback.onRecordsFailed();
            }
        }, context).executeCompat();
    }

    /**
     * 会员成长值明细(81)，结果刷新成长明细界面
     */
    public void requestGrowthDetails(final Context context) {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("Logintype", "3"));
        List<NameValuePair> dList = new ArrayList<NameValuePair>();
        dList.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult().getUcuid()));
        // Uses the RequestTask form with separate pList and dList, with this UCCallback as its
        // callback.
        new RequestTask(pList, dList, new UCCallback(context, VipUserGrowthResult.class) {
            @Override
            void onResult(Object data) {
                DialogManager.getInstance().onRefershGrowthDetailsDialog((VipUserGrowthResult) data);
            }

            @Override
            void onError(String msg) {
                showError(context, msg);
                // Failure still refreshes the growth dialog, with an empty result, so it is
                // updated either way.
                DialogManager.getInstance().onRefershGrowthDetailsDialog(new VipUserGrowthResult());
            }
        }, context, "81", false, false).execute();
    }

    public void submitCustomTips(Context context, String pid, String setData) {
        // Forwards to PermissionSetTask; nothing is kept here.
        new PermissionSetTask(context).setPermission(pid, setData);
    }

    /**
     * 用户可设置的特权列表(84)
     */
    public void requestPrivilegeSetList(final Context context, final VipSetDataCallBack callback) {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("Logintype", "3"));
        List<NameValuePair> dList = new ArrayList<NameValuePair>();
        dList.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult().getUcuid()));
        new RequestTask(pList, dList, new UCCallback(context, null) {
            @Override
            UCResultWrapper<?> parse(String json) {
                // A TypeToken keeps the generic type, so Gson builds Data as
                // PrivilegeListSetResult instead of a generic map.
                return new Gson().fromJson(json, new TypeToken<UCResultWrapper<PrivilegeListSetResult>>() {
                }.getType());
            }

            @Override
            void onResult(Object data) {
                // The cast matches the type fixed in parse.
                callback.onRequestSuccess((PrivilegeListSetResult) data);
            }

            @Override
            void onError(String msg) {
                showError(context, msg);
                // The callback gets no message; the reason is shown only as a toast.
                callback.onRequestFailed();
            }
        }, context, "84", false, false).execute();
    }

    /**
     * 某项特权的设置(88)
     */
    public void requestPrivilegeSet(final Context context, String pid, final EnableprivilegeCallBack callback) {
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("Logintype", "3"));
        List<NameValuePair> dList = new ArrayList<NameValuePair>();
        dList.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult().getUcuid()));
        // PID selects the privilege whose setting is fetched.
        dList.add(new BasicNameValuePair("PID", pid));
        new RequestTask(pList, dList, new UCCallback(context, null) {
            @Override
            UCResultWrapper<?> parse(String json) {
                // Same TypeToken approach, here for PrivilegeSetResult.
                return new Gson().fromJson(json, new TypeToken<UCResultWrapper<PrivilegeSetResult>>() {
                }.getType());
            }

            @Override
            void onResult(Object data) {
                callback.onSuccess((PrivilegeSetResult) data);
            }

            @Override
            void onError(String msg) {
                showError(context, msg);
                callback.onFaile();
            }
        }, context, "88", false, false).execute();
    }

    /**
     * 获取礼包领取的图形验证码
     */
    public void requestCheckCode(Context context) {
        new GetCodeTask(context).requestCode();
    }

    /**
     * 上报游戏角色
     */
    public void setUserGameRole(Context context, String roleName, String roleId, String serverName, int level) {
        // The argument order changes here: RoleSubmitTask.submit takes the server name first.
        new RoleSubmitTask(context).submit(serverName, roleName, roleId, level);
    }

    // ============================ 请求与结果 ============================

    /**
     * 签名 POST 到 UC 接口
     */
    private static RequestTask postUC(Context context, String key, List<NameValuePair> params,
                                      UCCallback callback) {
        // The true flag and key go to RequestTask, and the task is returned so callers can keep it
        // for release.
        RequestTask task = new RequestTask(params, callback, context, key, true);
        task.execute();
        return task;
    }

    /**
     * 失败提示：服务器信息为空时显示通用的请求失败文字
     */
    private static void showError(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            // Empty and null messages both fall back to the generic text.
            msg = ReflectResource.getInstance(context).getString("beltato_msg_request_err");
        }
        ToastUtil.showToast(msg, context);
    }

    /**
     * KP 格式接口的回调：返回码与签名校验通过后交给 onResult（dataClass 不为空时 data 先解密并转换），
     * 请求失败、取消或数据异常时调用 onError
     */
    private abstract static class KPCallback implements RequestCallback {
        /**
         * Used for resources, toasts and the checks in onSuccess.
         */
        protected final Context context;
        /**
         * Null leaves data as parsed; a class makes it DES-decoded and mapped first.
         */
        private final Class<?> dataClass;

        KPCallback(Context context, Class<?> dataClass) {
            this.context = context;
            this.dataClass = dataClass;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onSuccess(Object result) {
            try {
                ResultWrapper<?> wrapper = HttpToolkit.dataSwitchAndDecodeData((String) result, dataClass);
                // The code check runs first and passes null to onError; the sign check follows,
                // and it covers code, msg, tag and imei but not data.
                if (!CheckUtil.checkCode(wrapper, context)) {
                    onError(null);
                } else if (!HttpToolkit.checkSign(wrapper, context)) {
                    onError(ReflectResource.getInstance(context).getString("beltato_msg_data_check_err"));
                } else {
                    // onResult runs inside the try, so an exception it throws, such as a JSON
                    // error in register, ends in onError(null).
                    onResult(wrapper);
                }
            } catch (Exception e) {
                LogUtil.e("AccountManager: " + e.getMessage());
                onError(null);
            }
        }

        @Override
        public void onfailure(Object result) {
            // Network failure and cancellation both reach subclasses as onError(null), the same as
            // an unparsable reply.
            onError(null);
        }

        @Override
        public void onCancle(Object result) {
            onError(null);
        }

        /**
         * Declared to throw so subclasses can parse data without their own try blocks.
         */
        abstract void onResult(ResultWrapper wrapper) throws Exception;

        abstract void onError(String msg);
    }

    /**
     * UC 格式接口的回调：Success 且 ErrorCode 为 0 时把 Data（按 dataClass 转换）交给 onResult，
     * 否则把 ErrorMessage 交给 onError
     */
    private abstract static class UCCallback implements RequestCallback {
        /**
         * Same constructor arguments as KPCallback; dataClass is read only by the default parse.
         */
        protected final Context context;
        private final Class<?> dataClass;

        UCCallback(Context context, Class<?> dataClass) {
            this.context = context;
            this.dataClass = dataClass;
        }

        @Override
        public Object doInBackground() throws BaseException {
            // Returns null; in this class every UCCallback is handed to a RequestTask built with a
            // key and parameters.
            return null;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onSuccess(Object result) {
            try {
                UCResultWrapper<?> data = parse((String) result);
                // Boolean.TRUE.equals treats a missing Success as false, and the null test guards
                // the unboxing of ErrorCode; e.g. Success true with ErrorCode 2 and ErrorMessage
                // "x" calls onError("x").
                if (data != null && Boolean.TRUE.equals(data.getSuccess())
                        && data.getErrorCode() != null && data.getErrorCode() == 0) {
                    onResult(data.getData());
                } else {
                    // A null wrapper, which comes from a parse failure, gives onError(null).
                    onError(data == null ? null : data.getErrorMessage());
                }
            } catch (Exception e) {
                // Also catches a non-string result or a failed cast inside an onResult.
                LogUtil.e("AccountManager: " + e.getMessage());
                onError(null);
            }
        }

        @Override
        public void onfailure(Object result) {
            // Failure and cancellation both reach onError(null), so each subclass shows or reports
            // its fallback.
            onError(null);
        }

        @Override
        public void onCancle(Object result) {
            onError(null);
        }

        /** 按 Gson 字段命名的模型覆盖此方法 */
        UCResultWrapper<?> parse(String json) {
            // The default path uses Jackson through ucDataSwitch and maps Data to dataClass unless
            // that is null.
            return HttpToolkit.ucDataSwitch(json, dataClass);
        }

        abstract void onResult(Object data);

        abstract void onError(String msg);
    }
}
