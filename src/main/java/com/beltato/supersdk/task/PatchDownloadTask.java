/*
 * Downloads a URL into savePath as KPPatchFix.apk on a worker thread, replacing any earlier copy.
 * It reports completion or any exception through DownloadHandler to the callback. doInBackground
 * always returns null; the outcome travels only as handler messages.
 */
package com.beltato.supersdk.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.beltato.supersdk.callback.KPRequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PatchDownloadTask extends AsyncTask {
	KPRequestCallBack callback;
	private String downLoadUrl;
	/**
	 * Built in the field initializer with the no-argument Handler constructor, so the task must be
	 * created on a thread that has a Looper. Callbacks run on that thread.
	 */
	private Handler handler = new DownloadHandler(this);
	private String savePath;
	private boolean stopped = false;

	public PatchDownloadTask(String savePath, String downLoadUrl,
			KPRequestCallBack callback) {
		this.savePath = savePath;
		this.downLoadUrl = downLoadUrl;
		this.callback = callback;
	}

	@Override
	protected final Object doInBackground(Object[] objects) {
		try {
			HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(
					this.downLoadUrl).openConnection();
			httpURLConnection.connect();
			httpURLConnection.getContentLength();
			InputStream inputStream = httpURLConnection.getInputStream();

			File saveDir = new File(this.savePath);
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}

			String str = this.savePath + File.separator + "KPPatchFix.apk";
			File patchFile = new File(str);

			if (patchFile.exists()) {
				patchFile.delete();
			}

			patchFile.createNewFile();
			FileOutputStream outputStream = new FileOutputStream(
					patchFile);

			byte[] buffer = new byte[1024];
			while (true) {
				int read = inputStream.read(buffer);

				// read returns -1 at end of stream, and a 0 also ends the loop. Only this path
				// sends the success message.
				if (read <= 0) {
					this.handler.sendEmptyMessage(1);
					outputStream.close();
					inputStream.close();
					return null;
				}
				outputStream.write(buffer, 0, read);
			}
		} catch (Exception e) {
			this.handler.sendEmptyMessage(0);
		}
		return null;
	}
}
