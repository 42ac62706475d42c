/*
 * Keeps the chat contact list in its own SQLite database, whose table is created the first time
 * the database is opened, with username as primary key. saveContactList replaces the whole table
 * in one transaction, so the stored list is either the old one or the full new one.
 */
package com.evtanor.yitangyh.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtanor.yitangyh.domain.User;

import java.util.List;

/**
 * 聊天联系人表。
 */
public class UserDao {
    public static final String TABLE_NAME = "uers";
    public static final String COLUMN_NAME_ID = "username";
    public static final String COLUMN_NAME_NICK = "nick";
    public static final String COLUMN_NAME_HEADER = "header";

    private final SQLiteOpenHelper helper;

    public UserDao(Context context) {
        // The application context keeps the helper from referencing a short-lived Context; opening
        // waits for the first database call.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "contacts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // username is the TEXT primary key, so two rows can never share a username.
                db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
                        + COLUMN_NAME_NICK + " TEXT, " + COLUMN_NAME_HEADER + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * 用给出的联系人替换表中的全部联系人。
     */
    public void saveContactList(List<User> contactList) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The delete and all inserts share one transaction. If anything throws before
        // setTransactionSuccessful, endTransaction rolls back and the old rows stay.
        db.beginTransaction();
        try {
            db.delete(TABLE_NAME, null, null);
            for (User user : contactList) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_ID, user.getUsername());
                values.put(COLUMN_NAME_NICK, user.getNick());
                values.put(COLUMN_NAME_HEADER, user.getHeader());
                // insert returns -1 instead of throwing on a constraint error, such as a duplicate
                // username, so that row is skipped while the rest still commit. An empty list
                // leaves the table empty.
                db.insert(TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
