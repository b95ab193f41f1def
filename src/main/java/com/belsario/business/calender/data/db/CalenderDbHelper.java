/*
 * Creates the SQLite schema for calendar events the first time the database is opened. The caller
 * supplies the name, cursor factory and version. onUpgrade is empty, so a version change leaves
 * the existing table as it is.
 */
package com.belsario.business.calender.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 日程数据库: zf_cal_table, dates stored as "yyyy-MM-dd HH:mm:ss".
 */
public class CalenderDbHelper extends SQLiteOpenHelper {

	public CalenderDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS zf_cal_table(id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " startdate TEXT, enddate TEXT, event TEXT, retime INTEGER, retype INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
