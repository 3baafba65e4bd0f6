package com.ralnevan.insight.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralnevan.insight.database.model.EventRecord;
import com.ralnevan.insight.fileutil.InsightLogger;
import com.common.decrypt_string;

import java.util.HashMap;

/**
 * Stores event records keyed by their key field, skipping any key already present.
 */
public class EventTable extends AbstractTable<EventRecord> {
    public EventTable() {
        super(decrypt_string.decrypt(new int[]{24787, 183, 166, 163, 191, 186, 176, 178, 167, 182, 191, 188, 180}));
    }

    @Override
    protected ContentValues toContentValues(EventRecord event) {
        ContentValues values = new ContentValues();
        values.put(decrypt_string.decrypt(new int[]{47217, 1, 16, 5, 25}), event.key);
        values.put(decrypt_string.decrypt(new int[]{64000, 105, 110, 115, 101, 114, 116, 95, 116, 105, 109, 101}), event.timestamp);
        return values;
    }

    @Override
    protected HashMap<String, String> getColumns() {
        // Four columns are declared here, three of them with the same type string.
        HashMap<String, String> columns = new HashMap<>();
        columns.put(decrypt_string.decrypt(new int[]{61729, 81, 64, 85, 73}), decrypt_string.decrypt(new int[]{30749, 73, 88, 69, 73}));
        columns.put(decrypt_string.decrypt(new int[]{42337, 8, 15, 18, 4, 19, 21, 62, 21, 8, 12, 4}), decrypt_string.decrypt(new int[]{16793, 208, 215, 205, 220, 222, 220, 203}));
        columns.put(decrypt_string.decrypt(new int[]{18759, 34, 63, 51, 118}), decrypt_string.decrypt(new int[]{30749, 73, 88, 69, 73}));
        columns.put(decrypt_string.decrypt(new int[]{14333, 152, 133, 137, 207}), decrypt_string.decrypt(new int[]{30749, 73, 88, 69, 73}));
        return columns;
    }

    @Override
    public void insert(SQLiteDatabase db, EventRecord record) {
        String column = decrypt_string.decrypt(new int[]{42391, 200, 254, 243});
        if (record == null) {
            return;
        }
        // A null or empty key makes hasRecord return false, so such records are inserted without
        // any duplicate check.
        if (!hasRecord(db, record.key)) {
            super.insert(db, record);

            try {
                StringBuilder sql = new StringBuilder(decrypt_string.decrypt(new int[]{15086, 138, 139, 130, 139, 154, 139, 206, 136, 156, 129, 131, 206}))
                        .append(tableName)
                        .append(decrypt_string.decrypt(new int[]{39921, 209, 134, 153, 148, 131, 148, 209}))
                        .append(column)
                        .append(decrypt_string.decrypt(new int[]{26924, 12, 69, 66, 12, 4, 95, 73, 64, 73, 79, 88, 12}))
                        .append(column)
                        .append(decrypt_string.decrypt(new int[]{48891, 219, 157, 137, 148, 150, 219}))
                        .append(tableName)
                        .append(decrypt_string.decrypt(new int[]{59611, 251, 180, 169, 191, 190, 169, 251, 185, 162, 251}))
                        .append(decrypt_string.decrypt(new int[]{20023, 94, 89, 68, 82, 69, 67, 104, 67, 94, 90, 82}))
                        .append(decrypt_string.decrypt(new int[]{59398, 38, 98, 99, 117, 101, 38, 106, 111, 107, 111, 114, 38, 55, 54, 54, 54, 38, 105, 96, 96, 117, 99, 114, 38}))
                        .append(500)
                        .append(decrypt_string.decrypt(new int[]{55321, 48}));
                db.execSQL(sql.toString());
            } catch (Exception e) {
                InsightLogger.logWarnThrowable(e);
            }
        }
    }

    /**
     * Queries the table with one selection argument bound to key and reports whether any row
     * matched. For example, a key already stored once gives count 1 and returns true. A null
     * database, an empty key or a query exception all return false, because count stays 0.
     */
    public boolean hasRecord(SQLiteDatabase db, String key) {
        int count = 0;
        if (db != null && !TextUtils.isEmpty(key)) {
            try {
                Cursor cursor = db.query(tableName, null, decrypt_string.decrypt(new int[]{52176, 160, 177, 164, 184, 237, 239}), new String[]{key}, null, null, null);
                count = cursor.getCount();
                cursor.close();
            } catch (Throwable e) {
                InsightLogger.logWarnThrowable(e);
            }
            return count > 0;
        }
        return false;
    }
}
