/*
 * Stores invitation messages in a private SQLite database opened through an SQLiteOpenHelper,
 * which creates the table the first time the database is opened. saveMessage inserts a row and
 * writes the generated id back into the InviteMessage. updateMessage, getMessagesList and
 * deleteMessage then address rows by that id or by the sender. All four data methods are
 * synchronized on the DAO instance, so calls on one instance run one at a time. Status is stored
 * as an enum ordinal, so reading depends on the enum order being the same as when the row was
 * written.
 */
package com.evtanor.yitangyh.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtanor.yitangyh.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友 / 绑定请求消息表。status 列保存 InviteMesageStatus 的 ordinal()。
 */
public class InviteMessgeDao {
    public static final String TABLE_NAME = "new_friends_msgs";
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_FROM = "username";
    public static final String COLUMN_NAME_GROUP_ID = "groupid";
    public static final String COLUMN_NAME_TIME = "time";
    public static final String COLUMN_NAME_REASON = "reason";
    public static final String COLUMN_NAME_STATUS = "status";

    private final SQLiteOpenHelper helper;

    public InviteMessgeDao(Context context) {
        // The application context keeps the helper from referencing a short-lived Context. The
        // file name and version 1 are fixed here, and nothing is opened until the first
        // getWritableDatabase or getReadableDatabase call.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "invite_msgs.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT keeps ids of deleted rows from being reused. time is an INTEGER
                // column, matching the long from getTime.
                db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                        + COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + COLUMN_NAME_FROM + " TEXT, "
                        + COLUMN_NAME_GROUP_ID + " TEXT, "
                        + COLUMN_NAME_TIME + " INTEGER, "
                        + COLUMN_NAME_REASON + " TEXT, "
                        + COLUMN_NAME_STATUS + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * 保存一条消息，并把新行的 id 写回 message。
     */
    public synchronized void saveMessage(InviteMessage message) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_FROM, message.getFrom());
        values.put(COLUMN_NAME_GROUP_ID, message.getGroupId());
        values.put(COLUMN_NAME_TIME, message.getTime());
        values.put(COLUMN_NAME_REASON, message.getReason());
        // A null status leaves the column out, so it is stored as SQL NULL; getMessagesList then
        // leaves status null instead of reading it as ordinal 0 (WAIT).
        if (message.getStatus() != null) {
            values.put(COLUMN_NAME_STATUS, message.getStatus().ordinal());
        }
        // insert returns -1 on failure instead of throwing, and in that case the message id is
        // left unchanged. The cast to int keeps only the low 32 bits of the row id.
        long rowId = db.insert(TABLE_NAME, null, values);
        if (rowId != -1) {
            message.setId((int) rowId);
        }
    }

    /**
     * 按 id 更新，values 如 {"status": InviteMesageStatus.ordinal()}。
     */
    public synchronized void updateMessage(int msgId, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The id is bound as a string argument; if no row has that id, nothing changes and no
        // error is raised.
        db.update(TABLE_NAME, values, COLUMN_NAME_ID + " = ?", new String[]{String.valueOf(msgId)});
    }

    /**
     * 全部消息，最新的在前。
     */
    public synchronized List<InviteMessage> getMessagesList() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<InviteMessage> msgs = new ArrayList<InviteMessage>();
        // Sorts newest first by time, with id DESC as tie-breaker: two messages with time 1000 and
        // ids 3 and 5 come back in the order 5, 3.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null,
                COLUMN_NAME_TIME + " DESC, " + COLUMN_NAME_ID + " DESC");
        try {
            // values() is fetched once outside the loop because each call returns a new array.
            // Stored ordinals index into this array.
            InviteMessage.InviteMesageStatus[] statuses = InviteMessage.InviteMesageStatus.values();
            while (cursor.moveToNext()) {
                InviteMessage msg = new InviteMessage();
                msg.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_ID)));
                msg.setFrom(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_FROM)));
                msg.setGroupId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_GROUP_ID)));
                msg.setTime(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_NAME_TIME)));
                msg.setReason(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_REASON)));
                int statusIndex = cursor.getColumnIndexOrThrow(COLUMN_NAME_STATUS);
                if (!cursor.isNull(statusIndex)) {
                    int status = cursor.getInt(statusIndex);
                    // An ordinal outside the enum range, such as 7 with five constants, leaves
                    // status null instead of throwing.
                    if (status >= 0 && status < statuses.length) {
                        msg.setStatus(statuses[status]);
                    }
                }
                msgs.add(msg);
            }
        } finally {
            // Closing in finally releases the cursor even if a column lookup throws.
            cursor.close();
        }
        return msgs;
    }

    /**
     * 删除来自 from 的全部消息。
     */
    public synchronized void deleteMessage(String from) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // String.valueOf(null) gives "null", so a null from matches rows whose username is the
        // text "null", not rows where username is SQL NULL.
        db.delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[]{String.valueOf(from)});
    }
}
