/*
 * Keeps the signed-in user's profile, a systemcode-to-controlname lookup table and received push
 * messages in a local SQLite database, and copies stored rows into UserInfoData objects or Message
 * lists. Most callers use one shared instance from getInstance, while two static helpers open
 * their own connection by file name and close it before returning. Opening a writable database
 * runs the inner SQLHelper callbacks, which create the three tables or reshape an existing
 * userTable before any query runs. Passwords are written Base64-encoded and decoded when read. A
 * group of private methods carries a single user from older per-app user tables into userTable and
 * then drops those tables.
 */
package com.belsario.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.anysoft.webservicetest.encoder.BASE64Decoder;
import com.anysoft.webservicetest.encoder.BASE64Encoder;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.pushmessage.data.Message;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Title: Database.java
 * @Description: 数据库操作类
 */
public class Database {
    /**
     * Shared instance, created lazily inside the class-locked getInstance and never reset
     * afterwards.
     */
    private static Database instance = null;
    /**
     * Database file name read by the one-context constructor; getInstance fills it from
     * FileManager whenever it is empty or null, so it must be resolved before that constructor
     * runs.
     */
    private static String dataBaseName = "";
    /**
     * Context used by UserInfoData.getInstance in the select methods and by moveDatabase; every
     * getInstance call overwrites it, so the most recent caller's context wins.
     */
    private static Context mContext;

    /**
     * @Title: getInstance
     * @Description: 获得操作类对象
     * @param @param mcontext
     * @param @return
     * @return Database
     */
    public synchronized static Database getInstance(Context mcontext) {
        // Runs even when the instance already exists, so the stored context always follows the
        // latest caller.
        mContext = mcontext;
        // Putting the literal first means a null name gives false there instead of throwing, and
        // the null test then catches it.
        if ("".equals(dataBaseName) || dataBaseName == null) {
            dataBaseName = FileManager.getDataBaseName(mcontext);
        }
        // Only the first call builds the connection; a later call after the file name changes
        // still gets the original one.
        if (instance == null) {
            instance = new Database(mcontext);
        }
        return instance;
    }
    /**
     * 新建UserInfoData对象并从数据库读取用户信息
     * @return
     */
    public static UserInfoData getUserinfodataInstance(Context mcontext){
    	// Fills a new UserInfoData from userTable on a private connection, so neither the shared
    	// instance nor the UserInfoData singleton is touched.
    	UserInfoData uid = new UserInfoData();
    	String databasename = FileManager.getDataBaseName(mcontext);
    	Database db = new Database(mcontext, databasename);
    	db.selectUserRow(uid);
    	// The handle and the helper are both closed because this temporary connection belongs to
    	// no one after the method returns.
    	db.db.close();
    	db.mDataBaseHelper.close();
    	return uid;
    }

    // 类型消息表
    private static final String TABLE_MESSAGE = "messageTable";
    /**
     * Message table columns, all TEXT; none of the three schemas declares a key or unique
     * constraint, so the REPLACE INTO statements below simply add rows and duplicates are kept.
     */
    private static final String COLUMN_MESSAGEID = "messageid";
    private static final String COLUMN_MESSAGETITLE = "messagetitle";
    private static final String COLUMN_MESSAGECONTENT = "messagecontent";
    private static final String COLUMN_MESSAGESENDTIME = "messagesendtime";
    private static final String COLUMN_MESSAGESENDER = "messagesender";
    private static final String COLUMN_MESSAGETYPE = "messagetype";  // 消息类型
    private static final String COLUMN_MESSAGE_FUNCTYPE = "functype";  // 功能类型
    /**
     * When an existing file carries a lower version, SQLiteOpenHelper calls SQLHelper.onUpgrade
     * while the database is being opened.
     */
    private static final int DB_VERSION = 3; // 数据库版本号
    /**
     * Helper that owns the connection; the static helpers close it together with db.
     */
    private SQLHelper mDataBaseHelper;
    /**
     * Writable handle used by every query method; SQLHelper.onCreate may also assign it while the
     * database is still being opened.
     */
    private SQLiteDatabase db;

    // 用户表
    public static final String TABLE_USER = "userTable";
    private static final String COLUMN_ACCOUNT = "account";
    private static final String COLUMN_USERNAME = "username";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_PASSWORD = "password";
    private static final String COLUMN_DEPARTMENT="department";// 教师院部
    private static final String COLUMN_XN = "xn";
    private static final String COLUMN_XQ = "xq";
    private static final String COLUMN_XY = "xy";
    private static final String COLUMN_BJ = "bj";
    private static final String COLUMN_NJ = "nj";
    private static final String COLUMN_ZY = "zy";
    /**
     * SQLHelper.onCreate rebuilds a non-empty userTable through moveDBdata when this column is
     * missing.
     */
    private static final String COLUMN_ZYDM = "zydm"; // 专业代码
    private static final String COLUMN_ROLE = "role";
    private static final String COLUMN_APPTYPE = "apptype";
    private static final String COLUMN_ISLOGIN = "islogin";

    // 判断系统标题对照表
    public static final String TABLE_COMPARISONTABLE = "comparisontable";
    private static final String COLUMN_SYSTEMCODE = "systemcode";
    private static final String COLUMN_CONTROLNAME = "controlname";

    /**
     * Column positions matching the order in CREATE_USER_TABLE; only the old-table readers use
     * them, reading by position instead of by column name.
     */
    private static final int USER_ACCOUNT = 0;
    private static final int USER_USERNAME = 1;
    private static final int USER_NAME = 2;
    private static final int USER_PASSWORD = 3;
    private static final int USER_DEPARTMENT = 4;
    private static final int USER_XN = 5;
    private static final int USER_XQ = 6;
    private static final int USER_XY = 7;
    private static final int USER_BJ = 8;
    private static final int USER_NJ = 9;
    private static final int USER_ZY = 10;
    private static final int USER_ZYDM = 11;
    private static final int USER_ROLE = 12;
    private static final int USER_APPTYPE = 13;
    private static final int USER_ISLOGIN = 14;

