package com.bytedance.sdk.openadsdk.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's shared SQLite database. Its tables are created by the stores that use them, through
 * Session.exec, so onCreate adds none.
 */
public class DbHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "ad_sdk.db";

    public DbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opens the writable database on first use; every call below opens it when needed.
     */
    public class Session {
        private SQLiteDatabase database;

        public synchronized void open() {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
        }

        public SQLiteDatabase getDatabase() {
            open();
            return database;
        }

        public void exec(String sql) {
            getDatabase().execSQL(sql);
        }

        public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                            String groupBy, String having, String orderBy) {
            return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        }

        public long insert(String table, String nullColumnHack, ContentValues values) {
            return getDatabase().insert(table, nullColumnHack, values);
        }

        public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
            return getDatabase().update(table, values, whereClause, whereArgs);
        }

        public int delete(String table, String whereClause, String[] whereArgs) {
            return getDatabase().delete(table, whereClause, whereArgs);
        }

        public void beginTransaction() {
            getDatabase().beginTransaction();
        }

        public void setTransactionSuccessful() {
            getDatabase().setTransactionSuccessful();
        }

        public void endTransaction() {
            getDatabase().endTransaction();
        }
    }
}
