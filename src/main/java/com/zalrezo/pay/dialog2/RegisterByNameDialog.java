/*
 * Shows the username registration dialog. onClick checks the typed account and password in a fixed
 * order, then calls AccountManager.register with the name filled in and the phone argument null.
 * onNameRegisterResult handles the result codes. Code 3 makes the verification-code row visible
 * and draws the returned code into the CheckView, and after that a typed code is required before
 * submitting. checkCode is shared by that handler, the submit path and onCreateView, which resets
 * it. onDestroyView releases the CheckView's resources.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CheckView;
import com.zalrezo.pay.widget.CustomText;

public final class RegisterByNameDialog extends BaseBlurDialog implements View.OnClickListener
{

    private TextView        registerButton;
    private TextView        loginLink;
    private TextView        telLink;
    private TextView        registerByNameButton;
    private ImageView       passwordToggleIcon;

    /**
     * Its visibility is the flag that a code must be typed before submitting; only
     * onNameRegisterResult's code 3 sets it visible.
     */
    private LinearLayout    emailCodeLayout;

    private CustomText      registerAccountEdit, registerPasswordEdit;
    private CustomText      emailCodeEdit;                              // 验证码

    private View            contentView;                                // 内容view

    private CheckView emailCodeView;

    /**
     * Holds the string from the last code-3 result until the user submits, when the typed code
     * replaces it. It is passed to register even when empty.
     */
    private String          checkCode = "";

    public RegisterByNameDialog(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState)
    {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_reg_account_layout");
        emailCodeEdit = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "beltato_check_email_code_et");
        emailCodeView = (CheckView) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "beltato_check_email_code_refresh_tv");
        emailCodeLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "beltato_check_email_code_layout");
        registerAccountEdit = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "beltato_pay_reg_accout_ed");
        registerPasswordEdit = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "beltato_pay_reg_password_ed");
        
        registerButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "beltato_pay_reg_bt");
        loginLink = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "beltato_pay_reg_textview_login");
        telLink = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "beltato_pay_reg_tel");
        
        passwordToggleIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(
                contentView, "beltato_pay_change_passwd_status");
        registerByNameButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "account_key_register");
        
        // Both fields are space-filtered, so spaces cannot be typed into either of them.
        CheckUtil.inputFilterSpace(registerAccountEdit);
        CheckUtil.inputFilterSpace(registerPasswordEdit);

        // Reset on each view creation so a code from an earlier showing is not sent again.
        checkCode = "";

        return contentView;
    }

    @Override
    public final void initListener()
    {
        super.initListener();
        registerButton.setOnClickListener(this);
        loginLink.setOnClickListener(this);
        telLink.setOnClickListener(this);
        
        this.passwordToggleIcon.setOnClickListener(this);
        this.emailCodeView.setOnClickListener(this);
        
        this.registerByNameButton.setOnClickListener(this);
    }

    @Override
    public final void removeListener()
    {
        super.removeListener();
        registerButton.setOnClickListener(null);
        loginLink.setOnClickListener(null);
        telLink.setOnClickListener(null);
        this.passwordToggleIcon.setOnClickListener(null);
        this.emailCodeView.setOnClickListener(null);
        this.registerByNameButton.setOnClickListener(null);
    }

    @Override
    public final void onClick(View view)
    {
    	
        if (view.getId() == registerButton.getId())
        {
        	String account = registerAccountEdit.getText().toString();
        	String pwd = registerPasswordEdit.getText().toString();
        	
        	// 校验数据的合法性
        	String errStr = null;
        	// The checks run in order and only the first failure is shown. For example, a
        	// 5-character account reports "too short" before the password is looked at.
        	if (account.equals(""))// 帐号不能为空
        	{
        		errStr = "账号不能为空";
        	}
        	else
        	{
        		// The 6–20 limit is measured with CheckUtil.length, not String.length.
        		int length = CheckUtil.length(account);
        		
        		if (length < 6)
        		{
        			errStr = "账号太短";
        		}
        		else if (length > 20)
        		{
        			errStr = "账号太长";
        		}
        		else if (account.contains(" ") || account.contains(":"))
        		{
        			// Spaces and colons are rejected here, before the general name check runs.
        			errStr = "账号不合法";
        		}
        		else if (!CheckUtil.checkUserNameValid(account))
        		{
        			errStr = "账号只能是6-20位字母、数字或中文";
        		}
        		else if (TextUtils.isEmpty(pwd))
        		{
        			errStr = "密码不能为空";
        		}
        		else if (!CheckUtil.checkpwdValid(pwd))
        		{
        			errStr = "密码长度为6-29位";
        		}
        		
        	}
        	
        	// errStr is still null when every check passes, and TextUtils.isEmpty treats null as
        	// empty.
        	if (!TextUtils.isEmpty(errStr))
        	{
        		ToastUtil.showToast(errStr, mContext);
        	}
        	else
        	{
        		
        		// The early return below happens before any progress dialog is shown, so nothing
        		// needs closing.
        		if (emailCodeLayout.getVisibility() == View.VISIBLE)
        		{
        			checkCode = emailCodeEdit.getText().toString();
        			if (TextUtils.isEmpty(checkCode))
        			{
        				ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("beltato_checkcode_is_empty"), mContext);
        				return;
        			}
        		}
        		
        		// Name registration puts the account in the second argument and passes null for
        		// the phone.
        		DialogManager.getInstance().showProgressDialog("", mContext);
        		//注册
        		AccountManager.getInstance().register(mContext, account, null, pwd, checkCode);
        	}
        }
        else if (view.getId() == this.passwordToggleIcon.getId())
        {
            // Same toggle as the login dialog: only the exact password flag combination counts as
            // hidden.
            if (this.registerPasswordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD))// 密码隐藏状态
            {
                this.passwordToggleIcon.setImageDrawable(ReflectResource.getInstance(mContext)
                        .getDrawable("kp_login_icon_pswd_open"));
                this.registerPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            else
            {
                this.passwordToggleIcon.setImageDrawable(ReflectResource.getInstance(mContext)
                        .getDrawable("kp_login_icon_pswd"));
                this.registerPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
        else if (view.getId() == this.loginLink.getId())
        {
            // 进入手机登陆界面
            UserUtil.userloginByTel(mContext);
        }
        else if (view.getId() == this.telLink.getId())
        {
            // 进入手机注册界面
            DialogManager.getInstance().showRegisterByTelDialog(mContext, true);
        }
        else if (view.getId() == this.emailCodeView.getId())
        {
            // 获取验证码
        	DialogManager.getInstance().showProgressDialog("", mContext);
        	// A progress dialog is shown before the code is requested again; nothing in this class
        	// ties that request to closing it.
        	AccountManager.getInstance().refreshCheckCode(mContext);
        }
        else if (view.getId() == this.registerByNameButton.getId())
        {
        	// Opens another registration dialog through DialogManager; this dialog is not closed
        	// here.
        	DialogManager.getInstance().showRegisterDialog(mContext);
        }
    }

    /**
     * Code 1 closes the progress dialog and this dialog. Code 3 shows the code row and its image.
     * Code 0 only closes the progress dialog. Any other value leaves the progress dialog open.
     */
    public final void onNameRegisterResult(int ret, String data)
    {
        if (ret == 1)
        {
            DialogManager.getInstance().closeProgressDialog();
            DialogManager.getInstance().closeRegisterByNameDialog();
        }
        else if (ret == 3)
        {
        	
        	// The row becomes visible even when the returned code is empty, so the next submit
        	// will require a typed code.
        	emailCodeLayout.setVisibility(View.VISIBLE);
        	
            DialogManager.getInstance().closeProgressDialog();
            
            // 拿到验证码
            checkCode = data;
            // With empty or null data, the CheckView image is left as it was.
            if (TextUtils.isEmpty(checkCode) || checkCode.length() == 0)
            {

            }
            else
            {
                // The code is split into one-character strings; for example, "a1b2" becomes
                // ["a","1","b","2"] for the CheckView to draw.
                String[] strValidoder = new String[checkCode.length()];
                
                for (int i = 0; i < checkCode.length(); i++)
                {
                    strValidoder[i] = checkCode.substring(i, i + 1);
                }
                
                // 拿到图片
                emailCodeView.getValidataAndSetImage(strValidoder);
            }
        }
        else if(ret == 0){
            DialogManager.getInstance().closeProgressDialog();
        }
        
    }

	@Override
	public final void onDestroyView() {
		// emailCodeView is null if the view was never built, which the check covers.
		// recycleResource runs after the base teardown.
		super.onDestroyView();

		if(emailCodeView != null){
			emailCodeView.recycleResource();
		}
	}
    
    
}
