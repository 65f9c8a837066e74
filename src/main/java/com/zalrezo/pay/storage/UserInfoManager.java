/*
 * Opens the User_info database through ExternalDbContext and prunes it. clearLastUser keeps only
 * rows whose userid matches the last row of an unordered query of the whole table and deletes all
 * others, then closes both the cursor and the database.
 */
package com.zalrezo.pay.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class UserInfoManager {

	private SQLiteDatabase db = null;
	private UserDbHelper helper = null;

	public UserInfoManager(Context context) {
		Context ctx = new ExternalDbContext(context);
		helper = new UserDbHelper(ctx);
	}

	/**
	 * 清除上一个玩家以外的登陆信息
	 */
	public void clearLastUser() {
		db = helper.getReadableDatabase();
        Cursor cursor = db.query("User_info", null, null, null, null, null, null);
        // With no ORDER BY, the kept userid is whichever row the query returns last. An empty
        // table deletes nothing.
        if (cursor.moveToLast()) {
            cursor.moveToLast();
            db.delete("User_info", "userid!=?", new String[] { cursor.getString(cursor.getColumnIndex("userid")) });
        }
		cursor.close();
		db.close();
	}
}
