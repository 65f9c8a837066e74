/*
 * Reacts to the system download-complete broadcast. When the finished download's id matches the
 * one saved under DownLoadId in the DownLoadSp preferences, it reads the file's local URI and
 * opens it as an Android package. Content URIs are first turned into a file path through FileUtil;
 * other URIs pass through unchanged. The shared DownLoadConstants.isPrepareDownLoad flag is
 * cleared at the end.
 */
package com.zalrezo.pay.receiver;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.zalrezo.pay.constants.DownLoadConstants;
import com.zalrezo.pay.util.FileUtil;
import com.zalrezo.pay.util.ToastUtil;

import java.io.File;

@SuppressLint({ "InlinedApi", "NewApi" })
public class DownLoadCompleteReceiver extends BroadcastReceiver {
	private DownloadManager downloadManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			ToastUtil.showToast("下载完成了....", context);
			SharedPreferences sharedPreferences = context.getSharedPreferences("DownLoadSp",
					Context.MODE_PRIVATE);
			// The saved id is a string and is parsed here; a stored "42" matches a broadcast whose
			// EXTRA_DOWNLOAD_ID is 42.
			long downloadApkId = Long.valueOf(sharedPreferences.getString(
					"DownLoadId", "0"));
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			if (downloadApkId == downloadId) {
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(downloadId);
				downloadManager = (DownloadManager) context
						.getSystemService(Context.DOWNLOAD_SERVICE);
				Cursor cursor = downloadManager.query(query);
				try {
					String apkFilePath = null;
					if (cursor.moveToFirst()) {
						apkFilePath = cursor.getString(cursor
								.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					}
					Intent completeIntent = new Intent(Intent.ACTION_VIEW);
					// Needed because the activity is started from a receiver's context, which has
					// no task of its own.
					completeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (null == apkFilePath) {
						ToastUtil.showToast("下载错误请,重试!", context);
						return;
					}
					if (apkFilePath.startsWith("content:")) {
						String filePath = FileUtil.getFilePathFromUri(context, Uri.parse(apkFilePath));
						completeIntent.setDataAndType(Uri.fromFile(new File(filePath)),
								"application/vnd.android.package-archive");
					} else {
						completeIntent.setDataAndType(
								Uri.parse(apkFilePath),
								"application/vnd.android.package-archive");
					}
					context.startActivity(completeIntent);
				} finally {
					// Runs even on the early return above, so the cursor is always closed.
					cursor.close();
				}
			}
		}
		// Skipped when no local path was found, because that branch returns early.
		DownLoadConstants.isPrepareDownLoad = false;
	}

}
