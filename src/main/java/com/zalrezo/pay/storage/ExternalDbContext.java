/*
 * Context wrapper that redirects SQLite database files to a folder under the app's files
 * directory, built from PayConstants path pieces. It creates the folder and an empty file on
 * demand. Both openOrCreateDatabase overrides open the resolved file directly, so helpers built on
 * this context, such as UserDbHelper through UserInfoManager, store their data there.
 */
package com.zalrezo.pay.storage;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.zalrezo.pay.constants.PayConstants;

import java.io.File;
import java.io.IOException;

public final class ExternalDbContext extends ContextWrapper {

	public ExternalDbContext(Context base) {
		super(base);
	}

	/**
	 * Returns null when the file can neither be found nor created.
	 */
	@Override
	public File getDatabasePath(String name) {
		String dir = "";
		String path = "";
		// 数据库存放在本应用自己的目录中
		dir = getFilesDir().toString()
				+ File.separator
				+ PayConstants.KP_FOLDER_PATH
				+ PayConstants.KP_PUBLIC_PATH
				+ PayConstants.KP_DB_PATH;
		path = dir + "/" + name;
		boolean isFileCreateSuccess = false;
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		File dbFile = new File(path);
		// A new, zero-length file is one SQLite opens as an empty database.
		if (!dbFile.exists()) {
			try {
				isFileCreateSuccess = dbFile.createNewFile();
			} catch (IOException e) {
			}
		} else {
			isFileCreateSuccess = true;
		}
		if (isFileCreateSuccess) {
			return dbFile;
		} else {
			return null;
		}
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory) {
		// mode, factory and the error handler are ignored; only the resolved path is used.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
	}

}
