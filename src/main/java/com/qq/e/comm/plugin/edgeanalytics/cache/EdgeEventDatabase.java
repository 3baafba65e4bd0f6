/*
 * A singleton SQLite helper stores analytics data locally, with a fixed set of tables plus
 * callers' raw SQL and table names. Writers insert single records, report events or arrays of JSON
 * rows, and readers run raw SQL that comes back as a JSONArray of row objects. Rows are removed by
 * an explicit where clause or by per-table day retention. Each public operation catches Throwable,
 * logs it and returns -1 or an empty array instead of throwing. Schema version 2 is built fresh in
 * onCreate, and a version 1 file is migrated by createSchema.
 */
package com.qq.e.comm.plugin.edgeanalytics.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.storage.DatabaseContextWrapper;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.LogUtil;
import com.qq.ads.comm.plugin.util.TimeUtil;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every data method opens the database lazily through getWritableDatabase or getReadableDatabase,
 * so creation and upgrade errors surface inside those methods' catch blocks.
 */
public class EdgeEventDatabase extends SQLiteOpenHelper {

    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built helper
     * to another thread.
     */
    private static volatile EdgeEventDatabase instance;

    /**
     * Private, so getInstance is the only way to obtain a helper and all callers share one
     * connection pool.
     */
    private EdgeEventDatabase(Context context) {
        // The context is wrapped before it reaches SQLiteOpenHelper, so the wrapper decides where
        // the file lives; the null factory gives default cursors and 2 is the schema version that
        // drives onCreate and onUpgrade.
        super(new DatabaseContextWrapper(context), decrypt_string.decrypt(new int[]{10960, 181, 177, 143, 180, 177, 164, 177, 254, 180, 178}), null, 2);
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored once the
     * instance exists.
     */
    static EdgeEventDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (EdgeEventDatabase.class) {
                // Re-checked under the class lock so two threads that both saw null create only
                // one helper.
                if (instance == null) {
                    instance = new EdgeEventDatabase(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only on a database file that does not exist yet; these three statements set up the
        // full version 2 layout, so no onUpgrade step follows.
        db.execSQL(decrypt_string.decrypt(new int[]{65279, 156, 141, 154, 158, 139, 154, 223, 139, 158, 157, 147, 154, 223, 150, 153, 223, 145, 144, 139, 223, 154, 135, 150, 140, 139, 140, 223, 139, 160, 154, 137, 154, 145, 139, 140, 215, 150, 155, 223, 150, 145, 139, 154, 152, 154, 141, 223, 143, 141, 150, 146, 158, 141, 134, 223, 148, 154, 134, 223, 158, 138, 139, 144, 150, 145, 156, 141, 154, 146, 154, 145, 139, 211, 158, 150, 155, 223, 139, 154, 135, 139, 211, 158, 155, 139, 223, 150, 145, 139, 154, 152, 154, 141, 211, 143, 150, 155, 223, 139, 154, 135, 139, 211, 139, 150, 155, 223, 139, 154, 135, 139, 211, 154, 150, 155, 223, 150, 145, 139, 154, 152, 154, 141, 223, 145, 144, 139, 223, 145, 138, 147, 147, 211, 154, 141, 156, 223, 150, 145, 139, 154, 152, 154, 141, 211, 154, 145, 156, 223, 150, 145, 139, 154, 152, 154, 141, 211, 143, 139, 223, 150, 145, 139, 154, 152, 154, 141, 211, 141, 139, 223, 150, 145, 139, 154, 152, 154, 141, 211, 156, 139, 223, 150, 145, 139, 154, 152, 154, 141, 211, 139, 154, 150, 155, 223, 139, 154, 135, 139, 211, 139, 140, 223, 150, 145, 139, 154, 152, 154, 141, 223, 145, 144, 139, 223, 145, 138, 147, 147, 211, 145, 139, 223, 150, 145, 139, 154, 152, 154, 141, 223, 145, 144, 139, 223, 145, 138, 147, 147, 211, 143, 141, 150, 155, 223, 139, 154, 135, 139, 211, 158, 155, 154, 135, 139, 223, 139, 154, 135, 139, 211, 137, 155, 223, 150, 145, 139, 154, 152, 154, 141, 223, 145, 144, 139, 223, 145, 138, 147, 147, 223, 155, 154, 153, 158, 138, 147, 139, 223, 207, 211, 154, 135, 139, 141, 158, 223, 139, 154, 135, 139, 214}));
        db.execSQL(decrypt_string.decrypt(new int[]{33314, 65, 80, 71, 67, 86, 71, 2, 86, 67, 64, 78, 71, 2, 75, 68, 2, 76, 77, 86, 2, 71, 90, 75, 81, 86, 81, 2, 86, 125, 67, 69, 69, 10, 75, 70, 2, 75, 76, 86, 71, 69, 71, 80, 2, 82, 80, 75, 79, 67, 80, 91, 2, 73, 71, 91, 2, 67, 87, 86, 77, 75, 76, 65, 80, 71, 79, 71, 76, 86, 14, 67, 70, 86, 2, 75, 76, 86, 71, 69, 71, 80, 14, 82, 75, 70, 2, 86, 71, 90, 86, 14, 71, 75, 70, 2, 75, 76, 86, 71, 69, 71, 80, 2, 76, 77, 86, 2, 76, 87, 78, 78, 14, 71, 80, 65, 2, 75, 76, 86, 71, 69, 71, 80, 14, 71, 76, 65, 2, 75, 76, 86, 71, 69, 71, 80, 14, 82, 86, 2, 75, 76, 86, 71, 69, 71, 80, 14, 80, 86, 2, 75, 76, 86, 71, 69, 71, 80, 14, 65, 86, 2, 75, 76, 86, 71, 69, 71, 80, 14, 86, 71, 75, 70, 2, 86, 71, 90, 86, 14, 86, 81, 2, 75, 76, 86, 71, 69, 71, 80, 2, 76, 77, 86, 2, 76, 87, 78, 78, 14, 84, 67, 19, 2, 75, 76, 86, 71, 69, 71, 80, 2, 76, 77, 86, 2, 76, 87, 78, 78, 2, 70, 71, 68, 67, 87, 78, 86, 2, 18, 14, 84, 67, 16, 2, 75, 76, 86, 71, 69, 71, 80, 2, 76, 77, 86, 2, 76, 87, 78, 78, 2, 70, 71, 68, 67, 87, 78, 86, 2, 18, 14, 76, 86, 2, 75, 76, 86, 71, 69, 71, 80, 2, 76, 77, 86, 2, 76, 87, 78, 78, 14, 82, 80, 75, 70, 2, 86, 71, 90, 86, 14, 67, 70, 71, 90, 86, 2, 86, 71, 90, 86, 14, 84, 70, 2, 75, 76, 86, 71, 69, 71, 80, 2, 76, 77, 86, 2, 76, 87, 78, 78, 2, 70, 71, 68, 67, 87, 78, 86, 2, 18, 14, 71, 90, 86, 80, 67, 2, 86, 71, 90, 86, 11}));
        db.execSQL(decrypt_string.decrypt(new int[]{5410, 65, 80, 71, 67, 86, 71, 2, 86, 67, 64, 78, 71, 2, 75, 68, 2, 76, 77, 86, 2, 71, 90, 75, 81, 86, 81, 2, 86, 125, 80, 71, 81, 87, 78, 86, 81, 10, 75, 70, 2, 75, 76, 86, 71, 69, 71, 80, 2, 82, 80, 75, 79, 67, 80, 91, 2, 73, 71, 91, 2, 67, 87, 86, 77, 75, 76, 65, 80, 71, 79, 71, 76, 86, 14, 73, 2, 86, 71, 90, 86, 14, 84, 2, 86, 71, 90, 86, 14, 82, 74, 2, 86, 71, 90, 86, 14, 86, 81, 2, 75, 76, 86, 71, 69, 71, 80, 2, 76, 77, 86, 2, 76, 87, 78, 78, 14, 71, 90, 86, 80, 67, 2, 86, 71, 90, 86, 11}));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a version 1 file gets migrated; any other old version is left as it is, even though
        // the helper still records the new version number.
        if (oldVersion == 1) {
            createSchema(db);
        }
    }

    /**
     * Writes one row of four values and returns the new row ID cast to int, or -1 when insert
     * reports a failure or anything throws.
     */
    int insertRecord(String columnTaskID, String text, String columnKey, long columnCreateTime) {
        String tag = decrypt_string.decrypt(new int[]{35145, 14, 13, 29, 12, 8, 4, 22, 13, 11});
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(decrypt_string.decrypt(new int[]{5212, 55}), columnTaskID);
            values.put(decrypt_string.decrypt(new int[]{35298, 148}), text);
            values.put(decrypt_string.decrypt(new int[]{18076, 236, 244}), columnKey);
            values.put(decrypt_string.decrypt(new int[]{62505, 93, 90}), columnCreateTime);
            // SQLiteDatabase.insert returns -1 rather than throwing on a constraint error, so that
            // value flows straight to the caller.
            long id = db.insert(decrypt_string.decrypt(new int[]{41698, 150, 189, 144, 135, 145, 151, 142, 150, 145}), null, values);
            LogUtil.log(tag, decrypt_string.decrypt(new int[]{36994, 235, 236, 241, 231, 240, 246, 162, 240, 231, 241, 247, 238, 246, 162, 235, 230, 162, 191}) + id);
            return (int) id;
        } catch (Throwable e) {
            LogUtil.log(tag, e.getMessage(), e);
        }
        return -1;
    }

    /**
     * Inserts every usable object of the array into the named table in one transaction and returns
     * the ID of the last insert attempted.
     */
    int insertJsonRows(String table, JSONArray array) {
        String tag = decrypt_string.decrypt(new int[]{53921, 230, 229, 245, 228, 224, 236, 254, 229, 227});
        int len = array.length();
        // An empty array returns -1 before the database is opened, so no empty transaction is
        // started.
        if (len <= 0) {
            return -1;
        }
        SQLiteDatabase db = null;
        long id = -1;
        try {
            db = getWritableDatabase();
            // The single transaction makes the batch atomic against thrown errors and saves a disk
            // sync per row.
            db.beginTransaction();
            LogUtil.log(tag, decrypt_string.decrypt(new int[]{13243, 210, 213, 200, 222, 201, 207, 155, 207, 218, 217, 215, 222, 155}) + table);
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                // Null entries and empty objects are skipped, for example [obj, null, obj]
                // performs two inserts and returns the second one's ID.
                if (jsonObject != null && jsonObject.length() > 0) {
                    // A row-level failure yields -1 from insert without aborting the loop, so the
                    // return value reflects only the final attempted row.
                    id = db.insert(table, null, jsonToValues(jsonObject));
                }
            }
            // Reached even when nothing was inserted, in which case the commit is empty and id is
            // still -1.
            db.setTransactionSuccessful();
            return (int) id;
        } catch (Throwable e) {
            LogUtil.log(tag, e.getMessage(), e);
            // Any throw skips setTransactionSuccessful, so endTransaction in finally rolls back
            // every row of this batch.
            return -1;
        } finally {
            if (db != null) {
                // Guarded because getWritableDatabase itself may throw before a transaction
                // exists.
                db.endTransaction();
            }
        }
    }

    /**
     * Runs caller-supplied SQL with no bind arguments and converts every row to a JSON object.
     */
    JSONArray query(String sql) {
        // Null or empty SQL gives an empty array without touching the database.
        if (TextUtils.isEmpty(sql)) {
            return new JSONArray();
        }
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            try {
                return cursorToJsonArray(cursor);
            } finally {
                // Covers exceptions thrown while converting rows; on the normal path
                // cursorToJsonArray has already closed the cursor.
                cursor.close();
            }
        } catch (Throwable e) {
            LogUtil.log(decrypt_string.decrypt(new int[]{3925, 18, 17, 1, 16, 20, 24, 10, 17, 23}), e.getMessage(), e);
            // Errors also yield an empty array, so callers cannot tell a failed query from one
            // that matched no rows.
            return new JSONArray();
        }
    }

