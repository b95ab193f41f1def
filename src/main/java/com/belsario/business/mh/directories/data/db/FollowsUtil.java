/*
 * Stores the contacts a user marks for special attention in a SQLite table, and can list them,
 * check a number, add one or delete one. getInstance keeps one shared FollowsUtil but reassigns
 * the static database from FollowsDBHelper on every call. Each operation closes that database and
 * sets it to null when done, so getInstance must be called again before each operation.
 */
package com.belsario.business.mh.directories.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belsario.business.mh.directories.data.Person;

import java.util.ArrayList;

public class FollowsUtil {

	private static FollowsUtil followsUtil = null;

	private static SQLiteDatabase db = null;

	private ArrayList<Person> list;
	
	private final String TABLE_NAME = "zf_follows_table";

	public FollowsUtil() {
	}


	public static FollowsUtil getInstance(Context context) {
		if (followsUtil == null)
			followsUtil = new FollowsUtil();
		db = FollowsDBHelper.getInstance(context);
		return followsUtil;
	}

	/**
	 * 查询特别关注
	 * 
	 * @return
	 */
	public ArrayList<Person> followsQuery() {
		// The same list object is cleared and refilled on every call, so a list returned earlier
		// changes under whoever holds it.
		if (list == null) {
			list = new ArrayList<Person>();
		}
		list.clear();
		Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null);
		while (c.moveToNext()) {
			String name = c.getString(c.getColumnIndex("name"));
			String phone = c.getString(c.getColumnIndex("phone"));
			list.add(new Person(name, phone));
		}
		c.close();
		free();
		return list;
	}

	/**
	 * 是否是特别关注
	 * 
	 * @param phoneNumber
	 * @return
	 */
	public boolean isFollow(String phoneNumber) {
		Cursor c = db.query(TABLE_NAME, new String[] {
				"name", "phone" },
				"phone" + "=?", new String[] { phoneNumber },
				null, null, null);
		if (c.moveToNext()) {
			c.close();
			free();
			return true;
		} else {
			c.close();
			free();
			return false;
		}
	}

	/**
	 * 添加特别关注
	 * 
	 * @param name
	 * @param phone
	 * @param photoID
	 */
	public void addFollow(String name, String phone,long photoID) {
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("phone", phone);
		cv.put("photo_id", photoID);
		db.insert(TABLE_NAME, null, cv);
		free();
	}
	/**
	 * 删除特别关注
	 * @param phone
	 */
	public void delateFollow(String phone) {
		// Deletes every row with this phone, including duplicates that addFollow can insert
		// because it does not check for an existing row first.
		db.delete(TABLE_NAME, "phone" + "=?",
				new String[] { phone });
		free();
	}
	private void free(){
		if(db!=null){
			db.close();
		}
		db= null;
	}
}
