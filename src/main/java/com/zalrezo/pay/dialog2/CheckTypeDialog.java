/*
 * Lets the user pick phone or email as the way to verify identity. setBindingResult and
 * setCheckType must be called before onCreateView, which hides each choice whose valid flag in the
 * binding result is 0. Clicking a choice hands checkType and the whole binding result to
 * DialogManager to open the phone or email check dialog. Close dismisses this dialog and goes to
 * phone login.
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
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.UCAccountBindingStatusResult;
import com.zalrezo.pay.util.UserUtil;

/**
 * 安全验证方式选择弹窗
 */
public final class CheckTypeDialog extends BaseBlurDialog implements
        OnClickListener {
    private View contentView;
    private TextView telButton;
    private TextView emailButton;
    private TextView closeButton;
    /**
     * Stays -1 until setCheckType is called, and is forwarded unchanged to whichever check dialog
     * opens.
     */
    private int checkType = -1;
    /**
     * Read here for the two valid flags and passed on whole to the chosen check dialog.
     */
    private UCAccountBindingStatusResult bindingResult;

    public CheckTypeDialog(Context context) {
        super(context);
    }

    public void setBindingResult(UCAccountBindingStatusResult bindingResult) {
        this.bindingResult = bindingResult;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView(
                "pay_check_layout");
        telButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_check_tel_bt");
        emailButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_check_email_bt");
        closeButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_float_close");

        // bindingResult must already be set or this line throws. A flag of 0 hides its button and
        // any other value leaves it visible, so when both flags are 0 only close remains.
        if (bindingResult.getValidTel() == 0) {
            telButton.setVisibility(View.GONE);
        }
        if (bindingResult.getValidEmail() == 0) {
            emailButton.setVisibility(View.GONE);
        }
        return contentView;
    }

    @Override
    public void initListener() {
        super.initListener();
        telButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void removeListener() {
        super.removeListener();
        telButton.setOnClickListener(null);
        emailButton.setOnClickListener(null);
        closeButton.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        
        if (id == telButton.getId()) {
        	// Nothing here closes this dialog before DialogManager opens the next one.
        	DialogManager.getInstance().showCheckTelDialog(mContext, checkType, bindingResult);
        	
        } else if (id == emailButton.getId()) {
        	DialogManager.getInstance().showCheckEmailDialog(mContext, checkType, bindingResult);
        	
        } else if (id == closeButton.getId()) {
        	// Closing goes to phone login, as the other check dialogs do.
        	DialogManager.getInstance().closeCheckHomeDialog();
        	UserUtil.userloginByTel(mContext);
            
        }
    }
}
