/*
 * Lets the user set a new password after a phone or email code check. setAccount, setCode and
 * setDialogType must be called before submit; they carry the verified account, its code and which
 * check came first. On submit the two entries are checked in order (not empty, equal, CheckUtil's
 * password rule), and the first failure shows a toast. Otherwise dialogType picks the email or
 * phone reset request in AccountManager.
 */
package com.zalrezo.pay.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
 * 找回密码时修改密码弹窗
 */
public final class ResetPasswordDialog extends BaseBlurDialog implements
        OnClickListener {
    private TextView closeButton;
    private TextView submitButton;
    private CustomText passwordText;
    private CustomText confirmPasswordText;
    private View contentView;
    
    //参数
    private String account;
    /**
     * "CheckEmailDialog" or "CheckTelDialog" each select a reset call; any other value sends
     * nothing.
     */
    private String dialogType;
    /**
     * Verification code from the earlier check, passed to either reset call.
     */
    private String code;

    public void setDialogType(String dialogType) {
		this.dialogType = dialogType;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ResetPasswordDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_find_edit_pwd_layout");
        closeButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_float_close");
        passwordText = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_pay_findpwd_pwd_ed");
        confirmPasswordText = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_pay_findpwd_pwd_check_ed");
        submitButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_complete_check_bt");
        CheckUtil.inputFilterSpace(passwordText);
    	CheckUtil.inputFilterSpace(confirmPasswordText);
        return contentView;
    }

    @Override
    public void initListener() {
        super.initListener();
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void removeListener() {
        super.removeListener();
        closeButton.setOnClickListener(null);
        submitButton.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == closeButton.getId()) {
        	// Closing returns to phone login whichever check led here.
        	DialogManager.getInstance().closeChangePasswdDialog();
        	UserUtil.userloginByTel(mContext);
        } else if (id == submitButton.getId()) {
        	
            String password = passwordText.getText().toString();
            String repeat = confirmPasswordText.getText().toString();
        	
            // The checks run in this order, so emptiness is reported before a mismatch. For
            // example, "abc" and "abd" get the mismatch toast without ever reaching checkpwdValid.
            if (TextUtils.isEmpty(password)) {
                ToastUtil.showToast("密码不能为空", mContext);
                
            } else if (!password.equals(repeat)) {
                ToastUtil.showToast("两次密码不一致，请重新输入", mContext);
                
            } else if (!CheckUtil.checkpwdValid(password) || !CheckUtil.checkpwdValid(repeat)) {
                ToastUtil.showToast("密码长度为6-29位", mContext);
                
            } else {
           	 	// dialogType must not be null here, because equals is called on it. The email path
           	 	// also passes the tag string as an argument; the phone path does not.
           	 	if (dialogType.equals("CheckEmailDialog")){
           	 		AccountManager.getInstance().resetPasswordByEmail(mContext, account, code, password, "CheckEmailDialog");
           	 	} else if (dialogType.equals("CheckTelDialog")){
           	 		AccountManager.getInstance().resetPasswordByTel(mContext, account, code, password);
           	 	}
            }
        }
    }
}
