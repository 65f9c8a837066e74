/*
 * Starts password recovery from a username and offers a switch to recovery by phone. On next it
 * checks that the username is not empty, shows a progress dialog and asks AccountManager to look
 * the name up, passing fixed request and source constants from PayConstants. The phone button asks
 * DialogManager for the phone recovery dialog. Close sends the user to username login rather than
 * phone login.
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
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;

/**
 * 通过用户名找回密码弹窗
 */
public final class FindPwdByNameDialog extends BaseBlurDialog implements OnClickListener {
    private TextView closeButton;
    private TextView phoneButton;
    private TextView nextButton;
    private CustomText usernameInput;
    private View contentView;

    public FindPwdByNameDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_find_pwd_by_name_layout");
        usernameInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "pay_find_pswd_username_et");
        closeButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_float_close");
        nextButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_pay_findpwd_next_bt");
        phoneButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "pay_user_phone_find");
        // Applies CheckUtil's space filter to the username field.
        CheckUtil.inputFilterSpace(usernameInput);
        return contentView;
    }
    
    @Override
    public void initListener() {
    	super.initListener();
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
    }

    @Override
    public void removeListener() {
    	super.removeListener();
        closeButton.setOnClickListener(null);
        nextButton.setOnClickListener(null);
        phoneButton.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        
        // Close is tested in its own if statement, so after the login call the chain below still
        // runs but matches neither button.
        if (id == closeButton.getId()) {
        	UserUtil.userloginByName(mContext);
        }
        
        // Nothing here closes this dialog before DialogManager opens the phone dialog.
        if (id == phoneButton.getId()) {
        	// 跳转下个弹窗
        	DialogManager.getInstance().showFindPwdByPhoneDialog(mContext);
        	
        } else if (id == nextButton.getId()) {
        	String username = usernameInput.getText().toString();
        	// An empty name shows a toast whose text is loaded by resource name, and nothing is
        	// sent.
        	if (TextUtils.isEmpty(username)) {
        		ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_msg_account_is_null"), mContext);
        		
        	} else {
        		// The progress dialog shown here is not closed anywhere in this class.
        		DialogManager.getInstance().showProgressDialog("", mContext);
        		// The username is sent with PayConstants.USERNAME_BINDING_REQUEST and
        		// CHECK_FROM_FIND_PASSWD_NAME_DIALOG.
        		AccountManager.getInstance().findPasswordByName(mContext, PayConstants.USERNAME_BINDING_REQUEST, username,
        				PayConstants.CHECK_FROM_FIND_PASSWD_NAME_DIALOG);
        	}
        }
    }
}
