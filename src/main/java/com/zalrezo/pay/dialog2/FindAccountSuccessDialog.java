/*
 * Shown after an account-recovery request by email succeeds; it displays the address used and
 * offers to send again. setEmail must run before onCreateView. The resend button starts a
 * countdown and repeats the recovery request for the same address. setCounting(false) is the hook
 * that stops that countdown. Close dismisses the dialog and goes to phone login.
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
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.TimeTextView;

/**
 * 找回账号成功弹窗
 */
public final class FindAccountSuccessDialog extends BaseBlurDialog implements
        OnClickListener {
    private TextView closeButton;
    private TimeTextView sendButton;
    private View contentView;
    private TextView emailText;
    // 参数
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }

    public FindAccountSuccessDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_find_account_success_layout");
        closeButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_float_close");
        emailText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_pay_find_success_username");
        sendButton = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_pay_find_success_complete_bt");
        emailText.setText(email);
        // After the countdown the button shows the relogin string, and canvas refresh is turned
        // off for this button.
        sendButton.setLoadingOverText(ReflectResource.getInstance(mContext).getString("btn_relogin"));
        sendButton.setIsRefreshCanvas(false);
        return contentView;
    }

    @Override
    public void initListener() {
        super.initListener();
        closeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void removeListener() {
        super.removeListener();
        closeButton.setOnClickListener(null);
        sendButton.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        
        if (id == closeButton.getId()) {
        	DialogManager.getInstance().closeFindAccountSuccessDialog();
        	UserUtil.userloginByTel(mContext);
         
        } else {
            sendButton.beginRun();
            // Reuses the stored address, so the resend targets exactly the email shown in the
            // dialog.
            AccountManager.getInstance().findAccountByEmail(mContext, this.email);
            
        }
    }

    /**
     * true does nothing; only false acts, stopping the countdown that a resend started.
     */
    public void setCounting(boolean isCounting) {
        if (!isCounting) {
            sendButton.stopRun();
        }
    }
}
