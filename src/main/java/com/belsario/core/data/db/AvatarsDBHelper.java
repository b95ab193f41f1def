/*
 * SQLite helper for a single table that stores a time, an account and a password per row.
 * getInstance builds one helper lazily at version 1 and returns its writable database on every
 * call. An upgrade to a higher version drops the table and recreates it empty.
 */
package com.belsario.core.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AvatarsDBHelper extends SQLiteOpenHelper {
	public static final String AVATARS_DB = "db_zf_avatars";
	public static final String AVATARS_TABLE = "zf_avatars_table";
	public static final String CLOUMN_PASSWORD = "password";
	public static final String CLOUMN_ACCOUT = "accout";
	public static final String CLOUMN_TIME = "time";
	//单例模式
	private static AvatarsDBHelper helper = null;
	private static String tablecreate = "create table if not exists zf_avatars_table(time integer,accout text,password text)";
	
	public AvatarsDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	
    /**
     * Synchronized so that concurrent first calls create only one helper; the helper keeps the
     * context from the first call.
     */
    public static synchronized SQLiteDatabase getInstance(Context context){
    	if(helper==null){
    		helper = new AvatarsDBHelper(context, AVATARS_DB, null, 1);
    	}
        return helper.getWritableDatabase();
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(tablecreate);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version increase discards all stored rows; onCreate then recreates the table, and
		// "if not exists" makes that harmless when nothing was dropped.
		if(newVersion > oldVersion){
			db.execSQL("DROP TABLE IF EXISTS"+" "+AVATARS_TABLE);			
		}
		 onCreate(db);
	}

	
}
