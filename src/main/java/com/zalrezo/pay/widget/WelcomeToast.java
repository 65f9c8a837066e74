/*
 * Shows a long toast near the top of the screen, using a layout loaded by name with the given text
 * put into its named TextView.
 */
package com.zalrezo.pay.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrezo.pay.ResourceLoader.ReflectResource;

public class WelcomeToast {

	private View contentView;

	private TextView mTextView;

	public void showWelcomeToast(Context mContext, String welcomeText) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView("welcome_float_toast_layout");
		mTextView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_userinfo_tv");
		mTextView.setText(welcomeText);
		Toast toast = new Toast(mContext);
		toast.setView(contentView);
		toast.setDuration(Toast.LENGTH_LONG);
		// Offset 10 px down from the top edge.
		toast.setGravity(Gravity.TOP, 0, 10);
		toast.show();
	}
}
