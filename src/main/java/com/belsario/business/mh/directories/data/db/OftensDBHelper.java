/*
 * Creates the frequent-contacts table with phone, name, count and photo id columns and hands out
 * writable handles. Each getInstance call builds a new helper on the application context.
 * onUpgrade is empty, so a higher version leaves the existing table unchanged.
 */
package com.belsario.business.mh.directories.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the frequent-contacts database; callers close the handle after each use.
 */
public class OftensDBHelper extends SQLiteOpenHelper {

	private OftensDBHelper(Context context) {
		super(context.getApplicationContext(), ZConfig.DB_OFTENS, null, ZConfig.VERSION_OFTENS);
	}

	public static SQLiteDatabase getInstance(Context context) {
		return new OftensDBHelper(context).getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS zf_oftens_table (phone TEXT, name TEXT, count INTEGER, photo_id INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
