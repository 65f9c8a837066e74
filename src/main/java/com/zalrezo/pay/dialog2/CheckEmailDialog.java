/*
 * Verifies the account's bound email with a code before a password change. setBindingResult must
 * run before onCreateView, because the email it stores is both shown and used in every request.
 * The send button starts a countdown and asks AccountManager to mail a code. The find button reads
 * the typed code, shows a progress dialog and asks AccountManager to check it. Results come back
 * through handleStatus, which can show the hint, hide it and stop the countdown, or close the
 * progress dialog and open the password dialog with the saved email and code.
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
import com.zalrezo.pay.model.response.UCAccountBindingStatusResult;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;
import com.zalrezo.pay.widget.TimeTextView;

public final class CheckEmailDialog extends BaseBlurDialog implements
        OnClickListener {
    private View contentView;
    private CustomText codeInput;
    private TextView emailText;
    private TimeTextView sendCodeButton;
    private TextView messageText;
    private TextView closeButton;
    private TextView findButton;
    
    //参数
    private String email;
    /**
     * Code typed by the user, stored on each find click so that handleStatus case 2 can pass it on
     * after the check succeeds.
     */
    private String code;

    public void setStatusFlag(int statusFlag) {
	
	}

	/**
	 * Only the email is kept from the binding result. Call this before onCreateView, because the
	 * email text view is filled from this field there.
	 */
	public void setBindingResult(UCAccountBindingStatusResult bindingResult) {
        this.email = bindingResult.getEmail();
    }
    
    public CheckEmailDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView(
                "pay_check_email_layout");
        codeInput = (CustomText) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_check_email_code_et");
        emailText = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_check_email_value");
        sendCodeButton = (TimeTextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_check_email_commit");
        // Text the countdown button shows once its timer finishes, loaded by resource name.
        sendCodeButton.setLoadingOverText(ReflectResource.getInstance(mContext).getString("re_get_email"));
        messageText = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_check_email_msg");
        closeButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_float_close");
        findButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_check_email_find");
        emailText.setText(email);
        return contentView;
    }

    /**
     * 修改状态
     * 
     * @param status
     *            0:显示提示 1:隐藏提示并停止倒计时 2:验证通过、打开修改密码弹窗 3:关闭进度框
     */
    public void handleStatus(int status) {
        switch (status) {
        case 0:
            messageText.setVisibility(View.VISIBLE);
            break;
        case 1:
            messageText.setVisibility(View.GONE);
            sendCodeButton.stopRun();
            break;
        case 2:
        	DialogManager.getInstance().closeProgressDialog();
        	// The tag passed here is the same string ResetPasswordDialog compares its dialogType
        	// with to choose the email reset request.
        	DialogManager.getInstance().showChangePasswdDialog(mContext, email, code, "CheckEmailDialog");
            break;
        case 3:
        	DialogManager.getInstance().closeProgressDialog();
            break;
        default:
            break;
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        sendCodeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        findButton.setOnClickListener(this);
    }

    @Override
    public void removeListener() {
        super.removeListener();
        sendCodeButton.setOnClickListener(null);
        closeButton.setOnClickListener(null);
        findButton.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == sendCodeButton.getId()) {
            // The countdown starts before the request is sent; handleStatus(1) stops it later.
            sendCodeButton.beginRun();
            AccountManager.getInstance().sendEmailCode(mContext, email, 
                                    "CheckEmailDialog");
            
        } else if (id == closeButton.getId()) {
        	// Closing returns the user to phone login rather than to the dialog that opened this
        	// one.
        	DialogManager.getInstance().closeCheckEmailDialog();
        	UserUtil.userloginByTel(mContext);
            
        } else if (id == findButton.getId()) {
            code = codeInput.getText().toString();
           
            // Empty input stops here with a toast: no progress dialog is shown and no request is
            // sent.
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast("验证码不能为空", mContext);
            } else {
            	// The progress dialog opened here is closed by handleStatus case 2 or case 3.
            	DialogManager.getInstance().showProgressDialog("", mContext);
            	AccountManager.getInstance().checkEmailCode(mContext, email, code, "CheckEmailDialog");
            }
        }
    }
}
