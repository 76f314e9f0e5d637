/*
 * Exposes a single SQLite table of chat messages through a content provider. Every operation
 * ignores the URI's path and works on the whole table, narrowed only by the selection. Writes
 * notify the given URI and queries watch it, so cursors opened on CONTENT_URI reload when messages
 * are added or marked read.
 */
package com.tordalia.client.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The chat messages, one SQLite table: user (the account that holds the message), peer (the user
 * it was exchanged with), from_me (1 = sent by it), read (0 = unread), pid (the message's id at the
 * chat server), body (its text).
 */
public class ChatProvider extends ContentProvider {
    public static final String AUTHORITY = "com.tordalia.zhihuichelian.chats";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/chats");
    private static final String TABLE = "chats";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // This is database version 1, and the table is created the first time a database is
        // requested and no file exists yet.
        helper = new SQLiteOpenHelper(getContext(), "chat.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, user TEXT, peer TEXT, from_me INTEGER, read INTEGER, pid TEXT, body TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor on the request URI, so the notifyChange calls that the write
        // methods send to the same URI tell its observers to reload.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // The new row id is appended to CONTENT_URI, not to the given URI; SQLite's insert gives
        // -1 when it rejects the row.
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rows = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rows = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as a directory of rows, since the provider has no per-item path.
        return "vnd.android.cursor.dir/vnd.tordalia.chat";
    }
}