    // 建表语句
    private static final String CREATE_USER_TABLE = "create table if not exists "
            + TABLE_USER
            + " (" + COLUMN_ACCOUNT
            + " TEXT," + COLUMN_USERNAME
            + " TEXT," + COLUMN_NAME
            + " TEXT," + COLUMN_PASSWORD
    		+ " TEXT," + COLUMN_DEPARTMENT // 教师院
            + " TEXT," + COLUMN_XN
            + " TEXT," + COLUMN_XQ
            + " TEXT," + COLUMN_XY
            + " TEXT," + COLUMN_BJ
            + " TEXT," + COLUMN_NJ
            + " TEXT," + COLUMN_ZY
            + " TEXT," + COLUMN_ZYDM
            + " TEXT," + COLUMN_ROLE
            + " TEXT," + COLUMN_APPTYPE
            + " TEXT," + COLUMN_ISLOGIN
            + " TEXT" + ")";

    /**
     * All message fields are stored as text, including the send time, so ordering by time in SQL
     * would compare strings.
     */
    private static final String CREATE_MESSAGE_TABLE = "create table if not exists "
            + TABLE_MESSAGE
            + " (" + COLUMN_MESSAGEID
            + " TEXT," + COLUMN_MESSAGETITLE
            + " TEXT," + COLUMN_MESSAGECONTENT
            + " TEXT," + COLUMN_MESSAGESENDTIME
    		+ " TEXT," + COLUMN_MESSAGESENDER // 发信人
            + " TEXT," + COLUMN_MESSAGETYPE   // 消息类型
            + " TEXT," + COLUMN_MESSAGE_FUNCTYPE + " TEXT" + ")";

    /**
     * Two-column lookup from systemcode to controlname, read back into a map by the
     * selectComparisonTableRow methods.
     */
    private static final String CREATE_COMPARISON_TABLE = "create table if not exists "
            + TABLE_COMPARISONTABLE
            + " ( " + COLUMN_SYSTEMCODE
            + " TEXT, " + COLUMN_CONTROLNAME + " TEXT" + " )";

    /**
     * @Title: onCreate
     * @Description: 创建表
     * @return void
     */
    public void onCreate() {
        // Each statement uses "if not exists", so calling this on a database that already has the
        // tables leaves them and their rows unchanged.
        db.execSQL(CREATE_USER_TABLE);
        db.execSQL(CREATE_COMPARISON_TABLE);
        db.execSQL(CREATE_MESSAGE_TABLE);
    }

    /**
     * @Title: onClose
     * @Description: 数据库关闭方法
     * @return void
     */
    public void onClose() {
        // Closes only the handle; the helper stays open and the shared instance field still points
        // to this object.
        db.close();
    }

    /**
     * Reads the static dataBaseName, so it has to be called after getInstance resolves the name.
     */
    private Database(Context c) {
        mDataBaseHelper = new SQLHelper(c, dataBaseName, null, DB_VERSION);
        // getWritableDatabase runs SQLHelper.onCreate or onUpgrade synchronously, and db is
        // assigned only after that callback returns.
        db = mDataBaseHelper.getWritableDatabase();
    }
    /**
     * 通过mcontext,databasename创建独立的Database对象
     * @param mcontext
     * @param databasename
     */
    private Database(Context mcontext, String databasename){
    	 // Takes the file name directly, so the static helpers can open a connection without going
    	 // through the shared instance.
    	 mDataBaseHelper = new SQLHelper(mcontext, databasename, null, DB_VERSION);
    	 db = mDataBaseHelper.getWritableDatabase();
    }