    /**
     * whereClause is raw SQL with no bind arguments; a null clause makes SQLiteDatabase.delete
     * remove every row of the table.
     */
    int deleteRows(String table, String whereClause) {
        String tag = decrypt_string.decrypt(new int[]{40256, 7, 4, 20, 5, 1, 13, 31, 4, 2});
        int affectedRows = -1;
        try {
            // delete returns the affected-row count, so 0 means the call succeeded but nothing
            // matched, while -1 stays only for failures.
            affectedRows = getWritableDatabase().delete(table, whereClause, null);
            LogUtil.log(tag, decrypt_string.decrypt(new int[]{21121, 229, 228, 237, 228, 245, 228, 161, 227, 248, 161, 245, 224, 227, 237, 228, 161}) + table + decrypt_string.decrypt(new int[]{33433, 185}) + affectedRows);
        } catch (Throwable e) {
            LogUtil.log(tag, e.getMessage(), e);
        }
        return affectedRows;
    }

    // Clears the three tables: all rows when no retention is given, otherwise rows older than the given number of days.
    int deleteOldRecords(int[] cacheDays) {
        // All three tables are pruned in one transaction, so either every delete commits or none
        // does.
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            String[] tableNames = new String[]{decrypt_string.decrypt(new int[]{64970, 190, 149, 175, 188, 175, 164, 190, 185}), decrypt_string.decrypt(new int[]{45655, 35, 8, 54, 48, 48}), decrypt_string.decrypt(new int[]{4569, 173, 134, 171, 188, 170, 172, 181, 173, 170})};
            // A null or empty array means no retention is configured, so every row goes.
            if (cacheDays == null || cacheDays.length <= 0) {
                for (int i = 0; i < 3; i++) {
                    db.delete(tableNames[i], null, null);
                }
            } else {
                // cacheDays[i] pairs with tableNames[i]; extra entries are ignored and tables past
                // a short array are left untouched.
                int len = Math.min(cacheDays.length, tableNames.length);
                for (int i = 0; i < len; i++) {
                    // A zero or negative entry skips its table, so those rows are kept.
                    if (cacheDays[i] > 0) {
                        // The cutoff comes from TimeUtil.dayStartMillis(1 - days) appended to a
                        // fixed prefix, for example 7 days passes -6.
                        String whereClause = decrypt_string.decrypt(new int[]{57496, 236, 235, 164}) + TimeUtil.dayStartMillis(1 - cacheDays[i]);
                        db.delete(tableNames[i], whereClause, null);
                    }
                }
            }
            db.setTransactionSuccessful();
            return 0;
        } catch (Throwable e) {
            LogUtil.log(decrypt_string.decrypt(new int[]{352, 39, 36, 52, 37, 33, 45, 63, 36, 34}), e.getMessage(), e);
            // On failure the transaction ends uncommitted, so no table is partly pruned.
            return -1;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * Maps the event to column values and inserts it, returning the row ID or -1.
     */
    int insertEvent(ReportEvent reportEvent) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // toValues runs inside this try, so a null in the plugin network-info chain is caught
            // here and returns -1.
            return (int) db.insert(decrypt_string.decrypt(new int[]{8273, 37, 14, 52, 39, 52, 63, 37, 34}), null, toValues(reportEvent));
        } catch (Throwable e) {
            LogUtil.log(decrypt_string.decrypt(new int[]{29255, 0, 3, 19, 2, 6, 10, 24, 3, 5}), e.getMessage(), e);
        }
        return -1;
    }

    /**
     * Columns that are not put here are left to the table's defaults on insert.
     */
    private ContentValues toValues(ReportEvent reportEvent) {
        ContentValues result = new ContentValues();
        result.put(decrypt_string.decrypt(new int[]{22312, 77, 65, 76}), reportEvent.getId());
        result.put(decrypt_string.decrypt(new int[]{34206, 251, 236, 253}), reportEvent.getEventType());
        result.put(decrypt_string.decrypt(new int[]{3848, 109, 102, 107}), reportEvent.getEventCode());
        // The stored time is when the row is written, not when the event happened.
        result.put(decrypt_string.decrypt(new int[]{62903, 195, 196}), System.currentTimeMillis());
        ReportParams reportParams = reportEvent.getReportParams();
        // Without report params only the event ID, type, code, write time, network type and extras
        // are stored.
        if (reportParams != null) {
            result.put(decrypt_string.decrypt(new int[]{25581, 157, 153}), reportParams.getAdType());
            result.put(decrypt_string.decrypt(new int[]{29572, 246, 240}), reportParams.getSubType());
            result.put(decrypt_string.decrypt(new int[]{56895, 92, 75}), reportParams.getPosType());
            result.put(decrypt_string.decrypt(new int[]{14877, 124, 116, 121}), reportParams.getPosId());
            result.put(decrypt_string.decrypt(new int[]{64308, 85, 80, 64}), reportParams.getChannel());
            result.put(decrypt_string.decrypt(new int[]{49525, 5, 28, 17}), reportParams.getRequestId());
            result.put(decrypt_string.decrypt(new int[]{29681, 133, 152, 149}), reportParams.getTraceId());
            result.put(decrypt_string.decrypt(new int[]{17597, 201, 216, 212, 217}), reportParams.getTemplateId());
            AdInfo adInfo = reportParams.getAdInfo();
            // Ad-specific columns are filled only when the params carry ad info.
            if (adInfo != null) {
                result.put(decrypt_string.decrypt(new int[]{16316, 204, 206, 213, 216}), adInfo.getTrackingUrl());
                result.put(decrypt_string.decrypt(new int[]{4831, 169, 187}), adInfo.getSize());
                result.put(decrypt_string.decrypt(new int[]{4557, 172, 169, 168, 181, 185}), adInfo.getCacheKey());
            }
        }
        // Each call reads the network type through the plugin manager chain, so the value reflects
        // the connection at insert time.
        result.put(decrypt_string.decrypt(new int[]{61729, 79, 85}), PluginManager.getInstance().getPluginDirectory().getNetworkInfo().getType());
        ReportParams2 reportExtra = reportEvent.getExtra();
        if (reportExtra != null) {
            // The extra object is stored as its toString text, not as separate columns.
            result.put(decrypt_string.decrypt(new int[]{43201, 164, 185, 181, 179, 160}), reportExtra.toString());
        }
        return result;
    }

    /**
     * Only INTEGER, FLOAT and STRING columns are read. NULL and BLOB columns
     * are skipped, so a null column is left out of that row's object entirely. The cursor is
     * closed on every path that returns normally.
     */
    private static JSONArray cursorToJsonArray(Cursor cursor) {
        // A null cursor yields an empty array without any close call.
        JSONArray jsonArray = new JSONArray();
        if (cursor == null) {
            return jsonArray;
        }
        // moveToFirst is false for zero rows, giving an empty array.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return jsonArray;
        }
        do {
            JsonWrapper object = new JsonWrapper();
            int columnCount = cursor.getColumnCount();
            // Columns are keyed by cursor column name, so two result columns with the same name
            // collapse into one key of the row object.
            for (int i = 0; i < columnCount; i++) {
                String columnName = cursor.getColumnName(i);
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        object.put(columnName, cursor.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        object.put(columnName, cursor.getDouble(i));
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        object.put(columnName, cursor.getString(i));
                        break;
                }
            }
            jsonArray.put(object.getJson());
        } while (cursor.moveToNext());
        cursor.close();
        return jsonArray;
    }

    /**
     * Each JSON key is used directly as a column name, so keys must match columns of the target
     * table.
     */
    private ContentValues jsonToValues(JSONObject jsonObject) {
        ContentValues result = new ContentValues();
        Iterator<String> keyIterator = jsonObject.keys();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            // Booleans, nested objects, arrays and JSON null fail every instanceof test and are
            // dropped silently.
            Object value = jsonObject.opt(key);
            if (value instanceof Integer) {
                result.put(key, (Integer) value);
            } else if (value instanceof Long) {
                result.put(key, (Long) value);
            } else if (value instanceof String) {
                result.put(key, (String) value);
            } else if (value instanceof Float) {
                result.put(key, (Float) value);
            } else if (value instanceof Double) {
                result.put(key, (Double) value);
            }
        }
        return result;
    }

    // Brings a version 1 database up to the current schema in one transaction.
    private void createSchema(SQLiteDatabase db) {
        try {
            // Under onUpgrade this nests inside SQLiteOpenHelper's own transaction, so a failure
            // here also rolls back the version change.
            db.beginTransaction();
            String createSql = decrypt_string.decrypt(new int[]{19829, 20, 25, 1, 16, 7, 85, 1, 20, 23, 25, 16, 85, 1, 42, 16, 3, 16, 27, 1, 6, 85, 20, 17, 17, 85, 22, 26, 25, 0, 24, 27, 85, 5, 7, 28, 17, 85, 1, 16, 13, 1});
            db.execSQL(createSql);
            db.execSQL(decrypt_string.decrypt(new int[]{59052, 205, 192, 216, 201, 222, 140, 216, 205, 206, 192, 201, 140, 216, 243, 201, 218, 201, 194, 216, 223, 140, 205, 200, 200, 140, 207, 195, 192, 217, 193, 194, 140, 218, 200, 140, 197, 194, 216, 201, 203, 201, 222, 140, 194, 195, 216, 140, 194, 217, 192, 192, 140, 200, 201, 202, 205, 217, 192, 216, 140, 156}));
            db.execSQL(decrypt_string.decrypt(new int[]{63865, 24, 21, 13, 28, 11, 89, 13, 24, 27, 21, 28, 89, 13, 38, 28, 15, 28, 23, 13, 10, 89, 24, 29, 29, 89, 26, 22, 21, 12, 20, 23, 89, 24, 29, 28, 1, 13, 89, 13, 28, 1, 13}));
            db.execSQL(decrypt_string.decrypt(new int[]{38811, 250, 247, 239, 254, 233, 187, 239, 250, 249, 247, 254, 187, 239, 196, 250, 252, 252, 187, 250, 255, 255, 187, 248, 244, 247, 238, 246, 245, 187, 235, 233, 242, 255, 187, 239, 254, 227, 239}));
            db.execSQL(decrypt_string.decrypt(new int[]{57896, 73, 68, 92, 77, 90, 8, 92, 73, 74, 68, 77, 8, 92, 119, 73, 79, 79, 8, 73, 76, 76, 8, 75, 71, 68, 93, 69, 70, 8, 94, 76, 8, 65, 70, 92, 77, 79, 77, 90, 8, 70, 71, 92, 8, 70, 93, 68, 68, 8, 76, 77, 78, 73, 93, 68, 92, 8, 24}));
            db.execSQL(decrypt_string.decrypt(new int[]{36771, 194, 207, 215, 198, 209, 131, 215, 194, 193, 207, 198, 131, 215, 252, 194, 196, 196, 131, 194, 199, 199, 131, 192, 204, 207, 214, 206, 205, 131, 194, 199, 198, 219, 215, 131, 215, 198, 219, 215}));
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            LogUtil.log(decrypt_string.decrypt(new int[]{56570, 189, 190, 174, 191, 187, 183, 165, 190, 184}), e.getMessage(), e);
            // Rethrown so the upgrade fails and getWritableDatabase throws, instead of recording
            // version 2 on a half-migrated file.
            throw e;
        } finally {
            // Runs on success and failure alike; without setTransactionSuccessful it discards all
            // six statements.
            db.endTransaction();
        }
    }

    /**
     * Runs any single statement that returns no rows, returning 0 on success and -1 on error, with
     * the SQL passed to the log as a format argument.
     */
    public int execute(String sql) {
        String tag = decrypt_string.decrypt(new int[]{44315, 92, 95, 79, 94, 90, 86, 68, 95, 89});
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL(sql);
            // The SQL is logged only after execSQL succeeds, so failed statements appear only
            // through the exception log.
            LogUtil.log(tag, decrypt_string.decrypt(new int[]{48297, 204, 209, 204, 250, 248, 229, 137, 140, 218, 148}), new Object[]{sql});
            return 0;
        } catch (Throwable e) {
            LogUtil.log(tag, e.getMessage(), e);
        }
        return -1;
    }

}
