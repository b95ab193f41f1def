/*
 * Creates the follows table with name, phone and photo id columns and hands out writable database
 * handles. Each getInstance call builds a new helper on the application context, so no activity is
 * held. onUpgrade is empty, so a higher version leaves the existing table unchanged.
 */
package com.belsario.business.mh.directories.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the special-follow database; callers close the handle after each use.
 */
public class FollowsDBHelper extends SQLiteOpenHelper {

	private FollowsDBHelper(Context context) {
		super(context.getApplicationContext(), ZConfig.DB_FOLLOWS, null, ZConfig.VERSION_FOLLOWS);
	}

	public static SQLiteDatabase getInstance(Context context) {
		return new FollowsDBHelper(context).getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS zf_follows_table (name TEXT, phone TEXT, photo_id INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
