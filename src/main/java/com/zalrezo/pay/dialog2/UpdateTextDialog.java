/*
 * Prompts the user to update and starts the download flow. The constructor writes a non-empty URL
 * into the shared static DownLoadConstants.sdkUrl, which DownloadDialog later reads. A null or
 * empty argument leaves the stored value unchanged. The download text opens the loading dialog
 * only when that shared URL is non-empty, and otherwise shows a toast. The close icon opens the
 * pause dialog in place of this one.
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
import com.zalrezo.pay.constants.DownLoadConstants;
import com.zalrezo.pay.download.listener.DownloadListener;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.ToastUtil;

/*
 * 用于提示更新文本提示框
 */
@SuppressLint("ValidFragment")
public final class UpdateTextDialog extends BaseBlurDialog implements View.OnClickListener {

	private TextView stepOneText;// 升级的文案和一键下载文本

	private ImageView closeImageView;// 关闭窗口按钮

	private View contentView;

	public UpdateTextDialog(Context context, String sdkUrl) {
		super(context);
		new DownloadListener();
		// Because the URL is static, building this dialog with "" after an earlier non-empty URL
		// keeps the earlier one.
		if (!TextUtils.isEmpty(sdkUrl)) {
			DownLoadConstants.sdkUrl = sdkUrl;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_update_text");

		stepOneText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_up_step_one_tv");

		closeImageView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_start_down_close_iv");

		return contentView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The check reads the shared static rather than the constructor argument, so a URL stored
		// by an earlier instance still counts.
		if (id == stepOneText.getId()) {
			// 一键升级下载sdk
			if (!TextUtils.isEmpty(DownLoadConstants.sdkUrl)) {
				// The loading dialog opens before this prompt closes.
				DialogManager.getInstance().showUpdateLoadingDialog(mContext);
				// 关闭升级提示窗口
				DialogManager.getInstance().closeUpdataStartDialog();
			} else {
				ToastUtil.showToast("下载地址无效!", mContext);
			}
		} else if (id == closeImageView.getId()) {
			// 弹暂停下载框，关闭开始下载框

			// 弹暂停下载框
			DialogManager.getInstance().showUpdataPauseDialog(mContext);

			// 关闭开始下载框
			DialogManager.getInstance().closeUpdataStartDialog();
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		// The text view serves as the download button, so it needs the click listener.
		stepOneText.setOnClickListener(this);
		closeImageView.setOnClickListener(this);
	}

	@Override
	public void removeListener() {
		super.removeListener();
		stepOneText.setOnClickListener(null);
		closeImageView.setOnClickListener(null);
	}
}
