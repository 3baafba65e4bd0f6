/*
 * Opens a local SQLite database at schema version 1, and one fixed statement in onCreate builds
 * its single table. DownloadDatabase is the only shown user, and it reads the table through the
 * columns projection.
 */
package com.ss.android.downloadlib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.decrypt_string;

public class AdDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Projection that DownloadDatabase.hasRecord passes to query. Only the number of matched rows
     * is read there, so column order does not matter to that caller.
     */
    static final String[] columns = new String[]{decrypt_string.decrypt(new int[]{6005, 42, 28, 17}), decrypt_string.decrypt(new int[]{28264, 9, 12, 55, 1, 12}), decrypt_string.decrypt(new int[]{64381, 15, 24, 12, 34, 20, 25}), decrypt_string.decrypt(new int[]{42600, 28, 1, 5, 13})};

    public AdDatabaseHelper(Context context) {
        super(context, decrypt_string.decrypt(new int[]{25293, 174, 161, 164, 174, 166, 146, 168, 187, 168, 163, 185}), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(decrypt_string.decrypt(new int[]{39458, 97, 112, 103, 99, 118, 103, 2, 118, 99, 96, 110, 103, 2, 107, 100, 2, 108, 109, 118, 2, 103, 122, 107, 113, 118, 113, 2, 65, 78, 75, 65, 73, 125, 71, 84, 71, 76, 86, 10, 125, 75, 70, 2, 107, 108, 118, 103, 101, 103, 112, 2, 114, 112, 107, 111, 99, 112, 123, 2, 105, 103, 123, 2, 99, 119, 118, 109, 107, 108, 97, 112, 103, 111, 103, 108, 118, 14, 67, 70, 125, 75, 70, 2, 107, 108, 118, 103, 101, 103, 112, 14, 80, 71, 83, 125, 75, 70, 2, 118, 103, 122, 118, 14, 86, 75, 79, 71, 2, 107, 108, 118, 103, 101, 103, 112, 11}));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs one fixed statement and then calls onCreate, so the schema is re-applied by the
        // same code that builds it on first open. No rows are carried across here.
        db.execSQL(decrypt_string.decrypt(new int[]{14443, 47, 57, 36, 59, 75, 63, 42, 41, 39, 46, 75, 34, 45, 75, 46, 51, 34, 56, 63, 56, 75, 8, 7, 2, 8, 0, 52, 14, 29, 14, 5, 31}));
        onCreate(db);
    }
}
