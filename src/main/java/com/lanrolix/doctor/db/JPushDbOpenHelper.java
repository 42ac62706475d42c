/*
 * Opens a per-user SQLite database of push-message rows through one cached helper instance. The
 * file name comes from the current user name when that instance is built. A different user
 * therefore needs closeDB first, which drops the cached instance. onCreate builds the single
 * message table. The version is 1 and onUpgrade does nothing.
 */
package com.lanrolix.doctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.utils.StringUtils;

public class JPushDbOpenHelper extends SQLiteOpenHelper {

	/**
	 * The cached helper. getInstance builds it on first use, and closeDB sets it back to null.
	 */
	private static JPushDbOpenHelper instance;

	private static final int DATABASE_VERSION = 1;

	private JPushDbOpenHelper(Context context) {
		super(context, getUserDatabaseName(), null, DATABASE_VERSION);
	}

	public static JPushDbOpenHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is kept instead of the caller's context, so the helper does
			// not hold an activity.
			instance = new JPushDbOpenHelper(context.getApplicationContext());

		}
		return instance;
	}

	private static String getUserDatabaseName() {
		String userDatabaseName = "default_jpush.db";
		// For example, the user name abc gives abc_jpush.db. An empty name keeps the default file.
		if (!StringUtils.isEmpty(GlobleVariable.currHXUserName))
			userDatabaseName = GlobleVariable.currHXUserName + "_jpush.db";
		return userDatabaseName;
	}

	private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE "
			+ JPushMessgeDao.TABLE_NAME + " ("
			+ JPushMessgeDao.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ JPushMessgeDao.COLUMN_NAME_WID + " TEXT, "
			+ JPushMessgeDao.COLUMN_NAME_TYPE + " TEXT, "
			+ JPushMessgeDao.COLUMN_NAME_TITLE + " TEXT, "
			+ JPushMessgeDao.COLUMN_NAME_TIME + " TEXT); ";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void closeDB() {
		if (instance != null) {
			try {
				SQLiteDatabase db = instance.getWritableDatabase();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Clearing the cache makes the next getInstance read the current user name again.
			instance = null;
		}
	}

	/**
	 * Deletes the file for the current user name, which can differ from the name the open instance
	 * was built with.
	 */
	public boolean deleteDatabase(Context context) {
		return context.deleteDatabase(getUserDatabaseName());
	}
}
