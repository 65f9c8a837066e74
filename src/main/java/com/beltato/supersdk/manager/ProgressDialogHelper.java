/*
 * Keeps one shared ProgressDialog in a static field. showProgressDialog creates it on first use
 * and shows it; closeProgressDialog dismisses it and drops it, so the next show builds a new one.
 * The instance from getInstance holds no state, because all the work is done in the static
 * methods.
 */
package com.beltato.supersdk.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.WindowManager;

import com.zalrezo.pay.util.LogUtil;

/**
 * 进度对话框的帮助类
 * 
 */
public final class ProgressDialogHelper {
	/**
	 * 进度对话框
	 */
	private static ProgressDialog progressDialog;
	/**
	 * 该类的实例
	 */
	private static ProgressDialogHelper instance;

	/**
	 * 构造函数
	 */
	private ProgressDialogHelper() {
	}

	/**
	 * 显示一加载框
	 * 
	 * @param message
	 * @param context
	 * @return
	 */
	public static ProgressDialog showProgressDialog(String message, Activity context) {
		try {
			// The title and message are set only when the dialog is created; while it exists, a
			// later call with a different message still shows the first text.
			if (progressDialog == null) {
				// Built on KPSuperSDKManager's stored context; the Activity argument is used only
				// for the isFinishing check.
				progressDialog = new ProgressDialog(KPSuperSDKManager.getInstance().getContext());
				progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				progressDialog.setTitle("提示");
				progressDialog.setMessage(message);
			}

			if (!context.isFinishing()) {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}

		} catch (Exception e) {
			LogUtil.e(e.getMessage());
			Log.e("showProgressDialog", "Exception:" + e.getMessage());
		}
		return progressDialog;
	}

	/**
	 * 关闭进度对话框
	 */
	public static void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	/**
	 * 获取该单例的实例
	 * 
	 * @return 实例
	 */
	public static ProgressDialogHelper getInstance() {
		if (instance == null) {
			instance = new ProgressDialogHelper();
		}
		return instance;
	}
}
