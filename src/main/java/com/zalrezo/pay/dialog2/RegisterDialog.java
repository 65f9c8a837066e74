/*
 * Registration dialog that asks only for a password. onCreateView looks up the views by name and
 * filters spaces out of the password field. initListener and removeListener then attach and clear
 * the three click targets. The register button accepts the password only when both CheckUtil
 * checks pass. It then asks AccountManager to register with no account fields; otherwise it shows
 * a toast. The login link closes this dialog and opens login by name, and the eye icon switches
 * the field between masked and plain text.
 */
package com.zalrezo.pay.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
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

/**
 * 注册
 */
public final class RegisterDialog extends BaseBlurDialog implements View.OnClickListener {

    private View contentView;
    private TextView registerButton;
    private TextView loginText;
    private ImageView passwordToggle;
    private CustomText passwordInput;

    public RegisterDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_pay_reg_layout");
        // 获取密码editText
        passwordInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_register_pwd_ed");
        // 完成注册
        registerButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_complete_register_bt");
        // 显示密码
        passwordToggle = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_viewPassword_iv");
        // 已有账户，去登录
        loginText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_pay_reg_textview_login");
        // 该方法是用来过滤输入空格
        CheckUtil.inputFilterSpace(passwordInput);
        // Every view is found here, so initListener relies on this having run first.
        return contentView;
    }

    @Override
    public void initListener() {
        super.initListener();
        registerButton.setOnClickListener(this);
        loginText.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
    }

    @Override
    public void removeListener() {

        super.removeListener();
        registerButton.setOnClickListener(null);
        loginText.setOnClickListener(null);
        passwordToggle.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == registerButton.getId()) {
            // 注册
            String pwd = passwordInput.getText().toString();
            // Both checks must hold. The call passes null for the first two arguments and an empty
            // string for the last, so the password is the only value this dialog supplies.
            if (CheckUtil.checkpwdValid(pwd) && CheckUtil.isLetterDigitOrChinese(pwd)) {
                // 调用接口注册账号
                AccountManager.getInstance().register(mContext, null, null, pwd, "");
            } else {
                // On a failed check the typed text stays in the field so the user can correct it.
                ToastUtil.showToast("密码有误，请重新输入", mContext);
            }
        } else if (v.getId() == loginText.getId()) {
            // 去登陆
            DialogManager.getInstance().closeRegisterDialog();
            // The dialog is closed before the login flow starts.
            UserUtil.userloginByName(mContext);
        } else if (v.getId() == passwordToggle.getId()) {
            // Only the exact TEXT|PASSWORD combination counts as masked. For example, the first
            // tap on a masked field sets TYPE_CLASS_TEXT and the open-eye icon; the next tap finds
            // that value, takes the else branch and masks the field again.
            if (passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                passwordToggle.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("kp_login_icon_pswd_open"));
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                passwordToggle.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("kp_login_icon_pswd"));
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
    }

}
