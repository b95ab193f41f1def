/*
 * Activity base class that holds the calendar's SQLite access. Each query, insert, update and
 * delete opens its own CalenderDbHelper with the same name and version, does one operation and
 * closes the database. Queries turn rows into IEvent objects inside one list kept in a field, so
 * each query empties and refills the list an earlier call returned. The class also formats the
 * current time, closes with a slide animation and hands reminder scheduling to AlarmManagers.
 */
package com.belsario.business.calender.controller;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.belsario.business.calender.R;
import com.belsario.business.calender.data.IEvent;
import com.belsario.business.calender.data.db.CalenderDbHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalenderFun extends FragmentActivity {
	/**
	 * Name and version are passed to every CalenderDbHelper here, so all methods reach the same
	 * table.
	 */
	private final String DB_NAME = "zf_cal_db";
	private final String TABLE_NAME = "zf_cal_table";
	private final int DB_VERSION = 1;
	/**
	* 创建日程数据表
	*/
	public void createTable() {
		// Only opens and closes the database, leaving any table set-up to CalenderDbHelper's open
		// callbacks.
		CalenderDbHelper dbHelper = new CalenderDbHelper(this, DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.close();
	}
	/**
	 * Shared result of query and orderQuery; a caller holding an earlier result sees it cleared
	 * and refilled by the next query.
	 */
	private ArrayList<IEvent> list;
	
	/**
	 * 查询 
	 * 
	 * @param selection
	 *            : 查询的条件
	 * @param selectionArgs
	 *            : 查询的条件参数
	 * @return ArrayList<IEvent> : 数据表中的所有字段信息
	 */
	public ArrayList<IEvent> query(String selection, String[] selectionArgs) {
		if (list == null) {
			list = new ArrayList<IEvent>();
		}
		list.clear();

		CalenderDbHelper dbHelper = new CalenderDbHelper(this, DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// selection and selectionArgs go straight to SQLiteDatabase.query, so null for both
		// returns every row in the order SQLite yields them.
		Cursor cursor = db.query(TABLE_NAME,new String[]{"id","startdate","enddate","event","retime","retype"}, selection, selectionArgs, 
				null, null, null);
		while (cursor.moveToNext()) {// 遍历每一行记录数据
			int _id = cursor.getInt(cursor.getColumnIndex("id"));//定义在每一条记录数据中的 id 字段
			String _dateStart = cursor.getString(cursor.getColumnIndex("startdate"));
			String _dateEnd = cursor.getString(cursor.getColumnIndex("enddate"));
			String _event = cursor.getString(cursor.getColumnIndex("event"));
			int _retime = cursor.getInt(cursor.getColumnIndex("retime"));
			int _retype = cursor.getInt(cursor.getColumnIndex("retype"));
			// IEvent turns retime and retype into label text by index, so a stored value outside
			// its label array throws here.
			IEvent ele = new IEvent(_id,_dateStart,_dateEnd,_event,_retime,_retype);
			list.add(ele);
		}
		db.close();
		return list;
	}
	
	
	
	/**
	 * 按照startdate字段降序排列
	 * 
	 * @return
	 */
	public ArrayList<IEvent> orderQuery() {
		if (list == null) {
			list = new ArrayList<IEvent>();
		}
		list.clear();
		
		CalenderDbHelper dbHelper = new CalenderDbHelper(this, DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Same columns as query with no filter, sorted by startdate descending, which compares the
		// stored text of that column.
		Cursor cursor = db.query(TABLE_NAME,new String[]{"id","startdate","enddate","event","retime","retype"}, null, null, 
				null, null, "startdate desc");
		while (cursor.moveToNext()) {// 遍历每一行记录数据
			int _id = cursor.getInt(cursor.getColumnIndex("id"));//定义在每一条记录数据中的 id 字段
			String _dateStart = cursor.getString(cursor.getColumnIndex("startdate"));
			String _dateEnd = cursor.getString(cursor.getColumnIndex("enddate"));
			String _event = cursor.getString(cursor.getColumnIndex("event"));
			int _retime = cursor.getInt(cursor.getColumnIndex("retime"));
			int _retype = cursor.getInt(cursor.getColumnIndex("retype"));
			IEvent ele = new IEvent(_id,_dateStart,_dateEnd,_event,_retime,_retype);
			list.add(ele);
		}
		db.close();
		return list;
	}
	
	
	/**
	 * 按照传入的ID 来删除多条数据
	 * 
	 * @param idList : 要删除的数据的ID
	 */
	public void delateEventsByIDs(ArrayList<Integer> idList) {
		CalenderDbHelper dbHelper = new CalenderDbHelper(this, DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Runs one delete per id; ids that match no row change nothing, and an empty list only
		// opens and closes the database.
		for (int i = 0; i < idList.size(); i++) {
			String whereClauses = "id=?"; // 删除的数据的条件限制;
			String[] whereArgs = {String.valueOf(idList.get(i))}; // 删除的数据的条件限制的参数
			db.delete(TABLE_NAME, whereClauses, whereArgs);

		}
		db.close();
	}
	
	/**
	 * 按照传入的ID 来删除一条数据
	 * @param id : 要删除的数据的ID
	 */
	public void delateEventByID(int id){
		CalenderDbHelper dbHelper = new CalenderDbHelper(this, DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String whereClauses = "id=?"; // 删除的数据的条件限制;
		String[] whereArgs = {String.valueOf(id)}; // 删除的数据的条件限制的参数
		db.delete(TABLE_NAME, whereClauses, whereArgs);
		db.close();
	}
	
	/**
	 * 插入一条闹铃数据
	 * @param cv  : 插入的内容
	 * @return the new row's id
	 */
	public long insertEvent(ContentValues cv){
		CalenderDbHelper dbHelper = new CalenderDbHelper(this, DB_NAME, null, DB_VERSION);
		SQLiteDatabase db= dbHelper.getWritableDatabase();
		// SQLiteDatabase.insert returns -1 when the row cannot be inserted, so that value can
		// reach the caller.
		long id = db.insert(TABLE_NAME, null, cv);
		db.close();
		return id;
	}
	
	/**
	 * Writes the columns in cv to the row whose id matches; an id with no row changes nothing.
	 */
	public void updateEvent(ContentValues cv,int id){
		CalenderDbHelper dbHelper = new CalenderDbHelper(this, DB_NAME, null, DB_VERSION);
		SQLiteDatabase db= dbHelper.getWritableDatabase();
		String whereClause = "id=?";
		String[] whereArgs = {String.valueOf(id)};
		db.update(TABLE_NAME, cv, whereClause, whereArgs);
		db.close();
	}
	
	/**
	 * 返回当前时间
	 * **/
	@SuppressLint("SimpleDateFormat")
	public String getTime(){
		Calendar ca = Calendar.getInstance();
		// Same pattern AlarmManagers uses to parse start dates, so this output can be passed back
		// as a start time.
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		date.setTime(ca.getTimeInMillis());
		return dataFormat.format(date);
	}
	
	/**
	 * 返回当前时间
	 * **/
	@SuppressLint("SimpleDateFormat")
	public String getIndexTime(){
		Calendar ca = Calendar.getInstance();
		// Time of day only, without the date part.
		SimpleDateFormat dataFormat = new SimpleDateFormat("HH:mm:ss");
		Date date = new Date();
		date.setTime(ca.getTimeInMillis());
		return dataFormat.format(date);
	}
	
	/**
	 * Every finish, including the one triggered by the back key, plays the right-push animation
	 * pair instead of the default transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // finish runs first, so the slide-out applies on back; the key still passes on to the
	    // default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) finish();
	    return super.onKeyDown(keyCode, event);
	}
	
	//注册
	public void addReminder(String dateStart,int reTime,int reType,int id,String dateEnd,String event){
			// Uses this activity as the context for both the alarm and the notification.
			AlarmManagers.register(this,dateStart,reTime,reType,id,dateEnd,event);
		}

}
