/*
 * Static data-access functions for the local questionnaire database. Each call builds a new
 * QnDbHelper on zf_q_db, opens the database, runs one query or change and closes it again.
 * Questionnaire rows are read into QnItem or Questionnaire objects, and question rows into Topic
 * or TopicForSubmit objects. insertQN returns the new questionnaire's id, so questions inserted
 * afterwards with intertQT can carry it as qn_id.
 */
package com.belsario.questionnaire.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belsario.questionnaire.data.QnItem;
import com.belsario.questionnaire.data.Questionnaire;
import com.belsario.questionnaire.data.Topic;
import com.belsario.questionnaire.data.TopicForSubmit;

import java.util.ArrayList;

public class QnDbUtil {
	
	private static final String DB_NAME   = "zf_q_db";
	private static final String TABLE_QN = "zf_qn_table";
	private static final String TABLE_QT = "zf_qt_table";
	/**
	 * Passed to every QnDbHelper made here; SQLiteOpenHelper compares it with the version stored
	 * in the database file.
	 */
	private static final int    DB_VERSION = 1;
	
	public static void createTable(Context context){
		QnDbHelper dbHelper = new QnDbHelper(context,DB_NAME,null, DB_VERSION);
		// Opening the database runs QnDbHelper.onCreate the first time, so this call only makes
		// sure both tables exist and then closes the connection.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.close();
	}
	
