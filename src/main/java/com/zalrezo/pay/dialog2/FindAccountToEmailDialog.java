/*
 * Collects an email address to recover the account linked to it. A commit click saves the text,
 * validates it with CheckUtil, shows a progress dialog and asks AccountManager to look the account
 * up by that email. handleResult is the callback for that request: it always closes the progress
 * dialog and, on success, asks DialogManager to open the success dialog with the saved email.
 */
package com.zalrezo.pay.dialog2;

import android.content.Context;
import android.os.Bundle;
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

public final class FindAccountToEmailDialog extends BaseBlurDialog implements
        OnClickListener {
    private TextView closeButton;
    private TextView commitButton;
    private CustomText emailInput;
    private View contentView;
    /**
     * Last text entered on commit, saved even when invalid; handleResult reads it.
     */
    private String email;

    public FindAccountToEmailDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView(
                "pay_account_check_email_layout");
        closeButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_float_close");
        emailInput = (CustomText) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_check_email_ed");
        commitButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_check_email_commit");
        // Applies CheckUtil's space filter to the email field before the view is returned.
        CheckUtil.inputFilterSpace(emailInput);
        return contentView;
    }

    @Override
    public void initListener() {
        super.initListener();
        closeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    @Override
    public void removeListener() {
        super.removeListener();
        closeButton.setOnClickListener(null);
        commitButton.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == closeButton.getId()) {
            DialogManager.getInstance().closeFindAccountToEmailDialog();
            UserUtil.userloginByTel(mContext);
            
        } else if (id == commitButton.getId()) {
            // 找回账号接口
            String email = emailInput.getText().toString();
            // Saved before validation, so handleResult always uses the address from the latest
            // commit.
            this.email = email;
            // An invalid address only shows a toast: no progress dialog is shown and no request is
            // sent.
            if (!CheckUtil.checkEmailValid(email)) {
                ToastUtil.showToast("请输入正确的邮箱",  mContext);
            } else {
            	// 显示进度对话框
            	DialogManager.getInstance().showProgressDialog("", mContext);
            	AccountManager.getInstance().findAccountByEmail(mContext, email);
            }
        }
    }

    /**
     * Closes the progress dialog first on both outcomes; a failure does nothing further here.
     */
    public void handleResult(boolean isSuccess) {
        // 隐藏对话框
        DialogManager.getInstance().closeProgressDialog();
        
        // 成功弹窗
        if (isSuccess) {
        	DialogManager.getInstance().showFindAccountSuccessDialog(mContext, email);
        }
    }
}
