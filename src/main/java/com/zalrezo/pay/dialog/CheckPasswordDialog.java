/*
 * Checks the current account password before a protected change. The caller sets fromStatus. On
 * submit, the trimmed input is stored, a UCPasswordCheckCallBack is registered with
 * CallbackManager, and AccountManager.checkPassword is called with the logged-in username. On
 * success this dialog closes and fromStatus picks the next dialog: 1 the phone binding alteration
 * dialog, 2 the email check sending dialog, 3 the new-password dialog, which receives the old
 * password. Any other value only closes. The back key, a back press and the return button all
 * close through DialogManager.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.callback.UCPasswordCheckCallBack;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;

/**
 * 修改账号原密码校验
 */
public final class CheckPasswordDialog extends BaseDialog implements
		View.OnClickListener {
    
	private TextView submitView;
	private View contentView;
	/** 返回按钮 **/
	private TextView returnView;
	/**
	 * 输入原密码
	 **/
	private CustomText oldPwdEdit;
	private TextView titleView;
	/**
	 * Read when the success callback runs, not when submit is pressed, so the value last passed to
	 * setFromStatus decides where the flow goes.
	 */
	private int fromStatus;
	public void setFromStatus(int fromStatus){
		this.fromStatus = fromStatus;
	}
	/**
	 * Package-visible; holds the last submitted trimmed password so the success callback can pass
	 * it on to the modify dialog.
	 */
	String oldPassword;
	
	public CheckPasswordDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext)
				.getLayoutView("pay_check_password_layout");
		setContentView(contentView);
		returnView = (TextView)ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"beltato_pay_return");
		submitView = (TextView)ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"beltato_modify_commit_bt");
		ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_person_input_tips");
		oldPwdEdit = (CustomText)ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"beltato_modify_oldpwd_et");
		titleView = (TextView)ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_pay_title");
		titleView.setText(ReflectResource.getInstance(mContext).getString("check_pwd_text"));
		CheckUtil.inputFilterSpace(oldPwdEdit);
		submitView.setOnClickListener(this);
		returnView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == submitView.getId()) {//提交检验密码
			// Trimmed before it is stored, so the value that is checked and later passed on has no
			// leading or trailing whitespace.
			oldPassword = oldPwdEdit.getText().toString().trim();
			CallbackManager.getInstance().addCallBack(
					new UCPasswordCheckCallBack() {
						@Override
						public void onCheckSuccess() {
							LogUtil.i("fromStatus:"+fromStatus);
							DialogManager.getInstance()
									.closeCheckPasswordDialog();
							if(fromStatus ==1){//手机号校验
								DialogManager.getInstance()//跳转到校验手机号页
										.showPhoneNumBindingAlterDialog(mContext);
							}else if(fromStatus ==2){//邮箱检验推送密保卡吗并跳转到推送成功页面
								DialogManager.getInstance()
										.showSendEmaillCheckDialog(mContext,2);
							}else if(fromStatus ==3){//原密码校验成功之后跳转输入新密码页
								DialogManager.getInstance().showModifyPwdDialog(mContext,null, oldPassword);
							}
							DialogManager.getInstance().closeCheckPasswordDialog();
						}

						@Override
						public void onCheckFailed(String msg) {
							// An empty failure message falls back to the
							// beltato_pwd_check_failure_retry string; any other message is shown
							// as given.
							if (TextUtils.isEmpty(msg)) {
								ToastUtil
										.showToast(
												ReflectResource
														.getInstance(mContext)
														.getString(
																"beltato_pwd_check_failure_retry"),
												mContext);
							} else {
								ToastUtil.showToast(msg, mContext);
							}
						}
					});
			// getUsername is called directly on UserUtil.getLoginResult(), so a login result must
			// exist when submit is pressed.
			AccountManager.getInstance().checkPassword(mContext,
					UserUtil.getLoginResult().getUsername(),
					oldPassword);
		} else if (id == returnView.getId()) {
			//返回关闭输入原密码页
			DialogManager.getInstance().closeCheckPasswordDialog();
		}
	}

	/**
	 * These base hooks return null; the layout is set directly in onCreate instead.
	 */
	@Override
	public View getLoadingView() {
		return null;
	}

	@Override
	public View getLoadFailedView() {
		return null;
	}

	@Override
	public View getEmptyView() {
		return null;
	}

	@Override
	public View getContentView() {
		return null;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		// The manager closes the dialog before normal dispatch continues.
		case KeyEvent.KEYCODE_BACK:
			DialogManager.getInstance().closeCheckPasswordDialog();
			break;
		}
		// super still dispatches the key, so for back the manager's close can be reached here and
		// again from onBackPressed.
		return super.dispatchKeyEvent(event);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DialogManager.getInstance().closeCheckPasswordDialog();
	}
}
