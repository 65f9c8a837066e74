/*
 * Dialog shown when the user backs out of the update. Both the close icon and the exit button end
 * the app's own process. Continue reopens the update start dialog with an empty URL argument and
 * closes the pause dialog through DialogManager. Views are looked up in onCreateView and wired up
 * in initListener, so that order must hold.
 */
package com.zalrezo.pay.dialog2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.manager.DialogManager;

/**
 * 退出更新
 */
@SuppressLint("ValidFragment")
public final class UpdateBothDialog extends BaseBlurDialog implements View.OnClickListener {

	private ImageView closeImage;// 关闭窗口
	private TextView escButton;// 退出更新
	private TextView continueButton;// 继续更新

	private View contentView;

	public UpdateBothDialog(Context context) {
		super(context);
	}

	@Override
	public void initListener() {

		super.initListener();
		closeImage.setOnClickListener(this);
		escButton.setOnClickListener(this);
		continueButton.setOnClickListener(this);
	}

	@Override
	public void removeListener() {

		super.removeListener();

		// Listeners are cleared in the same order they were set.
		closeImage.setOnClickListener(null);
		escButton.setOnClickListener(null);
		continueButton.setOnClickListener(null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Killing the app's own pid ends the whole application, not just this dialog. The continue
		// branch shows the start dialog before closing the pause dialog.
		if (id == closeImage.getId() || id == escButton.getId()) {
			// 点击关闭或者退出更新直接退出应用程序
			android.os.Process.killProcess(android.os.Process.myPid());
		} else if (id == continueButton.getId()) {
			// 继续更新，弹开始下载更新框

			// 弹开始下载更新框
			DialogManager.getInstance().showUpdataStartDialog(mContext, "");

			// 关闭暂停下载框
			DialogManager.getInstance().closeUpdataPauseDialog();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_update_both");
		closeImage = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_close_updata_iv");
		escButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_esc_updata_tv");
		continueButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_continue_updata_tv");

		return contentView;
	}
}
