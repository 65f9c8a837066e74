/*
 * Asks for a new user name and sends it off to be renamed. onCreate registers a RenameCallBack
 * with CallbackManager before wiring the confirm button, so the result of a later rename call
 * finds it. On success the callback closes this dialog through DialogManager and shows
 * LoginNewSuccessDialog with the new name. On failure it shows a toast. A name that fails
 * CheckUtil.checkUserName is refused with a toast and is never sent.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseNothingDialog;
import com.zalrezo.pay.callback.RenameCallBack;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.ToastUtil;

public final class RenameDialog extends BaseNothingDialog implements View.OnClickListener {
	private EditText nameInput;
	private View confirmButton;
	private View contentView;

	public RenameDialog(Context context) {
		super(context);
		// The login goes on only through the rename (LoginNewSuccessDialog), so the back key leaves it up.
		setCancelable(false);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_login_new");
		setContentView(contentView);

		nameInput = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_login_username");
		confirmButton = ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_login_new");

		CallbackManager.getInstance().setRenameCallBack(new RenameCallBack() {
			@Override
			public final void onRenameSuccess(String newName) {
				DialogManager.getInstance().closeResetUsernameDialog();
				// The name is handed over through setNewName before show, because
				// LoginNewSuccessDialog reads it in its onCreate.
				new LoginNewSuccessDialog(mContext).setNewName(newName).show();
			}

			@Override
			public final void onRenameFail(String msg) {
				LogUtil.d("csl_rename", "result msg2:" + msg);
				// TextUtils.isEmpty covers both null and empty, so a missing message falls back to
				// a fixed text and the toast is never blank.
				msg = TextUtils.isEmpty(msg) ? "操作失败" : msg;
				ToastUtil.showToast(msg, mContext);
			}
		});
		confirmButton.setOnClickListener(this);

	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == confirmButton.getId()) {
			String newName = nameInput.getText().toString();
			// The name is checked as typed, without trimming.
			if (!CheckUtil.checkUserName(newName)) {
				ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kp_login_rename_str"),
						mContext);
			} else {
				AccountManager.getInstance().rename(mContext, newName);
			}
		} else {
			// Any other view routed to this listener closes the dialog through DialogManager.
			DialogManager.getInstance().closeResetUsernameDialog();
		}
	}

}
