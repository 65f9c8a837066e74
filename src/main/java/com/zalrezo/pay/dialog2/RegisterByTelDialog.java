/*
 * Shows the phone-number registration dialog. onClick checks phone, code and password, then calls
 * AccountManager.register with the name argument null and the phone number in its place. The code
 * button checks the phone, starts the TimeTextView countdown and asks AccountManager to send a
 * code, tagged with this dialog's name. onTelRegisterResult then closes the progress dialog, also
 * closes this dialog on success, or stops the countdown on code 3. phoneMode decides which login
 * dialog the return button opens.
 */
package com.zalrezo.pay.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;
import com.zalrezo.pay.widget.TimeTextView;

public final class RegisterByTelDialog extends BaseBlurDialog implements View.OnClickListener
{

    private TextView            registerButton;
    private TextView            returnLoginButton;
    private TextView            switchToNameButton;
    private ImageView           passwordToggleIcon;
    /**
     * Defaults to true, so the return button goes to phone login unless setPhoneMode(false) was
     * called. It is read only at click time.
     */
    private boolean             phoneMode = true;
    private CustomText          accountEdit, passwordEdit, checkCodeEdit;
    /**
     * Serves as both the clickable send-code button and its countdown; beginRun starts the
     * countdown and stopRun ends it.
     */
    private TimeTextView        checkCodeTimer;
    private View                contentView;                            // 内容view

    public RegisterByTelDialog(Context context) {
        super(context);
    }

    /**
     * 返回登录时是否进入手机登录界面
     */
    public final void setPhoneMode(boolean phoneMode)
    {
        this.phoneMode = phoneMode;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState)
    {

        contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_reg_tel_layout");

        accountEdit = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "beltato_pay_reg_accout_ed");
        passwordEdit = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "beltato_pay_reg_password_ed");
        
        this.passwordToggleIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "beltato_pay_change_passwd_status");
        checkCodeEdit = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "beltato_pay_reg_checkcode_ed");
        checkCodeTimer = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "beltato_pay_reg_get_checkcode");
        
        registerButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "beltato_pay_reg_bt");
        returnLoginButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "beltato_pay_reg_return_login");
        switchToNameButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "beltato_pay_reg_account");
        
        // The phone field is not space-filtered; isPhoneNumberValid decides whether it is
        // accepted.
        CheckUtil.inputFilterSpace(checkCodeEdit);
        CheckUtil.inputFilterSpace(passwordEdit);
        return contentView;
    }

    @Override
    public final void initListener()
    {
        super.initListener();
        registerButton.setOnClickListener(this);
        returnLoginButton.setOnClickListener(this);
        switchToNameButton.setOnClickListener(this);
        checkCodeTimer.setOnClickListener(this);
        
        this.passwordToggleIcon.setOnClickListener(this);
    }

    @Override
    public final void removeListener()
    {
        super.removeListener();
        registerButton.setOnClickListener(null);
        returnLoginButton.setOnClickListener(null);
        switchToNameButton.setOnClickListener(null);
        checkCodeTimer.setOnClickListener(null);
        this.passwordToggleIcon.setOnClickListener(null);
    }

    @Override
    public final void onClick(View view)
    {
        if (view.getId() == registerButton.getId())
        {
            String account = accountEdit.getText().toString();
            String pwd = passwordEdit.getText().toString();
            String checkCode = checkCodeEdit.getText().toString();

            // 校验数据的合法性
            String errStr = null;
            // The order is phone, code, then password, and only the first failure is shown. The
            // code is only checked for presence, not for length or format.
            if (account.equals(""))// 帐号不能为空
            {
                errStr = "账号不能为空";
            }
            else if (!CheckUtil.isPhoneNumberValid(account))
            {
                errStr = "您的手机号输入格式有误，请重新输入";
            }
            else if (TextUtils.isEmpty(checkCode))
            {
                errStr = "验证码不能为空";
            }
            else if (TextUtils.isEmpty(pwd))
            {
                errStr = "密码不能为空";
            }
            else if (!CheckUtil.checkpwdValid(pwd))
            {
                errStr = "密码长度为6-29位";
            }

            if (!TextUtils.isEmpty(errStr))
            {
                ToastUtil.showToast(errStr, mContext);
            }
            else
            {
                // The phone number goes in the third argument and the name argument is null, the
                // reverse of RegisterByNameDialog's call.
                DialogManager.getInstance().showProgressDialog("", mContext);
                // 注册
                AccountManager.getInstance().register(mContext, null, account, pwd, checkCode);
            }
        }
        else if (view.getId() == this.passwordToggleIcon.getId())
        {
            // Same toggle as the other dialogs: only the exact password flag combination counts as
            // hidden.
            if (this.passwordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD))// 密码隐藏状态
            {
                this.passwordToggleIcon.setImageDrawable(ReflectResource.getInstance(mContext)
                        .getDrawable("kp_login_icon_pswd_open"));
                this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            else
            {
                this.passwordToggleIcon.setImageDrawable(ReflectResource.getInstance(mContext)
                        .getDrawable("kp_login_icon_pswd"));
                this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
        else if (view.getId() == this.switchToNameButton.getId())
        {
            // 进入用户名注册界面
            DialogManager.getInstance().showRegisterByNameDialog(mContext);
        }
        else if (view.getId() == this.checkCodeTimer.getId())
        {
            // 获取短信验证码
            String account = accountEdit.getText().toString();

            // No countdown and no request happen for an invalid number, so the button stays
            // clickable.
            if (!CheckUtil.isPhoneNumberValid(account))
            {
                ToastUtil.showToast("您的手机号输入格式有误，请重新输入", mContext);
            }
            else
            {
                // The countdown starts before the request is sent; onTelRegisterResult's case 3 is
                // what stops it early.
                checkCodeTimer.beginRun();
                
                // The 1 and this dialog's name are passed through unchanged.
                AccountManager.getInstance().sendPhoneCheckCode(mContext, account, 1, "RegisterByTelDialog");
            }
        }
        else if (view.getId() == this.returnLoginButton.getId())
        {
            // This dialog closes first, then phoneMode picks phone or name login.
            DialogManager.getInstance().closeRegisterByTelDialog();
            if (phoneMode)
            {
                // 进入手机登陆界面
                UserUtil.userloginByTel(mContext);
            }
            else
            {
                // 进入用户名登陆界面
                UserUtil.userloginByName(mContext);
            }
        }
    }

    /**
     * Codes 0 and 1 close the progress dialog, and 1 also closes this dialog. Code 3 only stops
     * the countdown. Other values do nothing.
     */
    public final void onTelRegisterResult(int result)
    {
        switch (result)
        {
            case 0:
                DialogManager.getInstance().closeProgressDialog();
                break;
            case 1:
                DialogManager.getInstance().closeProgressDialog();
                DialogManager.getInstance().closeRegisterByTelDialog();
                break;
            // The progress dialog is not touched here; only the countdown is stopped, so the code
            // button can be used again.
            case 3:
                checkCodeTimer.stopRun();
                break;

            default:
                break;
        }
    }
}
