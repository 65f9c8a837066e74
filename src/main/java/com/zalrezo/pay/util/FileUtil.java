/*
 * Static file helpers: copy a bundled asset to a path, append timestamped lines to a per-name log
 * file, resolve a Uri to a file path, and format byte counts. Each method catches its own
 * exceptions and either logs or ignores them. Streams and cursors are released in finally blocks
 * through the shared close helper. A failure shows up to the caller only as a null return or a
 * missing or partial file.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.zalrezo.pay.constants.PayConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 把 assets 中的文件复制到 destPath（自动创建目录）
	 */
	public static void assetFile2sd(Context context, String assetName, String destPath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File dest = new File(destPath);
			// mkdirs runs before the output is opened, so a missing directory does not fail the
			// copy. A path with no parent makes getParentFile null, and that exception is caught
			// and logged like any other.
			dest.getParentFile().mkdirs();
			in = context.getAssets().open(assetName);
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			int n;
			// Only the n bytes actually read are written, so the last partial chunk of the 8 KB
			// buffer adds no padding.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (Exception e) {
			LogUtil.e("FileUtil.assetFile2sd: " + e.getMessage());
		} finally {
			// Both streams are closed even after a mid-copy failure; a partly written destination
			// file stays on disk.
			close(in);
			close(out);
		}
	}

	/**
	 * 追加一行日志到 KPSuperSDK/Log/<name>.txt
	 */
	public static void writeCharToLogFile(String name, String msg) {
		String root;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = Environment.getExternalStorageDirectory().toString();
		} else {
			root = Environment.getDownloadCacheDirectory().toString();
		}
		// The constants are joined with no separator between them, so KP_FOLDER_PATH and
		// KP_LOG_PATH must carry their own slashes.
		File file = new File(root + File.separator + PayConstants.KP_FOLDER_PATH + PayConstants.KP_LOG_PATH + name + ".txt");
		FileWriter writer = null;
		try {
			file.getParentFile().mkdirs();
			// The true flag opens the file in append mode, so each call adds one line after the
			// earlier ones. Locale.US keeps the timestamp digits ASCII whatever the device locale.
			writer = new FileWriter(file, true);
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + msg + "\n");
		} catch (Exception e) {
			// 日志写不进去时忽略
		} finally {
			close(writer);
		}
	}

	/**
	 * content:// 地址对应的文件路径；file:// 直接取路径
	 */
	public static String getFilePathFromUri(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null,
					null);
			// Only the first row is read. A null cursor, an empty result, or a missing column
			// (getColumnIndexOrThrow throws, and the catch logs it) all end in the null return
			// below.
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (Exception e) {
			LogUtil.e("FileUtil.getFilePathFromUri: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 字节数转成 B/KB/MB/GB 文字
	 */
	public static String getFormetFileSize(int size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Values below 1024, negatives included, come back as plain "B" counts. Example: 1536
		// falls in the next branch, 1536/1024.0 = 1.5, giving "1.50KB".
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		// An int tops out at 2147483647, so this branch never shows more than about 2.00GB.
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * Close failures are swallowed so that one failing stream in a finally block does not stop the
	 * next one from closing.
	 */
	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
			}
		}
	}
}
