/*
 * Keeps a usage count per phone number in a SQLite table and returns the most used contacts first.
 * getInstance reassigns the static database on every call, and each method closes and clears it
 * afterwards, so getInstance must come before each operation.
 */
package com.belsario.business.mh.directories.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belsario.business.mh.directories.data.Person;

import java.util.ArrayList;

public class OftensUtil {

	private static OftensUtil oftensUtil = null;

	private static SQLiteDatabase db = null;

	private ArrayList<Person> list;

	private final String TABLE_NAME = "zf_oftens_table";

	public OftensUtil() {
	}

	public static OftensUtil getInstance(Context context) {
		if (oftensUtil == null)
			oftensUtil = new OftensUtil();
		db = OftensDBHelper.getInstance(context);
		return oftensUtil;
	}

	public ArrayList<Person> OftensQuery() {
		if (list == null) {
			list = new ArrayList<Person>();
		}
		list.clear();
		Cursor c = db.query(TABLE_NAME, new String[] { "phone",
				"name", "count", "photo_id" },
				null, null, null, null, "count" + " desc");
		while (c.moveToNext()) {
			String name = c.getString(c.getColumnIndex("name"));
			String phone = c.getString(c.getColumnIndex("phone"));
			long photo_id = c.getLong(c.getColumnIndex("photo_id"));
			Person p = new Person(name, phone);
			p.photoID = photo_id;
			list.add(p);
			// 最多取前9条数据
			if (list.size() > 8)
				break;
		}
		c.close();
		free();
		return list;
	}

	public void addOftens(Person p) {

		Cursor c = db.query(TABLE_NAME, new String[] { "phone",
				"count" }, "phone" + "=?",
				new String[] { p.phone }, null, null, null);
		// 已经存在添加过
		if (c.moveToNext()) {
			// An existing row only has its count raised, for example from 3 to 4; its stored name
			// and photo id are not refreshed.
			int count = c.getInt(c.getColumnIndex("count"));
			count++;
			ContentValues cv = new ContentValues();
			cv.put("count", count);
			db.update(TABLE_NAME, cv, "phone" + "=?",
					new String[] { p.phone });
		} else {// 从未添加过
			ContentValues cv = new ContentValues();
			cv.put("phone", p.phone);
			cv.put("name", p.name);
			cv.put("photo_id", p.photoID);
			cv.put("count", 1);
			db.insert(TABLE_NAME, null, cv);
		}
		c.close();
		free();
	}
	private void free(){
		if(db!=null){
			db.close();
		}
		db=null;
	}
}
