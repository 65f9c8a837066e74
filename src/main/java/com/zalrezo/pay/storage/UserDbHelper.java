/*
 * SQLiteOpenHelper for the database "KPSDK.db" at schema version 1, creating the User_info table
 * the first time the database opens. onUpgrade does nothing, so raising the version leaves the
 * existing schema unchanged.
 */
package com.zalrezo.pay.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class UserDbHelper extends SQLiteOpenHelper {

    public UserDbHelper(Context context) {
        super(context, "KPSDK.db", null, 1);
    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // userid is not null and unique, so inserting an existing userid fails under default
        // conflict handling. password must be non-null, and the autoincrement id grows with each
        // insert.
        String sql = ("create table if not exists "+ "User_info" +
        		"(id integer primary key autoincrement,"+
    			 "userid text not null,"+
    			 "ucuid text,"+
    			 "password text not null,"+
    			 "username text,"+
    			 "ucusername text,"+
    			 "description text,"+
        		 "img text,"+
                 "email text,"+
                 "tele text,"+
                 "isTelLogin integer, " +
                 "unique(userid)"+
                ");");
        db.execSQL(sql);
    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
    }

}
