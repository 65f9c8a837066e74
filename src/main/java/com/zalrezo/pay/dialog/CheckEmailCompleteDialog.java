/*
 * Guidance screen shown after an email check, with a return button and an optional commit button.
 * The constructor fixes showCommit, and updateCommitVisibility applies it; because it uses views
 * created in onCreate, it must be called after onCreate. Commit registers a
 * CheckEmailChangeTelValidCallBack with CallbackManager and then asks AccountManager to send the
 * check email. On success the phone binding alteration dialog opens and this one closes; on
 * failure a toast asks the user to retry. Return and back both close this dialog through
 * DialogManager.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.callback.CheckEmailChangeTelValidCallBack;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.ToastUtil;

/*
 * 密保验证完成指引
 */
public final class CheckEmailCompleteDialog  extends
		BaseDialog implements View.OnClickListener {
	private View contentView;
	/*返回*/
	private TextView returnView;
	/*提交完成*/
	private TextView commitView;
	/*标题*/
	private TextView titleView;
	/*提示*/
	private TextView tipsView;
	/*是否显示提交完成按钮*/
	private boolean showCommit = false;
	public CheckEmailCompleteDialog(Context context,boolean showCommit) {
		super(context);
		this.showCommit = showCommit;
	}

	@Override
	public View getContentView() {
		return null;
	}
	@Override
	public void onClick(View v) {
	   int id = v.getId();
	   if(returnView.getId() == id){
		   DialogManager.getInstance().closeCheckEmaillFinishDialog();
	   }else if(commitView.getId() == id){
		   // The callback is registered before sendCheckEmail is called, so it is already in place
		   // when that request runs.
		   CallbackManager.getInstance().addCallBack(
					new CheckEmailChangeTelValidCallBack() {
						@Override
						public void Success() {
							// The next dialog is shown before this one is closed.
							DialogManager.getInstance()
									.showPhoneNumBindingAlterDialog(mContext);
							DialogManager.getInstance()
									.closeCheckEmaillFinishDialog();
						}
						@Override
						public void Failure() {
							ToastUtil
									.showToast(
											ReflectResource
													.getInstance(mContext)
													.getString(
															"beltato_check_failure_and_retry"),
											mContext);
						}
					});
			AccountManager.getInstance().sendCheckEmail(mContext, 4); 
	   }
	}
	/*设置提交按钮隐藏或显示*/
	public void updateCommitVisibility(){
		// When showCommit is false, the button is removed from the layout and the tips text is
		// replaced with the beltato_fasten_email_message string; when true, the tips keep their
		// layout text.
		if(showCommit){
			commitView.setVisibility(View.VISIBLE);
		}else{
			commitView.setVisibility(View.GONE);
			tipsView.setText(ReflectResource.getInstance(mContext)
					.getString("beltato_fasten_email_message"));
		}
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"pay_check_emaill_complete_tips_layout");
		setContentView(contentView);
		commitView = (TextView)ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"beltato_email_check_commit_tv");
		returnView = (TextView)ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"beltato_pay_return");
		tipsView = (TextView)ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"beltato_email_tips_tv");
		titleView = (TextView)ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"beltato_pay_title");
		titleView.setText(ReflectResource.getInstance(mContext).getString("check_tips_text"));
		returnView.setOnClickListener(this);
		commitView.setOnClickListener(this);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// On back, the manager's close runs after the base handling.
		DialogManager.getInstance().closeCheckEmaillFinishDialog();
	}
}
