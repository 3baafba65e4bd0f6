/*
 * Creates the local SQLite database at schema version 1, with one event table built through
 * EventTable when the database file is first made.
 */
package com.ralnevan.insight.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralnevan.insight.database.table.EventTable;
import com.common.decrypt_string;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Version 1 is what SQLiteOpenHelper compares against the stored version; because
        // onUpgrade is empty, raising this number would update the stored version without changing
        // any existing table.
        super(context, decrypt_string.decrypt(new int[]{38810, 244, 234, 238, 242, 197, 246, 245, 253, 180, 254, 248}), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only when the database file does not exist yet, so the
        // table is created exactly once per install.
        new EventTable().createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db,
                          int oldVersion, int newVersion) {
    }

}
