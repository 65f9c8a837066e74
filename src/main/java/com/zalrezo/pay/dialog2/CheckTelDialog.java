/*
 * Verifies the account's bound phone number with a code sent to it. setBindingResult supplies the
 * number that is shown and used for requests, and it must run before onCreateView. The get-code
 * button starts its countdown and asks AccountManager to send a code. The commit button sends the
 * typed code for checking. updateTitleVisibility is the hook for send results: it shows the hint,
 * or it hides the hint and stops the countdown.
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
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;
import com.zalrezo.pay.widget.TimeTextView;

/**
 * 验证手机号弹窗
 */
public final class CheckTelDialog extends BaseBlurDialog implements
        OnClickListener {
    private View contentView;
    private TextView titleText;
    private TimeTextView getCodeButton;
    private CustomText codeInput;
    private TextView commitButton;
    private TextView telText;
    private TextView closeButton;

    // 参数
    private String tel;

    public CheckTelDialog(Context context) {
        super(context);
    }

    public void setStatusFlag(int statusFlag) {
    }

    /**
     * Keeps only the phone number from the binding result.
     */
    public void setBindingResult(UCAccountBindingStatusResult bindingResult) {
        this.tel = bindingResult.getTel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_check_tel_layout");
        telText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_check_tel_value");
        codeInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_check_checkcode_ed");
        getCodeButton = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_check_get_checkcode");
        commitButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_check_tel_commit");
        closeButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_float_close");
        titleText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "pay_check_tel_title");
        telText.setText(tel);
        // Applies CheckUtil's space filter to the code field once the widget has been found.
        CheckUtil.inputFilterSpace(codeInput);
        return contentView;
    }

    @Override
    public void initListener() {
        super.initListener();
        getCodeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void removeListener() {
        super.removeListener();
        getCodeButton.setOnClickListener(null);
        commitButton.setOnClickListener(null);
        closeButton.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        
        if (id == getCodeButton.getId()) {
            String account = this.tel;

            getCodeButton.beginRun();
            // Unlike the check call below, this request carries a tag string naming this dialog
            // along with a numeric argument.
            AccountManager.getInstance().sendTelCode(mContext, account, 3, "CheckTelDialog");
            
        } else if (id == commitButton.getId()) {
            String yzm = codeInput.getText().toString();
            String account = this.tel;

            // An empty code only shows a toast; nothing is sent.
            if (TextUtils.isEmpty(yzm)) {
                ToastUtil.showToast("验证码不能为空", mContext);
            } else {
                // The typed code is sent with the stored number; this dialog keeps no copy of the
                // code.
                AccountManager.getInstance().checkTelCode(mContext, account, yzm, 12);
            }
            
        } else if (id == closeButton.getId()) {
        	// Closing falls back to phone login.
        	DialogManager.getInstance().closeCheckTelDialog();
        	UserUtil.userloginByTel(mContext);
            
        }
    }

    /**
     * 显示提示文字；隐藏时停止倒计时
     */
    public void updateTitleVisibility(boolean isSend) {
        // true shows the hint and leaves the countdown running. false hides the hint and stops the
        // countdown that the get-code click started.
        if (isSend) {
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
            getCodeButton.stopRun();
        }
    }
}
