/*
 * Opens a per-user SQLite database that holds one table of push messages, with column names taken
 * from the JPushMessgeDao constants. getInstance builds one shared helper, and the current user
 * name in GlobleVariable fixes that helper's file name at that moment. closeDB drops the shared
 * helper, so the next getInstance opens the file for whoever is the user then. deleteDatabase
 * removes the file named for the current user.
 */
package com.evtanor.yitangyh.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.utils.StringUtils;

/**
 * 类的用途：推送消息数据库的辅助类
 */
public class JPushDbOpenHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE " + JPushMessgeDao.TABLE_NAME + " ("
            + JPushMessgeDao.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + JPushMessgeDao.COLUMN_NAME_WID + " TEXT, "
            + JPushMessgeDao.COLUMN_NAME_TYPE + " TEXT, "
            + JPushMessgeDao.COLUMN_NAME_TITLE + " TEXT, "
            + JPushMessgeDao.COLUMN_NAME_TIME + " TEXT); ";

    private static JPushDbOpenHelper instance;


    private JPushDbOpenHelper(Context context) {
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }

    public static JPushDbOpenHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the shared helper does not hold on to an Activity.
            instance = new JPushDbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }


    /**
     * 根据当前的用户名获取到数据库的名称
     *
     * @return
     */
    private static String getUserDatabaseName() {
        String db_name = "default_jpush.db";
        // An empty user name falls back to the default file; a user name "abc" gives
        // "abc_jpush.db".
        if (!StringUtils.isEmpty(GlobleVariable.currHXUserName)) {
            db_name = GlobleVariable.currHXUserName + "_jpush.db";
        }
        return db_name;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // SQLiteOpenHelper runs this only when the file is first created, so a changed column list
        // reaches only files created afterwards.
        db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }

    /**
     * 关闭数据库所有的连接
     */
    public void closeDB() {
        if (instance != null) {
            try {
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when closing threw, so the next getInstance always builds a fresh
            // helper and reads the user name again.
            instance = null;
        }

    }


    /**
     * 删除当前用户的推送消息数据库
     *
     * @param context
     * @return
     */
    public boolean deleteDatabase(Context context) {
        return context.deleteDatabase(getUserDatabaseName());
    }
}
