/*
 * Asks the user to install a package whose path is fixed when the dialog is constructed. The
 * install button passes that path to the package install helper, but only when it is non-empty.
 * The close button shows the pause dialog and then closes this one through DialogManager.
 * onCreateView looks up the views, which must happen before the listeners are attached.
 */
package com.zalrezo.pay.dialog2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.PackageUtil;

/**
 * 安装提示框
 */
@SuppressLint("ValidFragment")
public final class InstallDialog extends BaseBlurDialog implements View.OnClickListener {

	private TextView installButton;// 一键安装
	private ImageView closeButton;
	private String apkPath;// 安装包路径
	private View contentView;

	public InstallDialog(Context context, String apkPath) {
		super(context);
		this.apkPath = apkPath;
	}

	@Override
	public void initListener() {
		super.initListener();
		installButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void removeListener() {
		super.removeListener();

		// Clearing both listeners drops the dialog's references from the views once it is torn
		// down.
		installButton.setOnClickListener(null);
		closeButton.setOnClickListener(null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == installButton.getId()) {
			// With a null or empty path the click does nothing and the dialog stays open.
			if (!TextUtils.isEmpty(apkPath)) {
				PackageUtil.installApplicationNormal(mContext, apkPath);
			}
		} else if (v.getId() == closeButton.getId()) {
			// 弹暂停下载框
			DialogManager.getInstance().showUpdataPauseDialog(mContext);
			// 关闭安装界面
			DialogManager.getInstance().closeUpdataInstallDialog();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_update_install");

		installButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_up_step_install_tv");

		closeButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_close_install_iv");

		return contentView;
	}

}
