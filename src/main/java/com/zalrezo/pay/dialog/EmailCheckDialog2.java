/*
 * Shows the logged-in account's stored email in a read-only verification dialog and, on commit,
 * asks AccountManager to send a verification email to it. Before each send it registers a
 * CallbackManager success callback that shows a toast and opens the finish dialog. checkType,
 * fixed at construction, picks both the send type and the finish dialog's flag. The return button
 * and the back key both close the dialog through DialogManager.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.callback.UCSendEmaillCallBack;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;

/**
 * 邮箱验证对话框
 */
public final class EmailCheckDialog2 extends BaseDialog implements View.OnClickListener {
	private View contentView;
	private TextView commitButton;
	private LinearLayout inputLayout;
	private TextView returnButton;
	private TextView emailText;
	private TextView titleView;
	/**
	 * Only the values 1, 2 and 3 lead to a send in onClick. Any other value still registers the
	 * success callback, but no email is sent.
	 */
	private int checkType;

	public EmailCheckDialog2(Context context, int checkType) {
		super(context);
		this.checkType = checkType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_account_email_check_layout");
		setContentView(contentView);
		commitButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"beltato_email_check_commit_bt");
		inputLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"beltato_emaill_input_ly");
		returnButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"beltato_pay_return");
		emailText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"beltato_emaill_view_tv");
		titleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"beltato_pay_title");

		// The input row is hidden because this dialog only displays the stored address and takes
		// no typed entry.
		inputLayout.setVisibility(View.INVISIBLE);

		titleView.setText(ReflectResource.getInstance(mContext).getString("check_emaill_text"));

		commitButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		// An empty or null stored email shows a placeholder string instead. The commit path still
		// reads the stored value, not the placeholder.
		if (TextUtils.isEmpty(UserUtil.getLoginResult().getEmail())) {
			emailText.setText(ReflectResource.getInstance(mContext).getString("beltato_unknow_email"));
		} else {
			emailText.setText(UserUtil.getLoginResult().getEmail());
		}
	}

	@Override
	public View getContentView() {
		return null;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == returnButton.getId()) {
			DialogManager.getInstance().closeEmailCheckDialog();
		} else if (id == commitButton.getId()) {

			// The callback is set before sendEmail is called, so it is already in place when the
			// send reports success.
			CallbackManager.getInstance().setSendEmailCallBack(new UCSendEmaillCallBack() {

				@Override
				public void Success() {
					ToastUtil.showToast(ReflectResource.getInstance(mContext)
							.getString("beltato_send_email_success"), mContext);
					// Only checkType 1 opens the finish dialog with true. Types 2 and 3 both pass
					// false.
					if (checkType == 1) {
						DialogManager.getInstance().showCheckEmaillFinishDialog(mContext, true);
					} else {
						DialogManager.getInstance().showCheckEmaillFinishDialog(mContext, false);
					}

				}
			});

			// The address sent is the account's stored one, never the placeholder. Example:
			// checkType 2 calls sendEmail with type 1.
			if (checkType == 2) {
				AccountManager.getInstance().sendEmail(mContext, 1, UserUtil.getLoginResult().getEmail());
			} else if (checkType == 1) {
				// checkType 1 sends type 2, and 3 sends type 3, so only 1 and 2 are swapped
				// between the dialog's type and the send type.
				AccountManager.getInstance().sendEmail(mContext, 2, UserUtil.getLoginResult().getEmail());
			} else if (checkType == 3) {
				AccountManager.getInstance().sendEmail(mContext, 3, UserUtil.getLoginResult().getEmail());
			}

		}
	}

	public void onBackPressed() {
		super.onBackPressed();
		DialogManager.getInstance().closeEmailCheckDialog();
	}

}
