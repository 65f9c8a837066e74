/*
 * Shows the screen for recovering a password by phone number. onCreateView inflates the layout by
 * resource name and keeps the phone field and three buttons. initListener and removeListener
 * attach and detach this object as their click handler. onClick routes each tap: "next" checks the
 * number locally, then shows a progress dialog and passes the number to AccountManager. That call
 * carries a phone-binding request type and a marker naming this dialog as the source.
 */
package com.zalrezo.pay.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;

/**
 * 手机找回密码对话框
 *
 */
public final class FindPwdByPhoneDialog extends BaseBlurDialog implements View.OnClickListener {

    /**
     * 按用户名找回、关闭、下一步按钮
     */

    private TextView findByNameButton, closeButton, nextButton;

    /**
     * 手机号输入框
     */

    private CustomText phoneInput;

    public FindPwdByPhoneDialog(Context context) {
        super(context);
    }

    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layouts and widgets are looked up by name string through ReflectResource, so every name
        // here must match an id in the packaged resources.
        contentView = ReflectResource.getInstance(mContext)
                .getLayoutView("pay_find_pwd_by_tele_layout");
        phoneInput = (CustomText) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "pay_find_pswd_phone_et");
        closeButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_float_close");
        nextButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_pay_findpwd_next_bt");
        findByNameButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "user_username_find");
        // Applies the space filter to the phone field before the view is returned, so it is in
        // place before the first keystroke.
        CheckUtil.inputFilterSpace(phoneInput);
        return contentView;
    }

    @Override
    public void initListener() {
        super.initListener();

        // These buttons are assigned in onCreateView, so this must run after the view has been
        // created.
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        findByNameButton.setOnClickListener(this);
    }

    @Override
    public void removeListener() {
        super.removeListener();
        // Clearing the handlers stops the views from holding this dialog as their listener.
        closeButton.setOnClickListener(null);
        nextButton.setOnClickListener(null);
        findByNameButton.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // This check is separate from the else-if chain below, so after a close tap the id is
        // still compared with the other two buttons, which do not match.
        if (viewId == closeButton.getId()) {
            UserUtil.userloginByTel(mContext);
        }
        if (viewId == findByNameButton.getId()) {
            // 通过用户名找回密码
            DialogManager.getInstance().showFindPwdByNameDialog(mContext);
        } else if (viewId == nextButton.getId()) {
            String phone = phoneInput.getText().toString();
            // An invalid number only shows a toast: no request is sent and the dialog stays open.
            if (!CheckUtil.isPhoneNumberValid(phone)) {
                // 手机号有误
                ToastUtil.showToast(ReflectResource.getInstance(mContext)
                        .getString("beltato_check_tel_valid"), mContext);
            } else {
                // 数据正确
                DialogManager.getInstance().showProgressDialog(
                        ReflectResource.getInstance(mContext)
                                .getString("beltato_get_binging_info_waiting")
                        , mContext);
                // The progress dialog shown just above is not closed in this class; the request is
                // tagged with this dialog's source marker.
                AccountManager.getInstance().requestByPhone(mContext, PayConstants.PHONE_BINDING_REQUEST, phone,
                        PayConstants.CHECK_FROM_FIND_PASSWD_TEL_DIALOG);
            }
        }
    }

}
