/*
 * Stores received push messages in the per-user table and reads them back, so the app can list
 * them and check for duplicates. Every method takes a connection from the JPushDbOpenHelper
 * singleton it was given at construction, checks that it is open and then runs one insert, count,
 * delete or select. The name constants here are also used by the helper to build the table, so
 * they must match the schema of files that already exist.
 */
package com.evtanor.yitangyh.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evtanor.yitangyh.model.JPushMessge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JPushMessgeDao {

    public static final String TABLE_NAME = "jpush_msgs";

    public static final String COLUMN_NAME_ID = "id";

    public static final String COLUMN_NAME_WID = "wid";

    public static final String COLUMN_NAME_TYPE = "type";

    public static final String COLUMN_NAME_TITLE = "title";

    public static final String COLUMN_NAME_TIME = "time";

    private JPushDbOpenHelper dbHelper;

    public JPushMessgeDao(Context context) {
        // The helper is captured once; after closeDB a DAO made earlier still holds the old
        // helper, and therefore the old user's file, so a new DAO is needed after a user change.
        dbHelper = JPushDbOpenHelper.getInstance(context);
    }

    /**
     * 保存推送消息
     *
     * @param jpushMessge
     */
    public synchronized Integer saveMessage(JPushMessge jpushMessge) {

        // The method is synchronized on this DAO, so two saves through the same DAO cannot
        // interleave between the insert and the rowid query.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returned unchanged when the connection is not open.
        int id = -1;
        // insert into db
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_TYPE, jpushMessge.getType());
            values.put(COLUMN_NAME_WID, jpushMessge.getWonderfulOpinionId());
            values.put(COLUMN_NAME_TITLE, jpushMessge.getKnowledgeDetailsName());
            // The time is stored as text with no year, e.g. "03-07 14:05".
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            // Formatted in the device's default time zone at the moment of saving.
            String time = sdf.format(new Date(System.currentTimeMillis()));
            values.put(COLUMN_NAME_TIME, time);


            db.insert(TABLE_NAME, null, values);
            // last_insert_rowid() belongs to the connection, and "from TABLE_NAME" repeats it once
            // per table row; with 3 rows after inserting id 3, the query yields 3, 3, 3 and the
            // first is taken. Because id is an INTEGER PRIMARY KEY, the rowid equals id.
            Cursor cursor = db.rawQuery("select last_insert_rowid() from " + TABLE_NAME, null);
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
            cursor.close();
        }
        return id;
    }

    /**
     * 查询相同类型和wid的消息数量
     *
     * @param wid  json唯一标识
     * @param type 消息类型 
     * @return
     */
    public int getIsSaveOnly(String type, String wid) {
        // Stays -1 when the connection is not open; otherwise it is the number of rows matching
        // both type and wid, 0 when none do.
        int result = -1;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            // String.valueOf turns a null argument into the text "null", so a null type or wid
            // matches only rows storing that text, never SQL NULL.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " WHERE " + COLUMN_NAME_TYPE + " = ? AND " + COLUMN_NAME_WID + " = ?",
                    new String[]{String.valueOf(type), String.valueOf(wid)});
            int count = cursor.getCount();
            cursor.close();
            result = count;
        }

        return result;
    }

    /**
     * 删除消息  by type and wid
     *
     * @param type 消息类型
     * @param wid  wid
     * @return
     */
    public void deleteJpushByTypeWithWid(String type, String wid) {
        // getReadableDatabase normally hands back the same writable connection, so the DELETE runs
        // on it.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            db.execSQL("DELETE    from " + TABLE_NAME + " WHERE " + COLUMN_NAME_TYPE + " = ? AND " + COLUMN_NAME_WID + " = ?",
                    new Object[]{String.valueOf(type), String.valueOf(wid)});
        }
    }

    /**
     * 获取所有推送消息
     *
     * @return
     */
    public List<JPushMessge> getJPushMessagesList() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<JPushMessge> lstJpushMsgs = new ArrayList<JPushMessge>();
        if (db.isOpen()) {
            // Newest first, by insertion order (rowid), since the "MM-dd HH:mm" time has no year.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + "  ORDER BY rowid desc", null);
            while (cursor.moveToNext()) {
                JPushMessge jpushMessage = new JPushMessge();
                // Columns are looked up by name, so the order of columns in the table does not
                // matter here.
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID));
                String type = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TYPE));
                String wid = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_WID));
                String time = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TIME));
                String title = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TITLE));
                jpushMessage.setId(id);
                jpushMessage.setType(type);
                jpushMessage.setWonderfulOpinionId(wid);
                jpushMessage.setTime(time);
                jpushMessage.setKnowledgeDetailsName(title);
                lstJpushMsgs.add(jpushMessage);
            }
            cursor.close();
        }
        return lstJpushMsgs;
    }

    /**
     * 删除消息
     *
     * @param wid wid
     * @return
     */
    public void deleteMessage(String wid) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Removes every row with this wid, whatever its type; Android's binding rejects a null
            // wid with an exception.
            db.delete(TABLE_NAME, "wid = ?", new String[]{wid});
        }
    }
}
