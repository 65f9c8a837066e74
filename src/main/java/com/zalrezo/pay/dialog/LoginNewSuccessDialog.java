/*
 * Shows the name chosen in a rename and, on its next button, starts the login again. setNewName
 * has to be called before show so that onCreate can put the name into the text view. The next
 * button clears app state, the login result and the session, notifies any switch listener, closes
 * the landing dialogs and starts a new user login.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseNothingDialog;
import com.zalrezo.pay.manager.AppStateManager;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.SessionManager;
import com.zalrezo.pay.util.UserUtil;

public final class LoginNewSuccessDialog extends BaseNothingDialog implements View.OnClickListener {
	private View nextButton;
	private TextView nameText;
	private View contentView;
	/**
	 * Starts empty, so an unset name shows as empty text.
	 */
	private String newName = "";

	public LoginNewSuccessDialog(Context context) {
		super(context);
	}

	public final LoginNewSuccessDialog setNewName(String newName) {
		this.newName = newName;
		return this;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext)
				.getLayoutView("kp_login_new_success");
		setContentView(contentView);
		nameText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_login_newname");
		nextButton = ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "kp_login_next");
		// Concatenating "" turns a null name into the text "null".
		nameText.setText(newName + "");
		nextButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == nextButton.getId()) {
			dismiss();
			// State and the login result are cleared before the switch listener fires and before
			// userlogin starts, so the new login does not see the old account.
			AppStateManager.getInstance().clear();
			UserUtil.setLoginResult(null);
			if (CallbackManager.getInstance().getSwitchListener() != null) {
				CallbackManager.getInstance().getSwitchListener().onSwitch();
			}
			SessionManager.getInstance().reset();
			DialogManager.getInstance().closeAfterLanding();
			UserUtil.userlogin(mContext);
		} else {
			// Any other view routed here only dismisses, without touching login state.
			dismiss();
		}
	}

}
