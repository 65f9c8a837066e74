/*
 * Collects a single new password and submits it through AccountManager once it passes two checks.
 * onCreate reuses a password layout and rewrites its tips and title text for this screen. onClick
 * reads the trimmed entry, rejects it if empty or if CheckUtil.checkpwdValid fails, and only then
 * picks the request by whether oldPassword is empty. checkCode and oldPassword are set in the
 * constructor and never changed afterwards.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;

/**
 * 修改密码Dialog
 * 
 */
public final class ModifyPwdDialog extends BaseDialog implements View.OnClickListener
{

	/**
	 * 面板View
	 */
	private View contentView;
	/**
	 * 密码输入框
	 */
	private CustomText passwordInput;
	/**
	 * 修改
	 */
	private TextView commitButton;
	/**
	 * 输入提示文本
	 */
	private TextView tipsText;
	/**
	 * 返回按钮
	 */
	private TextView returnButton;
	/**
	 * 手机验证码
	 */
	private String checkCode;
	/**
	 * 输入的密码
	 */
	private String inputPassword;
	/**
	 * 原密码
	 */
	private String oldPassword;
	/**
	 * 标题
	 */
	private TextView titleText;

	/**
	 * Sets a new password with the phone check code, or with the old password when that is not empty.
	 */
	public ModifyPwdDialog(Context context, String checkCode, String oldPassword)
	{
		super(context);
		this.checkCode = checkCode;
		this.oldPassword = oldPassword;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		// View initialization
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"pay_check_password_layout");
		setContentView(contentView);

		returnButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_pay_return");

		commitButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_modify_commit_bt");

		tipsText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_person_input_tips");

		passwordInput = (CustomText) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_modify_oldpwd_et");

		// The layout's own tips and title are replaced, so the same layout can serve this screen.
		tipsText.setText(ReflectResource.getInstance(mContext).getString(
				"input_new_pwd_tips"));

		titleText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "beltato_pay_title");
		titleText.setText(ReflectResource.getInstance(mContext).getString(
				"edit_pwd_text"));

		// Attribute settings
		CheckUtil.inputFilterSpace(passwordInput);

		// Event
		commitButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
	}

	@Override
	public View getContentView()
	{
		return null;
	}

	@Override
	public void onClick(View v)
	{
		final int id = v.getId();
		if (id == commitButton.getId())
		{
			// Trimming first means an entry of only spaces counts as empty, e.g. "   " shows the
			// pwd_is_null toast.
			inputPassword = passwordInput.getText().toString().trim();

			// 检查密码
			if (TextUtils.isEmpty(inputPassword))
			{
				ToastUtil.showToast(ReflectResource.getInstance(mContext)
						.getString("pwd_is_null"), mContext);
			}
			else if (!CheckUtil.checkpwdValid(inputPassword))
			{
				ToastUtil.showToast(ReflectResource.getInstance(mContext)
						.getString("pwd_lenth_err"), mContext);
			}
			else
			{
				// TextUtils.isEmpty treats null and "" alike, so either one selects the phone
				// path.
				if (TextUtils.isEmpty(oldPassword))
				{
					CallbackManager.getInstance().setModifyPwdCallBack(new ModifyPwdResultCallback(this));
					// Used when no old password was given. The login result must be non-null here,
					// because its phone number is sent.
					AccountManager.getInstance().modifyPasswordWithPhone(mContext, inputPassword, checkCode,
							UserUtil.getLoginResult().getTele());
				}
				else
				{
					// The old-password path registers no callback here.
					AccountManager.getInstance().modifyPassword(mContext, inputPassword,
							oldPassword);
				}
			}
		}
		else if (id == returnButton.getId())
		{
			// Closes the dialog through DialogManager without sending anything.
			DialogManager.getInstance().closeModifyPwdDialog();
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		DialogManager.getInstance().closeModifyPwdDialog();
	}

}
