/*
 * Shows a QQ contact number, given at construction, in the kp_vip_replace layout. Its back button
 * closes the dialog through DialogManager.closeFindGameLevelerDialog.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.manager.DialogManager;

/**
 * 联系方式
 */
public final class QqContactDialog extends BaseDialog {
	private TextView qqText;
	private View contentView;
	private String qq;

	public QqContactDialog(Context context, String qq) {
		super(context);
		this.qq = qq;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_vip_replace");
		setContentView(contentView);
		// The back button gets its listener directly, and no reference to the button is kept in a
		// field.
		ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_back")
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogManager.getInstance().closeFindGameLevelerDialog();
					}
				});

		qqText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_qq_tv");

		// String concatenation adds the prefix, so "12345" shows as "QQ:12345" and a null number
		// shows as "QQ:null".
		qqText.setText("QQ:" + qq);

	}

	@Override
	public View getContentView() {
		return null;
	}
}
