/*
 * Downloads a URL to a file on its own thread and reports the total size, cumulative progress,
 * success or a failure code to a DownloadListener, always posted to the main looper. Running tasks
 * sit in a static map keyed by URL, which pause uses to find a task and raise its stop flag. A
 * stopped or failed download deletes its partial file, but only failures call the listener.
 */
package com.zalrezo.pay.download.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalrezo.pay.download.listener.DownloadListener;
import com.zalrezo.pay.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件下载：每个地址一个下载线程，可暂停（停止该地址的下载）。
 */
public class DownloadManager2 {

	/** 文件已存在 */
	private static final int FILE_EXISTS = 101;
	/** 下载出错 */
	private static final int DOWNLOAD_ERROR = 100;

	private static DownloadManager2 mInstance;
	/**
	 * Shared by the static pause and the worker threads, so every access synchronizes on the map
	 * itself.
	 */
	private static final Map<String, DownloadTask> TASKS = new HashMap<String, DownloadTask>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private DownloadManager2() {
	}

	/**
	 * Lazily creates one shared instance under the class lock.
	 */
	public static synchronized DownloadManager2 getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DownloadManager2();
		}
		return mInstance;
	}

	/**
	 * 下载 url 到 dir/fileName
	 */
	public void startDownload(String url, String dir, String fileName, DownloadListener listener) {
		File file = new File(dir, fileName);
		// An existing target file ends the call with code 101 and starts no thread, so the file
		// must be removed before the URL can be fetched again.
		if (file.exists()) {
			deliverFailure(listener, FILE_EXISTS);
			return;
		}
		DownloadTask task = new DownloadTask(url, file, listener);
		synchronized (TASKS) {
			// A second start for the same URL replaces the map entry, so pause then reaches only
			// the newer task.
			TASKS.put(url, task);
		}
		task.start();
	}

	/**
	 * 停止并移除 url 的下载
	 */
	public void removeTask(String url) {
		pause(url);
	}

	/**
	 * 暂停 url 的下载
	 */
	public static void pause(String url) {
		synchronized (TASKS) {
			DownloadTask task = TASKS.remove(url);
			if (task != null) {
				// The thread sees the flag at its next loop check, then deletes the partial file
				// without calling the listener.
				task.stopped = true;
			}
		}
	}

	private void deliverFailure(final DownloadListener listener, final int code) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onFailure(code);
			}
		});
	}

	private final class DownloadTask extends Thread {
		private final String url;
		private final File file;
		private final DownloadListener listener;
		private volatile boolean stopped = false;

		DownloadTask(String url, File file, DownloadListener listener) {
			this.url = url;
			this.file = file;
			this.listener = listener;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream in = null;
			OutputStream out = null;
			boolean done = false;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(20000);
				// getContentLength gives -1 when the server sends no length, and that value
				// reaches onTotalSize unchanged.
				final int total = conn.getContentLength();
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onTotalSize(total);
					}
				});
				file.getParentFile().mkdirs();
				in = conn.getInputStream();
				out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int size = 0;
				int n;
				while (!stopped && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					size += n;
					// Copied into a final local because the Runnable runs later on the main
					// thread; the values are running totals, e.g. 8192 then 16384.
					final int progress = size;
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onProgress(progress);
						}
					});
				}
				// A loop ended by the stop flag does not count as done, even if every byte had
				// arrived.
				done = !stopped;
			} catch (Exception e) {
				LogUtil.e("DownloadManager2: " + e.getMessage());
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (Exception e) {
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			synchronized (TASKS) {
				// Removes the entry only while it still points to this thread, so a newer task for
				// the same URL stays registered.
				if (TASKS.get(url) == this) {
					TASKS.remove(url);
				}
			}
			if (done) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onSuccess();
					}
				});
			} else {
				file.delete();
				if (!stopped) {
					deliverFailure(listener, DOWNLOAD_ERROR);
				}
			}
		}
	}
}