	//删除所有本地问卷
	public static void delateTB(Context context){
		QnDbHelper dbHelper = new QnDbHelper(context, DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Clears every questionnaire row; rows in zf_qt_table are left as they are.
		String sql = "DELETE FROM "+TABLE_QN ;
		db.execSQL(sql);
		db.close();
	}
	
	
	/**
	 * Shared result list: each qnQuery call clears and refills this same instance, so a list
	 * returned earlier changes when qnQuery runs again.
	 */
	private static ArrayList<QnItem> qnList;
	
	//查询所有本地问卷
	public static ArrayList<QnItem> qnQuery(Context context){
		if(null == qnList)
			qnList = new ArrayList<QnItem>();
		qnList.clear();
		QnDbHelper dbHelper = new QnDbHelper(context,DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
        //项目名称 id ,qn_name, qn_remark, qn_intro, savetime
		Cursor cursor = db.query(TABLE_QN, new String[]{"id","qn_name","savetime","qn_intro"}, null, null, null, null, null);
		while (cursor.moveToNext()) {
		    int      _id = cursor.getInt(cursor.getColumnIndex("id"));
		    String _qt_name = cursor.getString(cursor.getColumnIndex("qn_name"));
		    String _savetime = cursor.getString(cursor.getColumnIndex("savetime"));
		    String _qn_intro = cursor.getString(cursor.getColumnIndex("qn_intro"));
		    // The integer id is handed to QnItem as its decimal string, e.g. row 7 becomes "7".
		    QnItem item = new QnItem(_qt_name, _savetime, _qn_intro, "", String.valueOf(_id));
		    qnList.add(item);
		}
		db.close();
		return qnList;
	}
	
	public static String qnTitleQuery(Context context,int qnID){
		String qn_name = null;
		QnDbHelper dbHelper = new QnDbHelper(context,DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
        //项目名称 id ,qn_name, qn_remark, qn_intro, savetime
		Cursor cursor = db.query(TABLE_QN, new String[]{"qn_name"}, "id = ?", new String[]{String.valueOf(qnID)}, null, null, null);
		// Returns null when no questionnaire has this id; the database is closed on both branches.
		if(cursor.moveToFirst()){
			qn_name = cursor.getString(cursor.getColumnIndex("qn_name"));
			db.close();
		}else{
			db.close();
		}
		return qn_name;
	}
	
	//查询问卷的详细信息
	public static Questionnaire qnDetailQuery(Context context,int qnID){
		Questionnaire qn = null;
		QnDbHelper dbHelper = new QnDbHelper(context,DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
        //项目名称 id ,qn_name, qn_remark, qn_intro, savetime
		Cursor cursor = db.query(TABLE_QN, new String[]{"qn_name","qn_intro","qn_remark"}, "id = ?", new String[]{String.valueOf(qnID)}, null, null, null);
		ArrayList<TopicForSubmit> submits = new ArrayList<TopicForSubmit>();
		// Questions are looked up only when the questionnaire row exists, so a missing id gives
		// null rather than an empty Questionnaire.
		if(cursor.moveToFirst()){
			String qn_name = cursor.getString(cursor.getColumnIndex("qn_name"));
			String qn_intro = cursor.getString(cursor.getColumnIndex("qn_intro"));
			String qn_marking = cursor.getString(cursor.getColumnIndex("qn_remark"));
			//去查询该问卷下所有问题，生成一个问卷实体类
			//题目其他: id, qt_name,qt_selection,qt_type(单选，多选,问答),qt_maxsel
			Cursor _cursor = db.query(TABLE_QT, new String[]{"qt_name","qt_selection","qt_type","qt_maxsel"}, "qn_id = ?", new String[]{String.valueOf(qnID)}, null, null, null);
			while (_cursor.moveToNext()) {
				String _qt_name = _cursor.getString(_cursor.getColumnIndex("qt_name"));
				String _qt_selection = _cursor.getString(_cursor.getColumnIndex("qt_selection"));
				int _qt_type = _cursor.getInt(_cursor.getColumnIndex("qt_type"));
				int _qt_mxasel = _cursor.getInt(_cursor.getColumnIndex("qt_maxsel"));
				TopicForSubmit submitTopic = new TopicForSubmit(_qt_name, _qt_type, _qt_selection, _qt_mxasel);
				submits.add(submitTopic);
			}
			qn = new Questionnaire(qn_name,qn_intro,qn_marking, submits);
		}
		db.close();
		return qn;
	}
	
	/**
	 * Shared in the same way as qnList: qtQuery clears and refills this instance on every call.
	 */
	private static ArrayList<Topic> list;
	//查询本地题目
	public static ArrayList<Topic> qtQuery(Context context,int qnID){
		if(null == list)
			list = new ArrayList<Topic>();
		list.clear();
		QnDbHelper dbHelper = new QnDbHelper(context,DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		//题目其他: id, qt_name,qt_selection,qt_type(单选，多选,问答),qt_maxsel
		Cursor cursor = db.query(TABLE_QT, new String[]{"id","qt_name","qt_selection","qt_type","qt_maxsel"}, "qn_id = ?", new String[]{String.valueOf(qnID)}, null, null, null);
		while (cursor.moveToNext()) {
		      int      _id = cursor.getInt(cursor.getColumnIndex("id"));
		      String _qt_name = cursor.getString(cursor.getColumnIndex("qt_name"));
		      String _qt_selection = cursor.getString(cursor.getColumnIndex("qt_selection"));
		      int _qt_type = cursor.getInt(cursor.getColumnIndex("qt_type"));
		      int _qt_maxsel = cursor.getInt(cursor.getColumnIndex("qt_maxsel"));
		     // Each Topic keeps its own row id alongside qnID, which callers can later pass to
		     // queryQtdetail, updateQT or delateQtByID.
		     Topic topic = new Topic(_id, _qt_name, _qt_selection, _qt_type, qnID, _qt_maxsel);
		     list.add(topic);
		}
		db.close();
		return list;
	}
	
	//根据qt_id查询题目的详细信息
	public static Topic queryQtdetail(Context context,int qtID){
		Topic qt = null;
		QnDbHelper dbHelper = new QnDbHelper(context,DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
        //题目其他: id, qt_name,qt_selection,qt_type(单选，多选,问答),qt_maxsel
		Cursor cursor = db.query(TABLE_QT, new String[]{"qn_id","qt_name","qt_selection","qt_type","qt_maxsel"}, "id = ?", new String[]{String.valueOf(qtID)}, null, null, null);
		// Returns null when no question has this id; otherwise the owning qn_id comes from the row
		// and the id from the argument.
		if(cursor.moveToFirst()){
			int _qn_id = cursor.getInt(cursor.getColumnIndex("qn_id"));
			String _qt_name = cursor.getString(cursor.getColumnIndex("qt_name"));
			String _qt_selection = cursor.getString(cursor.getColumnIndex("qt_selection"));
			int _qt_type = cursor.getInt(cursor.getColumnIndex("qt_type"));
			int _qt_maxsel = cursor.getInt(cursor.getColumnIndex("qt_maxsel"));
			qt = new Topic(qtID, _qt_name, _qt_selection, _qt_type, _qn_id, _qt_maxsel);
		}
		return qt;
	}
	
	//根据问卷id删除本地问卷
	public static void delateQnById(Context context,int qnID){
		QnDbHelper dbHelper = new QnDbHelper(context, DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(TABLE_QN, "id = ?", new String[]{String.valueOf(qnID)});
		// Question rows with a matching qn_id are removed as well, so no questions remain for the
		// deleted questionnaire.
		db.delete(TABLE_QT, "qn_id = ?", new String[]{String.valueOf(qnID)});
		db.close();
	}
	
	//根据题目id删除本地的一个问题
	public static void delateQtByID(Context context,int qtID){
		QnDbHelper dbHelper = new QnDbHelper(context, DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(TABLE_QT, "id = ?", new String[]{String.valueOf(qtID)});
		db.close();
	}
	
	//插入一份问卷 qn_name, qn_remark, qn_intro, savetime
	public static int insertQN(Context context,ContentValues cv){
		QnDbHelper dbHelper = new QnDbHelper(context, DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.insert(TABLE_QN, null, cv);
		
		//查询拿到的id
		String sql = "select max(id) from "+TABLE_QN;
		// The new row's id is read back as the highest id in zf_qn_table. Autoincrement keys only
		// grow, so with rows 1 to 4 present, the next insert becomes 5 and this returns 5.
		Cursor cursor = db.rawQuery(sql, null);
		
		// Stays -1 only if the query returns no row.
		int id = -1;
		if (cursor.moveToFirst()) {
			id = cursor.getInt(0);
		}
		db.close();
		return id;
	}
	
	//插入一份题目
	public static void intertQT(Context context,ContentValues cv){
		QnDbHelper dbHelper = new QnDbHelper(context, DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// cv has to contain qn_id for the question to appear in qtQuery or qnDetailQuery for its
		// questionnaire.
		db.insert(TABLE_QT, null, cv);
		db.close();
	}
	
	//修改一份指定的问卷
	public static void updateQN(Context context,ContentValues cv,int qnID){
		//项目名称 id ,qn_name, qn_remark, qn_intro, savetime
		QnDbHelper dbHelper = new QnDbHelper(context, DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Only the columns present in cv change; a qnID with no row changes nothing.
		db.update(TABLE_QN, cv, "id = ?", new String[]{String.valueOf(qnID)});
		db.close();
	}
	
	//修改指定题目
	public static void updateQT(Context context,ContentValues cv,int qtID){
		QnDbHelper dbHelper = new QnDbHelper(context, DB_NAME, null, DB_VERSION);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Works like updateQN for one question row; setting qn_id in cv moves the question to
		// another questionnaire.
		db.update(TABLE_QT, cv, "id = ?", new String[]{String.valueOf(qtID)});
		db.close();
	}
}