    /**
     * 添加用户信息
     * @Title: insertUser
     * @param @param account
     * @param @param username
     * @param @param name
     * @param @param password
     * @param @param role
     * @return void
     */
    public void insertUser(String account, String username, String name,
                           String password,String department, String xn, String xq, String xy, String bj,
                           String nj, String zy, String zydm, String role, String apptype) {

        // Fills all fifteen userTable columns with bound parameters.
        String insertSql = "REPLACE INTO "
                + TABLE_USER
                + " ("
                + COLUMN_ACCOUNT
                + "," + COLUMN_USERNAME
                + "," + COLUMN_NAME
                + "," + COLUMN_PASSWORD
                + "," + COLUMN_DEPARTMENT
                + "," + COLUMN_XN
                + "," + COLUMN_XQ
                + "," + COLUMN_XY
                + "," + COLUMN_BJ
                + "," + COLUMN_NJ
                + "," + COLUMN_ZY
                + "," + COLUMN_ZYDM
                + "," + COLUMN_ROLE
                + "," + COLUMN_APPTYPE
                + "," + COLUMN_ISLOGIN +
                ")VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        try {
        	// The password bytes come from the platform default charset before encoding. A null
        	// password throws here, the catch swallows it and no row is written. islogin is always
        	// stored as 1.
        	Object[] values = {account,username,name,encryptBASE64(password.getBytes()),
        	department,xn,xq,xy,bj, nj, zy,zydm, role,apptype,1 };
            db.execSQL(insertSql,values);
        } catch (Exception e) {
            // Failures are only printed; the caller cannot tell whether the row was written.
            e.printStackTrace();
        }
    }

    /**
     *
     * @Title: selectUserRow
     * @Description: 查询用户行
     * @return void
     */
    public void selectUserRow() {
        // Copies userTable into the UserInfoData singleton. With several rows each one overwrites
        // the fields set by the previous one, so the last row read wins. For an empty table only
        // the login flag is changed, to false, and the other fields keep their earlier values.
        String sql = "SELECT * FROM " + TABLE_USER;
        Cursor cursor = db.rawQuery(sql, null);
        int numrows = cursor.getCount();
        if (numrows != 0) {
            cursor.moveToFirst();
            for (int index = 0; index < numrows; index++) {

                UserInfoData.getInstance(mContext).setAccount(
                        cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT)));
                UserInfoData.getInstance(mContext).setUsername(
                        cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)));
                UserInfoData.getInstance(mContext).setName(
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                try {
                	// If decoding fails, the singleton keeps its previous password and the
                	// remaining fields are still copied.
                	UserInfoData.getInstance(mContext).setPassword(new String(decryptBASE64(cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD)))));
				} catch (Exception e) {
					e.printStackTrace();
			}
                UserInfoData.getInstance(mContext).setDepartment(
                        cursor.getString(cursor.getColumnIndex(COLUMN_DEPARTMENT)));
                UserInfoData.getInstance(mContext).setXn(
                        cursor.getString(cursor.getColumnIndex(COLUMN_XN)));
                UserInfoData.getInstance(mContext).setXq(
                        cursor.getString(cursor.getColumnIndex(COLUMN_XQ)));
                UserInfoData.getInstance(mContext).setXy(
                        cursor.getString(cursor.getColumnIndex(COLUMN_XY)));
                UserInfoData.getInstance(mContext).setBj(
                        cursor.getString(cursor.getColumnIndex(COLUMN_BJ)));
                UserInfoData.getInstance(mContext).setNj(
                        cursor.getString(cursor.getColumnIndex(COLUMN_NJ)));
                UserInfoData.getInstance(mContext).setZy(
                        cursor.getString(cursor.getColumnIndex(COLUMN_ZY)));
                // getColumnIndex returns -1 when a table has no zydm column, and then zydm is set
                // to an empty string instead of being read.
                int i = cursor.getColumnIndex(COLUMN_ZYDM);
                if (i >0) UserInfoData.getInstance(mContext).setZydm(cursor.getString(i));
                else UserInfoData.getInstance(mContext).setZydm("");
                UserInfoData.getInstance(mContext).setRole(
                        cursor.getString(cursor.getColumnIndex(COLUMN_ROLE)));
                UserInfoData.getInstance(mContext).setAppType(
                        cursor.getString(cursor.getColumnIndex(COLUMN_APPTYPE)));
                // insertUser binds the integer 1 into this TEXT column and updateUser writes 0;
                // getInt converts the stored text back, so 1 means logged in and anything else
                // means not logged in.
                if (cursor.getInt(cursor.getColumnIndex(COLUMN_ISLOGIN)) == 1) {
                    UserInfoData.getInstance(mContext).setLogin(true);
                } else {
                    UserInfoData.getInstance(mContext).setLogin(false);
                }
                cursor.moveToNext();

            }
            cursor.close();
        } else {
            // With no stored user, the login flag is cleared so callers treat the user as signed
            // out.
            UserInfoData.getInstance(mContext).setLogin(false);
            cursor.close();
        }
    }
    /**
     * 查询用户行并写入指定的UserInfoData对象
     * @param uid
     */
    public void selectUserRow(UserInfoData uid) {
        // Same row-copy rules as the no-argument version, but writes into the caller's object;
        // getUserinfodataInstance uses it on a fresh instance.
        String sql = "SELECT * FROM " + TABLE_USER;
        Cursor cursor = db.rawQuery(sql, null);
        int numrows = cursor.getCount();
        if (numrows != 0) {
            cursor.moveToFirst();
            for (int index = 0; index < numrows; index++) {

                uid.setAccount(cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT)));
                uid.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)));
                uid.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                try {
                	uid.setPassword(new String(decryptBASE64(cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD)))));
				} catch (Exception e) {
					e.printStackTrace();
			}
                uid.setDepartment(cursor.getString(cursor.getColumnIndex(COLUMN_DEPARTMENT)));
                uid.setXn(cursor.getString(cursor.getColumnIndex(COLUMN_XN)));
                uid.setXq(cursor.getString(cursor.getColumnIndex(COLUMN_XQ)));
                uid.setXy(cursor.getString(cursor.getColumnIndex(COLUMN_XY)));
                uid.setBj(cursor.getString(cursor.getColumnIndex(COLUMN_BJ)));
                uid.setNj(cursor.getString(cursor.getColumnIndex(COLUMN_NJ)));
                uid.setZy(cursor.getString(cursor.getColumnIndex(COLUMN_ZY)));
                int i = cursor.getColumnIndex(COLUMN_ZYDM);
                if (i >0) uid.setZydm(cursor.getString(i));
                else uid.setZydm("");
                uid.setRole(cursor.getString(cursor.getColumnIndex(COLUMN_ROLE)));
                uid.setAppType(cursor.getString(cursor.getColumnIndex(COLUMN_APPTYPE)));
                if (cursor.getInt(cursor.getColumnIndex(COLUMN_ISLOGIN)) == 1) {
                    uid.setLogin(true);
                } else {
                    uid.setLogin(false);
                }
                cursor.moveToNext();

            }
            cursor.close();
        } else {
            uid.setLogin(false);
            cursor.close();
        }
    }

    /**
     * 删除用户所有信息
     * @Title: deleteUser
     * @Description: 删除用户所有信息
     * @return void
     */
    public void deleteUser() {
        // Removes every row while keeping the table, so no schema rebuild is needed before the
        // next insertUser.
        String deleteSql = "DELETE FROM " + TABLE_USER;
        db.execSQL(deleteSql);
    }

    /**
     * 更新用户信息：清空密码并标记为未登录
     * @Title: updateUser
     * @param
     * @return void
     */
    public void updateUser(String account) {
        // Clears the stored password and sets islogin to 0 for rows matching the account, leaving
        // the other columns as they are; an account with no rows changes nothing.
        String updateSql = "update " + TABLE_USER
                + " set password= '' , islogin = 0 where account= ? ";
        db.execSQL(updateSql,new Object[] {account});
    }
    /**
     * BASE64解密
     *
     * @param key
     * @return
     * @throws Exception
     */
    public static byte[] decryptBASE64(String key) throws Exception {
        // Turns the stored Base64 text back into raw bytes; the argument is the encoded string and
        // no key is involved.
        return (new BASE64Decoder()).decodeBuffer(key);
    }

    /**
     * BASE64加密
     *
     * @param key
     * @return
     * @throws Exception
     */
    public static String encryptBASE64(byte[] key) throws Exception {
        // Turns raw bytes into Base64 text; insertUser stores the result in the password column.
        return (new BASE64Encoder()).encodeBuffer(key);
    }

    /**
     * @ClassName: SQLHelper
     * @Description: 数据库Helper类
	 *
     */
    class SQLHelper extends SQLiteOpenHelper {
        /**
         * Declared as an inner class so its callbacks can reach the outer db field and
         * tabbleIsExist.
         */
        public SQLHelper(Context c, String name, SQLiteDatabase.CursorFactory factory, int v) {
            super(c, name, factory, v);
        }

        /**
         * Runs when the file has no schema version yet. An absent userTable is created. An
         * existing but empty one is dropped and recreated. A non-empty one without a zydm column
         * is rebuilt by moveDBdata. The comparison table gets the same three-way check, and the
         * message table is created whenever the comparison table is created or recreated.
         */
        @Override
        public void onCreate(SQLiteDatabase database) { // 在第一次调用时实现对象的建立
            // The outer constructor assigns db only after getWritableDatabase returns, so during
            // this callback the field is still null; adopting the callback's handle lets
            // tabbleIsExist and execSQL below work.
            if (db == null) {
                db = database;
            }
            if (tabbleIsExist(TABLE_USER)) { //判断user 表是否存在
                Cursor tbCursor = db.rawQuery("SELECT * FROM "+TABLE_USER, null);
                if (tbCursor!=null && tbCursor.moveToNext()) {
                    // getColumnIndex depends only on the result's columns, not on the row
                    // position, so this second move does not change the outcome of the check.
                    tbCursor.moveToNext();
                    int i = tbCursor.getColumnIndex(COLUMN_ZYDM);
                    // 缺少专业代码列时迁移数据
                    if (i == -1) {
                        // Also runs the comparison and message CREATE statements, which do nothing
                        // when those tables already exist.
                        moveDBdata();
                    }
                } else {
                    // 表为空时删除并重建
                    db.execSQL("DROP TABLE "+TABLE_USER);
                    // An empty table loses nothing by being dropped, and recreating it applies the
                    // current column list, zydm included.
                    db.execSQL(CREATE_USER_TABLE);
                }
            } else {
                db.execSQL(CREATE_USER_TABLE);
            }

            //服务号与系统号对应表
            if (tabbleIsExist(TABLE_COMPARISONTABLE)) { //判断对照表是否存在
                // A non-empty comparison table is kept as it is; a missing systemcode column
                // starts a userTable rebuild, not a rebuild of this table.
                Cursor tbCursor = db.rawQuery("SELECT * FROM "+TABLE_COMPARISONTABLE, null);
                if (tbCursor!=null && tbCursor.moveToNext()) {
                    tbCursor.moveToNext();
                    int i = tbCursor.getColumnIndex(COLUMN_SYSTEMCODE);
                    if (i == -1) {
                        moveDBdata();

                    }
                } else {
                    // 表为空时删除并重建
                    db.execSQL("DROP TABLE "+TABLE_COMPARISONTABLE);
                    // The message table is created together with the comparison table because this
                    // branch is the comparison table's fresh start.
                    db.execSQL(CREATE_COMPARISON_TABLE);
                    db.execSQL(CREATE_MESSAGE_TABLE);
                }
            } else {
                db.execSQL(CREATE_COMPARISON_TABLE);
                db.execSQL(CREATE_MESSAGE_TABLE);
            }

        }

        /**
         * The db parameter shadows the outer field, so every statement here runs on the handle
         * SQLite passes in. Any lower stored version runs the same steps, however old it is.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.print("", "oldVersion = " + oldVersion + "newVersion = " + newVersion);
            //版本变化迁移数据
            if (oldVersion < newVersion) {
                // 0、重命名旧表
                String tempTabelName = "temp_"+TABLE_USER;
                // Renaming first makes CREATE_USER_TABLE's "if not exists" really create a fresh
                // table. The rename throws if userTable does not exist.
                db.execSQL("AlTER TABLE " + TABLE_USER + " RENAME TO " + tempTabelName);
                // 1、 创建新的table
                db.execSQL(CREATE_USER_TABLE);
                // 2、 拷贝旧表数据到创建的新表中
                db.execSQL("INSERT INTO "+TABLE_USER+" SELECT * FROM "+tempTabelName);
                // 3、删除临时表
                db.execSQL("DROP TABLE "+tempTabelName);
                // 4、重新创建系统名称与系统编号表和消息表
                db.execSQL(CREATE_COMPARISON_TABLE);
                // Both statements use "if not exists", so existing comparison and message rows
                // survive the upgrade.
                db.execSQL(CREATE_MESSAGE_TABLE);
            }

        }

        /**
         * @Title: moveDBdata
         * @Description: 把旧用户表的数据迁移到带专业代码列的新用户表
         * @return void
         */
        private void moveDBdata() {
            // Same rename-create-copy-drop pattern as onUpgrade, but it names the fourteen shared
            // columns so a table without zydm can still be copied; copied rows get NULL in zydm.
            String tempTabelName = "temp_"+TABLE_USER;
            db.execSQL("AlTER TABLE "+TABLE_USER+" RENAME TO "+tempTabelName);
            // Created after the rename, so the new table takes the current schema rather than
            // being skipped as already existing.
            db.execSQL(CREATE_USER_TABLE);
          //已处理字段：(account,username,name,password,department,xn,xq,xy,bj,nj,zy,role,apptype,islogin)
            db.execSQL("INSERT INTO "+TABLE_USER+"(account,username,name,password,department,xn,xq,xy,bj,nj,zy,role,apptype,islogin)" +
            		" SELECT account,username,name,password,department,xn,xq,xy,bj,nj,zy,role,apptype,islogin FROM "+tempTabelName);
            // Dropping the temporary table after the copy leaves only the rebuilt userTable.
            db.execSQL("DROP TABLE "+tempTabelName);

            db.execSQL(CREATE_COMPARISON_TABLE);
            db.execSQL(CREATE_MESSAGE_TABLE);
        }

    }

    /**
     * 数据库添加系统标题对照表
     *
     * @param systemcode
     * @param controlname
     */
    public void insertComparisonTable(String systemcode, String controlname) {

        // Every call adds a row. selectComparisonTableRow keeps the last value read for a repeated
        // systemcode, because later map puts replace earlier ones.
        String insertSql = "REPLACE INTO " + TABLE_COMPARISONTABLE
                + " (" + COLUMN_SYSTEMCODE
                + "," + COLUMN_CONTROLNAME
                +")"+"VALUES(?, ?)";
        try {
            Object[] values = { systemcode, controlname};
            db.execSQL(insertSql, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 数据库查询系统标题对照表，结果写入UserInfoData
     */
    public void selectComparisonTableRow() {
        // Reads every row into a fresh map and hands it to the UserInfoData singleton. An empty
        // table still replaces the previous list with an empty map.
        String sql = "SELECT * FROM " + TABLE_COMPARISONTABLE;
        Cursor cursor = db.rawQuery(sql, null);
        int numrows = cursor.getCount();
        Map<String, String> numList = new HashMap<String, String>();
        // On an empty result moveToFirst returns false, and the loop below runs zero times because
        // numrows is 0.
        cursor.moveToFirst();
        for (int index = 0; index < numrows; index++) {
            // Example: rows (A, x) then (A, y) leave the map with A mapped to y.
            numList.put(
                    cursor.getString(cursor.getColumnIndex(COLUMN_SYSTEMCODE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_CONTROLNAME)));
            cursor.moveToNext();
        }
        // Uses the no-argument UserInfoData.getInstance, unlike the user methods, which pass
        // mContext.
        UserInfoData.getInstance().setServiceSystemNumList(numList);
        cursor.close();
    }

    /**
     * 查询判断标题对照表
     * 通过mcontext创建独立的Database对象，查询结果写入uid
     */
    public static void selectComparisonTableRow(Context mcontext,UserInfoData uid) {
    	// Works like the instance method but on its own connection and writes into the supplied
    	// object; the shared instance is not used.
    	String databasename = FileManager.getDataBaseName(mcontext);
    	Database db = new Database(mcontext, databasename);
        String sql = "SELECT * FROM " + TABLE_COMPARISONTABLE;
        Cursor cursor = db.db.rawQuery(sql, null);
        int numrows = cursor.getCount();
        Map<String, String> numList = new HashMap<String, String>();
        cursor.moveToFirst();
        for (int index = 0; index < numrows; index++) {
            numList.put(
                    cursor.getString(cursor.getColumnIndex(COLUMN_SYSTEMCODE)),
                    cursor.getString(cursor.getColumnIndex(COLUMN_CONTROLNAME)));
            cursor.moveToNext();
        }
        uid.setServiceSystemNumList(numList);
        cursor.close();
        // The cursor, the handle and the helper are all closed because this connection exists only
        // for this call.
        db.db.close();
        db.mDataBaseHelper.close();

    }

    /**
     * 删除系统标题对照表
     */
    public void deleteComparisonTable() {
        // Empties the lookup table but keeps it, so insertComparisonTable can refill it right
        // away.
        String deleteSql = "DELETE FROM " + TABLE_COMPARISONTABLE;
        db.execSQL(deleteSql);
    }

    /**
     * 数据库添加消息表
     *
     * @param messageid
     * @param messagetitle
     * @param messagecontent
     * @param messagesendtime
     * @param messagesender
     * @param messageType
     * @param messageFunType
     */
    public void insertMessageTable(String messageid, String messagetitle, String messagecontent, String messagesendtime,
    		String messagesender,String messageType,String messageFunType) {

        // Stores the seven values exactly as given; sending the same messageid again adds another
        // row.
        String insertSql = "REPLACE INTO " + TABLE_MESSAGE
                + " (" + COLUMN_MESSAGEID
                + "," + COLUMN_MESSAGETITLE
                + "," + COLUMN_MESSAGECONTENT
                + "," + COLUMN_MESSAGESENDTIME
                + "," + COLUMN_MESSAGESENDER
                + "," + COLUMN_MESSAGETYPE
                + "," + COLUMN_MESSAGE_FUNCTYPE +")"+"VALUES(?, ?, ?, ?, ?, ?,?)";
        try {
            Object[] values = { messageid, messagetitle, messagecontent, messagesendtime,messagesender,messageType,messageFunType};
            db.execSQL(insertSql, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 数据库查询消息表，按消息类型分组
     *
     * @return Map<String, List<Message>>
     */
    public Map<String, List<Message>> selectMessageTableRow() {
        // Groups messages by messagetype in cursor order. A message joins an existing group
        // whatever its id. A message whose type has no group yet starts one only if its id is not
        // "". Example: rows (a, 1), ("", 2), ("", 1) give 1 mapped to [a, third row]; the second
        // row is left out.
        String sql = "SELECT * FROM " + TABLE_MESSAGE;
        Cursor cursor = db.rawQuery(sql, null);
        int numrows = cursor.getCount();
        Map<String, List<Message>> messageMap = new HashMap<String, List<Message>>();
        cursor.moveToFirst();
        for (int index = 0; index < numrows; index++) {

            Message message = new Message();
            message.setMessageId(cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGEID)));
            message.setMessageTitle(cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGETITLE)));
            message.setMessageContent(cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGECONTENT)));
            message.setMessageSendTime(cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGESENDTIME)));
            message.setMessageSender(cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGESENDER)));
            message.setMessageType(cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGETYPE)));
            message.setMessageFuncType(cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGE_FUNCTYPE)));
            // Scans every existing key instead of doing a direct lookup; keys are unique, so at
            // most one group matches.
            Iterator<String> iter = messageMap.keySet().iterator();
            boolean flag = false;
            while(iter.hasNext()){
                String hashKey = iter.next();
                Logger.print("", "hashkey = " + hashKey + "message.getMessageType = " + message.getMessageType());
                if(hashKey.equals(message.getMessageType())){
                    flag = true;
                    List<Message> messagelist = messageMap.get(hashKey);
                    messagelist.add(message);
                    Logger.print("", "messageID = " + message.getMessageId());
                    Logger.print("", "messageTitle = " + message.getMessageTitle());
                    Logger.print("", "messageContent = " + message.getMessageContent());
                    Logger.print("", "messageSendTime = " + message.getMessageSendTime());
                    Logger.print("", "messageSender = " + message.getMessageSender());
                    Logger.print("", "messagefuncType = " + message.getMessageFuncType());
                    Logger.print("", "messageType = " + message.getMessageType());
                    // Puts back the same list object under its own key, so the map neither grows
                    // nor changes its contents.
                    messageMap.put(message.getMessageType(), messagelist);
                }
            }
            // Message ids stored as "" are kept out of new groups only; a null id still passes
            // this test.
            if(!flag&&!"".equals(message.getMessageId())){
            	Logger.print("", "4444444444444444444");
                List<Message> temp_message = new ArrayList<Message>();
                temp_message.add(message);
                Logger.print("", "messageID = " + message.getMessageId());
                Logger.print("", "messageTitle = " + message.getMessageTitle());
                Logger.print("", "messageContent = " + message.getMessageContent());
                Logger.print("", "messageSendTime = " + message.getMessageSendTime());
                Logger.print("", "messageSender = " + message.getMessageSender());
                messageMap.put(message.getMessageType(), temp_message);
            }else{
            	// Reached both for messages already added to an existing group and for messages
            	// left out.
            	Logger.print("", "?????? 5555555555555555");
            }

            cursor.moveToNext();
        }
        cursor.close();
        return messageMap;
    }

    /**
     * 数据库查询消息表
     *
     * @return List<Message>
     */
    public List<Message> selectMessageTableRowToList() {
        // Returns every row in cursor order with no grouping or filtering, so empty ids and
        // repeated ids all appear.
        String sql = "SELECT * FROM " + TABLE_MESSAGE;
        Cursor cursor = db.rawQuery(sql, null);
        int numrows = cursor.getCount();
        cursor.moveToFirst();
        List<Message> messageList = new ArrayList<Message>();
        for (int index = 0; index < numrows; index++) {

            Message message = new Message();
            message.setMessageId(cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGEID)));
            message.setMessageTitle(cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGETITLE)));
            message.setMessageContent(cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGECONTENT)));
            message.setMessageSendTime(cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGESENDTIME)));
            message.setMessageSender(cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGESENDER)));
            message.setMessageType(cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGETYPE)));
            message.setMessageFuncType(cursor.getString(cursor.getColumnIndex(COLUMN_MESSAGE_FUNCTYPE)));
            // Each row gets its own Message object, so changing one entry does not affect the
            // others.
            messageList.add(message);

            cursor.moveToNext();
        }
        cursor.close();
        return messageList;
    }
    /**
     * 删除消息表
     */
    public void deleteMessageTable() {
        // Deletes all messages but keeps the table for later inserts.
        String deleteSql = "DELETE FROM " + TABLE_MESSAGE;
        db.execSQL(deleteSql);
    }

    /**
     * Checks sqlite_master for a table with the trimmed name. A null name, an empty count or a
     * query that throws all give false, and the finally block closes the cursor on every path.
     */
    private boolean tabbleIsExist(String tableName){
        boolean result = false;
        if(tableName == null){
            return false;
        }
        Cursor cursor = null;
        try {
            // The name is bound as a parameter rather than concatenated, so any table name string
            // can be passed.
            String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
            cursor = db.rawQuery(sql, new String[] { tableName.trim() });
            if(cursor!=null && cursor.moveToNext()){
                int count = cursor.getInt(0);
                if(count>0){
                    result = true;
                }
            }

        } catch (Exception e) {
            // A failed lookup is reported as "table absent"; callers treat it the same way as a
            // missing table.
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }

        }
        // Result stays false unless the count came back above zero.
        return result;
    }


    // ***************************** 旧版本数据库迁移相关代码
    /**
     * 查询userTableMH表中的用户行
     *
     * @Title: selectMhUserRow
     * @return void
     */
    private void selectMhUserRow() {

        // Reads the old table by position with the USER_* indexes instead of by column name. It
        // does not check that the table exists; moveDatabase calls it only after getMhUserCount
        // returns 1, which means the table exists.
        String sql = "SELECT * FROM " + "userTableMH";
        Cursor cursor = db.rawQuery(sql, null);
        int numrows = cursor.getCount();
        if (numrows != 0) {
            cursor.moveToFirst();
            for (int i = 0; i < numrows; i++) {
                UserInfoData.getInstance(mContext).setAccount(
                        cursor.getString(USER_ACCOUNT));
                UserInfoData.getInstance(mContext).setUsername(
                        cursor.getString(USER_USERNAME));
                UserInfoData.getInstance(mContext).setName(
                        cursor.getString(USER_NAME));
                try {
					UserInfoData.getInstance(mContext).setPassword(
					        new String(decryptBASE64(cursor.getString(USER_PASSWORD))));
				} catch (Exception e) {
					e.printStackTrace();
				}
                if (cursor.getInt(USER_PASSWORD) == 1) {
                    UserInfoData.getInstance(mContext).setLogin(true);
                } else {
                    UserInfoData.getInstance(mContext).setLogin(false);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            UserInfoData.getInstance(mContext).setLogin(false);
            cursor.close();
        }
    }

    /**
     * @Title: getMhUserCount
     * @Description: 获取userTableMH表中的用户行数
     * @param @return
     * @return int
     */
    private int getMhUserCount() {
        // Returns 0 for a missing table without running the SELECT; otherwise returns the row
        // count, which moveDatabase compares with 1.
        int count = 0;
        if(!tabbleIsExist("userTableMH")){ // 判断表是否存在
            return 0;
        }
        // Selects every row only to count them.
        String sql = "SELECT * FROM " + "userTableMH";
        Cursor cursor = db.rawQuery(sql, null);
        count = cursor.getCount();
        return count;
    }

    /**
     * @Title: deleteMhUser
     * @Description: 删除userTableMH表中的所有信息并删除该表
     * @return void
     */
    private void deleteMhUser() {
        // A missing table is skipped silently, so moveDatabase can call all three delete methods
        // in any order.
        if(!tabbleIsExist("userTableMH")){ // 判断表是否存在
            return;
        }
        String deleteSql = "DELETE FROM " + "userTableMH";
        db.execSQL(deleteSql);

        // Dropping the table after emptying it means getMhUserCount returns 0 from then on, so a
        // later moveDatabase will not migrate this table again.
        String dropSql = "DROP TABLE " + "userTableMH";
        db.execSQL(dropSql);
    }

    /**
     * 查询oa表中中的用户行
     *
     * @Title: selectOaUserRow
     * @return void
     */
    private void selectOaUserRow() {

        // Same positional reading as selectMhUserRow, on the OA table; moveDatabase calls it only
        // after getOaUserCount returns 1.
        String sql = "SELECT * FROM " + "userTableOA";
        Cursor cursor = db.rawQuery(sql, null);
        int numrows = cursor.getCount();
        if (numrows != 0) {
            cursor.moveToFirst();
            for (int i = 0; i < numrows; i++) {
                UserInfoData.getInstance(mContext).setAccount(
                        cursor.getString(USER_ACCOUNT));
                UserInfoData.getInstance(mContext).setUsername(
                        cursor.getString(USER_USERNAME));
                UserInfoData.getInstance(mContext).setName(
                        cursor.getString(USER_NAME));
                try {
					UserInfoData.getInstance(mContext).setPassword(
					        new String(decryptBASE64(cursor.getString(USER_PASSWORD))));
				} catch (Exception e) {
					e.printStackTrace();
				}
                if (cursor.getInt(USER_PASSWORD) == 1) {
                    UserInfoData.getInstance(mContext).setLogin(true);
                } else {
                    UserInfoData.getInstance(mContext).setLogin(false);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            UserInfoData.getInstance(mContext).setLogin(false);
            cursor.close();
        }
    }

    /**
     * @Title: getOaUserCount
     * @Description: 获取oa表中的用户行数
     * @param @return
     * @return int
     */
    private int getOaUserCount() {
        // Returns 0 without querying when the table is missing, otherwise the full row count.
        int count = 0;

        if(!tabbleIsExist("userTableOA")){ // 判断表是否存在
            return 0;
        }

        String sql = "SELECT * FROM " + "userTableOA";
        Cursor cursor = db.rawQuery(sql, null);
        count = cursor.getCount();
        return count;
    }

    /**
     * @Title: deleteOaUser
     * @Description: 删除oa表中的所有信息并删除该表
     * @return void
     */
    private void deleteOaUser() {
        // Does nothing if the table is already gone.
        if(!tabbleIsExist("userTableOA")){ // 判断表是否存在
            return;
        }
        String deleteSql = "DELETE FROM " + "userTableOA";
        db.execSQL(deleteSql);

        String dropSql = "DROP TABLE " + "userTableOA";
        db.execSQL(dropSql);
    }

    /**
     * 查询JW表中中的用户行
     *
     * @Title: selectJwUserRow
     * @return void
     */
    private void selectJwUserRow() {

        // Positional read of the JW table; besides the fields shared with the other old tables, it
        // also fills xn through zy from positions 4 to 9.
        String sql = "SELECT * FROM " + "userTableJW";
        Cursor cursor = db.rawQuery(sql, null);
        int numrows = cursor.getCount();
        if (numrows != 0) {
            cursor.moveToFirst();
            for (int i = 0; i < numrows; i++) {
                UserInfoData.getInstance(mContext).setAccount(
                        cursor.getString(USER_ACCOUNT));
                UserInfoData.getInstance(mContext).setUsername(
                        cursor.getString(USER_USERNAME));
                UserInfoData.getInstance(mContext).setName(
                        cursor.getString(USER_NAME));
                try {
					UserInfoData.getInstance(mContext).setPassword(
					        new String(decryptBASE64(cursor.getString(USER_PASSWORD))));
				} catch (Exception e) {
					e.printStackTrace();
				}
                if (cursor.getInt(USER_PASSWORD) == 1) {
                    UserInfoData.getInstance(mContext).setLogin(true);
                } else {
                    UserInfoData.getInstance(mContext).setLogin(false);
                }
                // 旧JW表没有院部列，xn到zy位于第4到第9列
                 UserInfoData.getInstance(mContext).setXn(cursor.getString(4));
               UserInfoData.getInstance(mContext).setXq(cursor.getString(5));
                UserInfoData.getInstance(mContext).setXy(cursor.getString(6));
                 UserInfoData.getInstance(mContext).setBj(cursor.getString(7));
                UserInfoData.getInstance(mContext).setNj(cursor.getString(8));
                UserInfoData.getInstance(mContext).setZy(cursor.getString(9));
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            UserInfoData.getInstance(mContext).setLogin(false);
            cursor.close();
        }
    }

    /**
     * @Title: getJwUserCount
     * @Description: 获取JW表中的用户行数
     * @param @return
     * @return int
     */
    private int getJwUserCount() {
        // Returns 0 without querying when the table is missing; moveDatabase migrates JW only when
        // this returns exactly 1.
        int count = 0;
        if(!tabbleIsExist("userTableJW")){ // 判断表是否存在
            return 0;
        }
        String sql = "SELECT * FROM " + "userTableJW";
        Cursor cursor = db.rawQuery(sql, null);
        count = cursor.getCount();
        return count;
    }

    /**
     * @Title: deleteJwUser
     * @Description: 删除JW表中的所有信息并删除该表
     * @return void
     */
    private void deleteJwUser() {
        // Safe to call when the table was never created or was already dropped.
        if(!tabbleIsExist("userTableJW")){ // 判断表是否存在
            return;
        }
        String deleteSql = "DELETE FROM " + "userTableJW";
        db.execSQL(deleteSql);

        String dropSql = "DROP TABLE " + "userTableJW";
        db.execSQL(dropSql);
    }

    /**
     * 数据库迁移
     *
     * @Title: moveDatabase
     * @Description: 把旧用户表中的用户迁移到用户表并删除旧表
     * @return void
     */
    public void moveDatabase() {
        // Checks the old tables in the order mh, jw, oa, and only a table with exactly one row
        // qualifies. The first match is copied into userTable through the UserInfoData singleton,
        // and then all three old tables are dropped. Example: mh with 2 rows and jw with 1 row
        // runs the jw branch. If no table holds exactly one row, nothing is changed.
        if (getInstance(mContext).getMhUserCount() == 1) {
            getInstance(mContext).selectMhUserRow();
            // The password decoded by selectMhUserRow is encoded again inside insertUser. Role and
            // apptype are fixed strings, and every other column is empty.
            getInstance(mContext).insertUser(
                    UserInfoData.getInstance(mContext).getAccount(),
                    UserInfoData.getInstance(mContext).getUsername(),
                    UserInfoData.getInstance(mContext).getName(),
                    UserInfoData.getInstance(mContext).getPassword(), "","", "", "",
                    "", "", "", "", "teacher", "mh");
            // All three old tables are dropped, not only the one that was migrated, so none of
            // them can be migrated again on a later call.
            getInstance(mContext).deleteMhUser();
            getInstance(mContext).deleteJwUser();
            getInstance(mContext).deleteOaUser();
        } else if (getInstance(mContext).getJwUserCount() == 1) {
            getInstance(mContext).selectJwUserRow();
            // Passes the xn-to-zy values that selectJwUserRow just loaded. selectJwUserRow does
            // not set zydm, so whatever zydm the singleton already held is stored.
            getInstance(mContext).insertUser(
                    UserInfoData.getInstance(mContext).getAccount(),
                    UserInfoData.getInstance(mContext).getUsername(),
                    UserInfoData.getInstance(mContext).getName(),
                    UserInfoData.getInstance(mContext).getPassword(), "",UserInfoData
                            .getInstance(mContext).getXn(), UserInfoData
                            .getInstance(mContext).getXq(), UserInfoData
                            .getInstance(mContext).getXy(), UserInfoData
                            .getInstance(mContext).getBj(), UserInfoData
                            .getInstance(mContext).getNj(), UserInfoData
                            .getInstance(mContext).getZy(), UserInfoData
							.getInstance(mContext).getZydm(), "student",
                    "jw");
            getInstance(mContext).deleteJwUser();
            getInstance(mContext).deleteMhUser();
            getInstance(mContext).deleteOaUser();
        } else if (getInstance(mContext).getOaUserCount() == 1) {
            // Same pattern as the mh branch, with apptype "oa"; department and all the profile
            // fields after it are stored as empty strings.
            getInstance(mContext).selectOaUserRow();
            getInstance(mContext).insertUser(
                    UserInfoData.getInstance(mContext).getAccount(),
                    UserInfoData.getInstance(mContext).getUsername(),
                    UserInfoData.getInstance(mContext).getName(),
                    UserInfoData.getInstance(mContext).getPassword(), "","", "", "", "",
                    "", "", "", "teacher", "oa");
            getInstance(mContext).deleteOaUser();
            getInstance(mContext).deleteMhUser();
            getInstance(mContext).deleteJwUser();

        }
    }

}
