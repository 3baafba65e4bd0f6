/*
 * Keeps a process-wide record of download ids paired with a mark value taken from a JSON extra
 * string, each row stored with a timestamp in one SQLite table. saveRecord inserts a row and then
 * calls cleanupExpired. hasRecord queries the same table with the same three bind arguments: a
 * cutoff fourteen days before now, the id and the mark. The single database handle is opened once
 * in the private constructor; if opening fails, every record method does nothing or returns false.
 * Two settings reads report pause and retry modes, each from one integer.
 */
package com.ss.android.downloadlib.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.errorreport.ErrorReporter;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;

public class DownloadDatabase {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile DownloadDatabase instance;
    /**
     * Stays null when getWritableDatabase throws, so every method checks it before use.
     */
    private SQLiteDatabase database;

    public static DownloadDatabase getInstance() {
        if (instance == null) {
            synchronized (DownloadDatabase.class) {
                if (instance == null) {
                    instance = new DownloadDatabase();
                }
            }
        }
        return instance;
    }

    private DownloadDatabase() {
        AdDatabaseHelper dbHelper = new AdDatabaseHelper(DownloadConfig2.getContext());
        try {
            // Failure here is reported rather than thrown, so getInstance always returns an
            // object.
            database = dbHelper.getWritableDatabase();
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportError(e, decrypt_string.decrypt(new int[]{21099, 40, 7, 2, 8, 0, 46, 29, 14, 5, 31, 35, 14, 7, 27, 14, 25}));
        }
    }

    public boolean isPauseAllowed() {
        // A missing setting reads as 0, so pause is allowed only when the value is exactly 1.
        int allowed = DownloadSettings.getDefault().getInt(decrypt_string.decrypt(new int[]{28117, 182, 185, 188, 182, 190, 138, 176, 163, 176, 187, 161, 138, 166, 162, 188, 161, 182, 189}), 0);
        return 1 == allowed;
    }

    public boolean isRetryAllowed() {
        int allowed = DownloadSettings.getDefault().getInt(decrypt_string.decrypt(new int[]{11332, 39, 40, 45, 39, 47, 27, 33, 50, 33, 42, 48, 27, 55, 51, 45, 48, 39, 44}), 0);
        // Same default of 0; retry is allowed only when the value is exactly 2.
        return 2 == allowed;
    }

    public void saveRecord(long downloadId, String logExtra) {
        String MARK_ID = decrypt_string.decrypt(new int[]{28048, 226, 245, 225, 207, 249, 244});
        // Ids of zero or below and empty extras are ignored without writing anything.
        if (database != null && database.isOpen() && downloadId > 0 && !TextUtils.isEmpty(logExtra)) {
            try {
                JSONObject extra = new JSONObject(logExtra);
                String markValue = extra.optString(MARK_ID);
                // An extra without the mark field returns here, and that return also skips
                // cleanupExpired below.
                if (TextUtils.isEmpty(markValue)) {
                    return;
                }
                ContentValues values = new ContentValues();
                values.put(decrypt_string.decrypt(new int[]{55676, 29, 24, 35, 21, 24}), downloadId);
                values.put(MARK_ID, markValue);
                // Insert time in epoch milliseconds.
                values.put(decrypt_string.decrypt(new int[]{10350, 26, 7, 3, 11}), System.currentTimeMillis());
                database.insert(decrypt_string.decrypt(new int[]{58333, 190, 177, 180, 190, 182, 130, 184, 171, 184, 179, 169}), null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when parsing or inserting threw above. cleanupExpired parses the extra
            // again and swallows its own errors.
            cleanupExpired(downloadId, logExtra);
        }
    }

    public boolean hasRecord(long downloadId, String logExtra) {
        String MARK_ID = decrypt_string.decrypt(new int[]{63513, 107, 124, 104, 70, 112, 125});
        if (database != null && database.isOpen() && downloadId > 0 && !TextUtils.isEmpty(logExtra)) {
            String markValue;
            Cursor cursor = null;
            boolean result = false;
            try {
                JSONObject extra = new JSONObject(logExtra);
                markValue = extra.optString(MARK_ID);
                // With no mark, nothing can match, so false is returned without querying.
                if (TextUtils.isEmpty(markValue)) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            String WHERE_TIME = decrypt_string.decrypt(new int[]{63090, 6, 27, 31, 23, 82, 76, 82, 77, 82, 51, 60, 54, 82, 19, 22, 45, 27, 22, 82, 79, 82, 77, 82, 51, 60, 54, 82, 0, 23, 3, 45, 27, 22, 82, 79, 82, 77});
            // The cutoff is now minus 1,209,600,000 ms (14 × 24 × 60 × 60 × 1000). The array order
            // must match the three placeholders: cutoff, id, mark.
            String[] timeString = new String[]{String.valueOf(System.currentTimeMillis() - 14 * 24 * 60 * 60 * 1000L), String.valueOf(downloadId), markValue};
            try {
                cursor = database.query(decrypt_string.decrypt(new int[]{6571, 200, 199, 194, 200, 192, 244, 206, 221, 206, 197, 223}), AdDatabaseHelper.columns, WHERE_TIME, timeString, null, null, null, null);
                // Any matching row counts as a record. A query error leaves result false.
                result = cursor.getCount() > 0;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The close sits in finally so the cursor is released even when query or getCount
                // throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
        return false;
    }

    private void cleanupExpired(long downloadId, String logExtra) {
        String MARK_ID = decrypt_string.decrypt(new int[]{59545, 235, 252, 232, 198, 240, 253});
        if (database != null && database.isOpen() && downloadId > 0 && !TextUtils.isEmpty(logExtra)) {
            try {
                JSONObject extra = new JSONObject(logExtra);
                String markValue = extra.optString(MARK_ID);
                if (TextUtils.isEmpty(markValue)) {
                    return;
                }

                String WHERE_TIME = decrypt_string.decrypt(new int[]{800, 84, 73, 77, 69, 0, 28, 0, 31, 0, 97, 110, 100, 0, 65, 68, 127, 73, 68, 0, 29, 0, 31, 0, 97, 110, 100, 0, 82, 69, 81, 127, 73, 68, 0, 29, 0, 31});
                // Same three arguments in the same order as in hasRecord, each side computing its
                // cutoff from its own call time.
                String[] timeString = new String[]{String.valueOf(System.currentTimeMillis() - 14 * 24 * 60 * 60 * 1000L), String.valueOf(downloadId), markValue};
                database.delete(decrypt_string.decrypt(new int[]{22933, 246, 249, 252, 246, 254, 202, 240, 227, 240, 251, 225}), WHERE_TIME, timeString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
