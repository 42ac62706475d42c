/*
 * Stores and reads push-message records in the jpush_msgs table of the per-user database, using
 * the connection from the shared helper. Each row keeps a type, a wid, a title and a local time
 * stamp taken at save time, and SQLite assigns the id. Callers can count the rows for a type and
 * wid pair, delete by that pair or by wid alone, and list all rows newest first.
 */
package com.lanrolix.doctor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrolix.doctor.model.JPushMessge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 	极光推送消息数据库
 *
 */
public class JPushMessgeDao {
	/**
	 * Comes from the helper's cache, so every DAO made before the next closeDB uses the same
	 * database file.
	 */
	private JPushDbOpenHelper dbHelper;
	/**
	 * The table and column names are also used by the helper's CREATE statement, so any rename
	 * must keep both in step.
	 */
	public static final String TABLE_NAME = "jpush_msgs";
	public static final String COLUMN_NAME_ID = "id";
	public static final String COLUMN_NAME_TYPE = "type";
	public static final String COLUMN_NAME_TITLE = "title";
	public static final String COLUMN_NAME_TIME = "time";
	public static final String COLUMN_NAME_WID = "wid";

	public JPushMessgeDao(Context context) {
		dbHelper = JPushDbOpenHelper.getInstance(context);
	}

	/**
	 * 	保存每条消息
	 * @param jPushMessge
	 * 			( 实体类的类型,以及对应的id )
	 * @return lastInsertId : 返回id，数据库未打开返回-1
	 */
	public synchronized Integer saveMessage(JPushMessge jPushMessge) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int lastInsertId = -1;
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_NAME_TYPE , jPushMessge.getType() );
			values.put(COLUMN_NAME_WID , jPushMessge.getWonderfulOpinionId() );
			values.put(COLUMN_NAME_TITLE , jPushMessge.getKnowledgeDetailsName() );
			
			String time = null;
			// The stored time holds only month, day, hours and minutes, with no year.
			SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
			time = df.format(new Date(System.currentTimeMillis()));
			values.put(COLUMN_NAME_TIME , time );

			db.insert(TABLE_NAME, null, values);

			// 获取刚保存数据的id
			Cursor c = db.rawQuery("select last_insert_rowid() from "	+ TABLE_NAME, null);
			// last_insert_rowid is kept per connection, so it gives the id from this insert. The
			// FROM clause returns one row for each table row, and only the first row is read.
			if (c.moveToFirst()) {
				lastInsertId = c.getInt(0);
			}
			c.close();
		}
		return lastInsertId;
	}
	
	
	/**
	 * 	判断数据库中是否有指定type和wid的消息
	 * @param type
	 * @param wid
	 * @return count 数目
	 */
	public int getIsSaveOnly( String type , String wid ){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// -1 means the database was not open. 0 means no matching row, and a value above 1 means
		// the same pair was saved more than once.
		int count = -1;
		if (db.isOpen()) {
			// String.valueOf turns a null argument into the text "null", so a null type or wid
			// matches only rows holding that text.
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " WHERE " + COLUMN_NAME_TYPE + " = ? AND " + COLUMN_NAME_WID + " = ?", new String[] { String.valueOf(type), String.valueOf(wid) });
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}
	/**
	 * 	删除指定type和wid的推送消息
	 * @param type
	 * @param wid
	 */
	public void deleteJpushByTypeWithWid( String type , String wid ){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			// Both values are bound as parameters, so quotes in them need no escaping.
			db.execSQL("DELETE    from " + TABLE_NAME + " WHERE " + COLUMN_NAME_TYPE + " = ? AND " + COLUMN_NAME_WID + " = ?", new Object[] { String.valueOf(type), String.valueOf(wid) });
		}
	}

	
	
	/**
	 * 	从数据库中找出所有推送消息
	 * @return list
	 */
	public List<JPushMessge> getJPushMessagesList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<JPushMessge> list = new ArrayList<JPushMessge>();
		if (db.isOpen()) {
			// Sorting by rowid descending puts the newest insert first, because id is the
			// AUTOINCREMENT alias of rowid.
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + "  ORDER BY rowid desc", null);
			while (cursor.moveToNext()) {
				JPushMessge jpush = new JPushMessge() ;
				// Columns are looked up by name, so the order of the table's columns does not
				// matter here.
				int id = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID));
				String type = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TYPE));
				String wid = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_WID));
				String time = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TIME));
				String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TITLE));
				jpush.setId(id);
				jpush.setType(type);
				jpush.setWonderfulOpinionId(wid);
				jpush.setTime(time);
				jpush.setKnowledgeDetailsName(name);
				list.add(jpush);
			}
			cursor.close();
		}
		return list;
	}
    /**
     * 删除指定wid的推送消息
     *
     * @param wid
     */
    public void deleteMessage(String wid) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Removes every row with this wid, whatever its type.
            db.delete(TABLE_NAME, COLUMN_NAME_WID + " = ?", new String[] { wid });
        }
    }

}
