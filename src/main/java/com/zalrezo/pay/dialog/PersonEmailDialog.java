/*
 * Shows the signed-in user's avatar, name and bound email, and sends the typed email to
 * AccountManager.bindEmail when save is tapped. onCreate fills these views from UserUtil's login
 * result. refreshAccount fills them again later and puts the cursor at the end of the text. The
 * return button and the back key both close the dialog through DialogManager. All four view
 * getters return null.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.ImageLoader2;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;

/**
 * 输入邮箱
 */
public final class PersonEmailDialog extends BaseDialog implements View.OnClickListener{

	private View contentView;
	/**
	 * Space characters are filtered out of this field in onCreate.
	 */
	private CustomText emailInput; // 输入邮箱
	private TextView saveEmailButton; // 保存
	private ImageView avatarImage; // 头像
	private TextView usernameText; // 用户名
	private TextView payReturnButton;
	
	public PersonEmailDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_account_mail_layout");
		setContentView(contentView);
		payReturnButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_pay_return");
		emailInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_person_email_ed");
		saveEmailButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_save_email_bt");
		avatarImage = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_usericon_iv");
		usernameText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_username_tv");
		
		//加载图片
		new ImageLoader2().loadImage(avatarImage, UserUtil.getLoginResult().getImg(), ReflectResource.getInstance(mContext).getDrawable("pay_user_default_icon"), false);

		usernameText.setText(UserUtil.getLoginResult().getUsername());

		// Blocks spaces before any text is set, so typed input cannot contain them.
		CheckUtil.inputFilterSpace(emailInput);
		
		// A null email leaves the field empty with the hint; otherwise the stored email is
		// prefilled.
		if (null == UserUtil.getLoginResult().getEmail()) {
			emailInput.setHint("您还未绑定邮箱");
		} else {
			emailInput.setText(UserUtil.getLoginResult().getEmail());
		}
		payReturnButton.setOnClickListener(this);
		saveEmailButton.setOnClickListener(this);
	}

	/**
	 * Reads the current login result again and writes into views set in onCreate, so it must run
	 * after creation.
	 */
	public void refreshAccount() {
		new ImageLoader2().loadImage(avatarImage, UserUtil.getLoginResult().getImg(), ReflectResource.getInstance(mContext).getDrawable("pay_user_default_icon"), false);

		usernameText.setText(UserUtil.getLoginResult().getUsername());

		// A null or empty email empties the field and shows the hint.
		if (null == UserUtil.getLoginResult().getEmail() || UserUtil.getLoginResult().getEmail().equals("")) {
			// Clearing the text first removes any earlier email so the hint can show.
			emailInput.setText("");
			emailInput.setHint("您还未绑定邮箱");
		} else {
			emailInput.setText(UserUtil.getLoginResult().getEmail());
		}
		Selection.setSelection(emailInput.getText(), emailInput.getText().toString().length()); // 调整光标位置到最右侧
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == payReturnButton.getId()) {
			DialogManager.getInstance().closePersonEmailDialog();
		} else if (id == saveEmailButton.getId()) {
			String email = emailInput.getText().toString();
			AccountManager.getInstance().bindEmail(mContext, email);
		}
	}

	@Override
	public View getContentView() {
		// This dialog returns null for its content, loading, failed and empty views.
		return null;
	}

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
	
	/**
	 * The close call runs before super, and the event still goes on to the default dispatch
	 * afterwards.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				DialogManager.getInstance().closePersonEmailDialog();
				break;
		}
		return super.dispatchKeyEvent(event);
	}

}
