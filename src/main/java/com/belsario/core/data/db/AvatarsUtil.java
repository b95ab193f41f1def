/*
 * Remembers up to three logins (account, password, time) and returns them newest first.
 * getInstance refreshes the shared static database on every call. getOrderByTime, AddData and
 * update close it and set it to null through free, so getInstance must be called again before the
 * next operation. searchpassword and delete leave the database open.
 */
package com.belsario.core.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class AvatarsUtil {
	/**
	 * Shared by all calls; set by getInstance and cleared by free.
	 */
	private static SQLiteDatabase db = null;
	private static AvatarsUtil util;
	/**
	 * The same list object is cleared and refilled on each getOrderByTime call, so a list returned
	 * earlier changes with the next call.
	 */
	private ArrayList<AccoutSave> arrylist; 
	private String TABLE_NAME = AvatarsDBHelper.AVATARS_TABLE;
	public synchronized static AvatarsUtil getInstance(Context context){
		if(util==null){
			util = new AvatarsUtil();
			}
		db = AvatarsDBHelper.getInstance(context);
		return util;
	}
	
	//根据插入数据的时间由晚到早排序并输出用户名和登陆密码
	public ArrayList<AccoutSave> getOrderByTime(){
		if(arrylist==null){
			arrylist = new ArrayList<AccoutSave>();
		}
		arrylist.clear();
		// Sorting by "time desc" puts the most recently saved login first; the database is closed
		// once the rows are copied.
		Cursor c = db.query(TABLE_NAME, new String[] { "time",AvatarsDBHelper.CLOUMN_ACCOUT,AvatarsDBHelper.CLOUMN_PASSWORD}, null, null,
				null, null, "time desc");
		while (c.moveToNext()) {
			long time = c.getLong(c.getColumnIndex("time"));
			String name = c.getString(c.getColumnIndex(AvatarsDBHelper.CLOUMN_ACCOUT));
			String password = c.getString(c.getColumnIndex(AvatarsDBHelper.CLOUMN_PASSWORD));
			AccoutSave as =  new AccoutSave();
			as.setAccout(name);
			as.setPassword(password);
			as.setTime(time);
			arrylist.add(as);
		}
		free();
		return arrylist;
	}
	
	/**
	 * An existing account only gets its time and password updated. For a new account, when three
	 * or more rows exist, the rows of the account with the oldest time are deleted before the
	 * insert, so the table stays at three. E.g. rows at times 10, 20 and 30 plus a new account at
	 * 40 leave 20, 30 and 40.
	 */
	public void AddData(long time , String accout ,String password) {
		//判断此条数据是否已经存在,判断依据accout
		String sql = "select * from " + TABLE_NAME + " where "
				+ AvatarsDBHelper.CLOUMN_ACCOUT + "=?";
		int isexist = db.rawQuery(sql, new String[] { String.valueOf(accout) }).getCount();
		
		if(isexist>0){
			//修改原来数据
			update(time, accout, password);
		}else{
			Cursor cursor = db.query(TABLE_NAME, new String[] { "time",AvatarsDBHelper.CLOUMN_ACCOUT,AvatarsDBHelper.CLOUMN_PASSWORD }, null,
					null, null, null, "time asc");
			// The oldest row is read only when getCount is at least three, so an empty table never
			// reads from the cursor.
			cursor.moveToNext();
			if (cursor.getCount() >= 3) {
				long oldTime = cursor.getInt(cursor.getColumnIndex("time"));
				String account = cursor.getString(cursor
						.getColumnIndex(AvatarsDBHelper.CLOUMN_ACCOUT));
				sql = "delete from " + TABLE_NAME + " where "
						+ AvatarsDBHelper.CLOUMN_ACCOUT + "=?";
				db.execSQL(sql, new Object[] { String.valueOf(account) });
			}

			// 添加新的记录
			String sql1 = "insert into " + TABLE_NAME + "(" + "time" + ","
					+ AvatarsDBHelper.CLOUMN_ACCOUT + "," + AvatarsDBHelper.CLOUMN_PASSWORD + ")"
					+ " values(" + time + ",?,?)";
			db.execSQL(sql1, new Object[] { String.valueOf(accout), String.valueOf(password) });
		}
		free();
	}
    /**
     * Sets time and password with two separate statements and then closes the database, so the
     * free call that AddData makes afterwards finds it already null.
     */
    public void update(long time, String accout ,String password) {
    	String sql = "update " + TABLE_NAME + " set time=" + time
				+ " where " + AvatarsDBHelper.CLOUMN_ACCOUT + "=?";
    	String sql2 = "update " + TABLE_NAME + " set password=?"
				+ " where " + AvatarsDBHelper.CLOUMN_ACCOUT + "=?";
    	db.execSQL(sql, new Object[] { String.valueOf(accout) });
    	db.execSQL(sql2, new Object[] { String.valueOf(password), String.valueOf(accout) });
    	free();
    }
	
    //根据账号搜索密码
    public String searchpassword(String accout){
    	// Returns "" when the account has no row; otherwise returns the password of the first
    	// matching row.
    	String passwprd = ""; 
    	String sql = "select * from " + TABLE_NAME + " where "
				+ AvatarsDBHelper.CLOUMN_ACCOUT + "=?";
		String[] args = new String[] { String.valueOf(accout) };
		int isexist = db.rawQuery(sql, args).getCount();
		if(isexist>0){
			Cursor c = db.rawQuery(sql, args);
			c.moveToNext();
			passwprd = c.getString(c
					.getColumnIndex(AvatarsDBHelper.CLOUMN_PASSWORD));
		}
		return passwprd;
    }
    
	//删除数据库中相应账号的数据
	public void delete(String accout){
		String sql = "delete from " + TABLE_NAME + " where "
				+ AvatarsDBHelper.CLOUMN_ACCOUT + "=?";
		db.execSQL(sql, new Object[] { String.valueOf(accout) });
	}
	
	//关闭数据库操作
	private void free() {
		if (db != null) {
			db.close();
		}
		db = null;
	}

}
