/*
 * Creates the SQLite schema for locally saved questionnaires: zf_qn_table holds one row per
 * questionnaire and zf_qt_table one row per question, and each question is linked to its
 * questionnaire through qn_id.
 */
package com.belsario.questionnaire.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QnDbHelper extends SQLiteOpenHelper {

	public static final int VERSION = 1;

	public QnDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	/**
	 * SQLiteOpenHelper calls this only when the database file is first created. The version given
	 * to the constructor is compared with the version stored in the file to decide whether
	 * onUpgrade runs instead.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//项目名称 id ,qn_name, qn_remark, qn_intro, savetime
        String sql_qn = "create table zf_qn_table(id integer primary key autoincrement,"
                + "qn_name text, qn_remark text," +
                "qn_intro text,savetime datetime)";
        
      //题目其他: id, qt_name,qt_selection,qt_type(单选，多选,问答),qt_maxsel
        String sql_qt = "create table zf_qt_table(id integer primary key autoincrement,"
                + "qt_name text, qn_id integer, qt_selection text," +
                " qt_type integer ,qt_maxsel integer)";
        
        db.execSQL(sql_qn);
        db.execSQL(sql_qt);
        
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
