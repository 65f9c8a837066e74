/*
 * Shows the download progress for an update package and moves the update flow on when the download
 * ends. When the view is built, it drops any earlier task for the same URL and starts a new
 * download under a random file name. The download listener posts the total size and the progress
 * to a Handler, which updates the label and the bar. Success, or failure code 101, opens the
 * install dialog with the saved path and closes this one. Other failures only notify the
 * registered download callback. The stop button pauses the download and swaps this dialog for the
 * pause dialog.
 */
package com.zalrezo.pay.dialog2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.constants.DownLoadConstants;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.download.listener.DownloadListener;
import com.zalrezo.pay.download.manager.DownloadManager2;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.CharUtil;
import com.zalrezo.pay.util.FileUtil;

/*
 * 用于提示下载进度条
 */
@SuppressLint("ValidFragment")
public final class DownloadDialog extends BaseBlurDialog implements View.OnClickListener {

	private ImageView stopButton;// 暂停下载按钮
	ProgressBar progressBar;// 水平进度条设置
	TextView progressText;// 进度条文本提示

	private View contentView;
	/**
	 * Set on every onCreateView call, then read again by the success and 101 branches to build the
	 * path handed to the install dialog.
	 */
	private String fileName;

	@SuppressLint("HandlerLeak")
	private Handler mHandler;

	/**
	 * Cached from the total-size message and appended to every progress label, so the progress
	 * text depends on that message arriving first.
	 */
	private String fileSizeText;

	public DownloadDialog(Context context) {
		super(context);
		// A Handler built with no Looper binds to the thread that runs this constructor, so
		// listener callbacks reach the views only through that thread's message queue.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// what 0 carries the total size in arg1 and sets the bar's maximum; what 1 carries
				// the bytes so far. For example, a max of 1000 and then progress 500 fills half
				// the bar.
				if (msg.what == 0) {
					// 设置totalSize
					fileSizeText = FileUtil.getFormetFileSize(msg.arg1);
					progressText.setText("0MB/" + fileSizeText);
					progressBar.setMax(msg.arg1);
				} else if (msg.what == 1) {
					progressText.setText(FileUtil.getFormetFileSize(msg.arg1) + "/" + fileSizeText);
					progressBar.setProgress(msg.arg1);
				}
			}
		};
	}

	@Override
	public void initListener() {
		super.initListener();
		// stopButton is only assigned in onCreateView, so this must run after the view has been
		// built.
		stopButton.setOnClickListener(this);
	}

	@Override
	public void removeListener() {
		super.removeListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_update_loading");

		progressText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_download_info_tv");

		progressBar = (ProgressBar) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_download_pb");

		stopButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_stop_down_iv");

		// 开始下载sdk
		DownloadManager2.getInstance(mContext).removeTask(DownLoadConstants.sdkUrl);

		// Removing the old task for the same URL means a reopened dialog starts over, and the
		// 15-character random suffix gives each start its own file.
		fileName = PayConstants.GAME_NAME + CharUtil.getRandomString(15) + ".apk";
		DownloadManager2.getInstance(mContext).startDownload(DownLoadConstants.sdkUrl, DownLoadConstants.saveDir, fileName, new DownloadListener() {
			@Override
			public void onTotalSize(int totalSize) {
				// 设置水平进度条
				// 设置文本进度条，发送消息
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = totalSize;
				// The listener only posts messages and never touches views directly; the Handler
				// applies the change.
				mHandler.sendMessage(msg);
			}

			@Override
			public void onProgress(int size) {
				// 设置文本进度条，发送消息
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = size;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onSuccess() {
				// 弹出开始安装对话框

				if (CallbackManager.getInstance().getDownloadCallback() != null) {
					CallbackManager.getInstance().getDownloadCallback().onSuccess();
				}

				// Success notifies the callback first, then opens the install dialog before
				// closing this one.
				DialogManager.getInstance().showUpdataInstallDialog(mContext, DownLoadConstants.saveDir + fileName);
				// 关闭下载进度框
				DialogManager.getInstance().closeUpdateLoadingDialog();
			}

			@Override
			public void onFailure(int rspID) {
				// 下载失败
				// 包存在
				if (rspID == 101) {
					// Code 101 takes the success path for the UI but does not call the download
					// callback.
					DialogManager.getInstance().showUpdataInstallDialog(mContext, DownLoadConstants.saveDir + fileName);
					// 关闭下载进度框
					DialogManager.getInstance().closeUpdateLoadingDialog();
				} else {
					// Any other code leaves this dialog open and only reports onFailure to the
					// callback, if one is set.
					if (CallbackManager.getInstance().getDownloadCallback() != null) {
						CallbackManager.getInstance().getDownloadCallback().onFailure();
					}
				}
			}
		});
		return contentView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == stopButton.getId()) {
			// 暂停下载，则暂停下载sdk
			DownloadManager2.getInstance(mContext);
			// pause is static and keyed by the same URL that was used to start the download.
			DownloadManager2.pause(DownLoadConstants.sdkUrl);
			// 弹暂停下载框
			DialogManager.getInstance().showUpdataPauseDialog(mContext);
			// 关闭下载进度框
			DialogManager.getInstance().closeUpdateLoadingDialog();
		}
	}
}
