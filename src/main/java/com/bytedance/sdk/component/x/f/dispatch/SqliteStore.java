/*
 * Persists CacheRecord objects through ContentProviderHelper rather than opening a database
 * directly. Each CacheStore method builds a table name and column names from decoded strings. It
 * passes them to the helper's query, insert, update or delete, together with the context and
 * RequestInfo captured at construction. A record maps to one row holding its id, url, a fillMacros
 * flag stored as 1 or 0, and its retry count. Updates and deletes match rows by the record's id,
 * while createTableSql supplies the schema text separately as a static call.
 */
package com.bytedance.sdk.component.x.f.dispatch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bytedance.sdk.component.event.api.RequestInfo;
import com.bytedance.sdk.component.cache.provider.ContentProviderHelper;
import com.common.decrypt_string;

import java.util.LinkedList;
import java.util.List;

public class SqliteStore implements CacheStore {

    private Context context;
    private RequestInfo config;

    /**
     * Context and configuration both come from the same RequestInfo and are forwarded on every
     * provider call.
     */
    public SqliteStore(RequestInfo requestInfo) {
        this.context = requestInfo.getContext();
        this.config = requestInfo;
    }

    @Override
    public List<CacheRecord> loadAll() {
        String tableName = decrypt_string.decrypt(new int[]{56986, 238, 232, 251, 249, 241, 239, 232, 246});
        List<CacheRecord> list = new LinkedList<>();
        // Projection, selection and sort arguments are all null, so every row of the table is
        // requested; a null cursor yields an empty list.
        Cursor cursor = ContentProviderHelper.query(context, tableName, null, null, null, null, null, null, config);
        if (cursor != null) {
            // Reading stops at the first row that fails; rows read so far are kept.
            try {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{18268, 53, 56})));
                    String url = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{54921, 252, 251, 229})));
                    // The stored integer reads back as true for any positive value, which matches
                    // insert and update writing 1 or 0.
                    boolean fillMacros = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{61022, 44, 59, 46, 50, 63, 61, 59, 54, 49, 50, 58, 59, 44}))) > 0;
                    int retryCount = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{12590, 92, 75, 90, 92, 87})));
                    list.add(new CacheRecord(id, url, fillMacros, retryCount));
                }
            } catch (Throwable ignored) {
            }
            // Closing sits after the try so the cursor is released whether the loop finished or
            // stopped on an exception.
            cursor.close();
        }
        return list;
    }

    @Override
    public void insert(CacheRecord record) {
        String tableName = decrypt_string.decrypt(new int[]{25584, 132, 130, 145, 147, 155, 133, 130, 156});
        ContentValues contentValues = new ContentValues();
        contentValues.put(decrypt_string.decrypt(new int[]{51389, 212, 217}), record.getId());
        contentValues.put(decrypt_string.decrypt(new int[]{21604, 17, 22, 8}), record.getUrl());
        // The boolean is written as an Integer 1 or 0, which loadAll turns back into a boolean
        // with a greater-than-zero test.
        contentValues.put(decrypt_string.decrypt(new int[]{9158, 180, 163, 182, 170, 167, 165, 163, 174, 169, 170, 162, 163, 180}), Integer.valueOf(record.shouldFillMacros() ? 1 : 0));
        contentValues.put(decrypt_string.decrypt(new int[]{25790, 204, 219, 202, 204, 199}), record.getRetryCount());
        ContentProviderHelper.insert(context, tableName, contentValues, config);
    }

    @Override
    public void update(CacheRecord record) {
        String tableName = decrypt_string.decrypt(new int[]{28473, 77, 75, 88, 90, 82, 76, 75, 85});
        ContentValues contentValues = new ContentValues();
        contentValues.put(decrypt_string.decrypt(new int[]{11537, 120, 117}), record.getId());
        contentValues.put(decrypt_string.decrypt(new int[]{4380, 105, 110, 112}), record.getUrl());
        contentValues.put(decrypt_string.decrypt(new int[]{40695, 133, 146, 135, 155, 150, 148, 146, 159, 152, 155, 147, 146, 133}), Integer.valueOf(record.shouldFillMacros() ? 1 : 0));
        contentValues.put(decrypt_string.decrypt(new int[]{55664, 2, 21, 4, 2, 9}), record.getRetryCount());
        // All four columns are rewritten, id included, and the row is chosen by a decoded
        // selection with the record's id as its only argument. If no row matches, nothing is
        // inserted.
        ContentProviderHelper.update(context, tableName, contentValues, decrypt_string.decrypt(new int[]{22139, 18, 31, 70, 68}), new String[]{record.getId()}, config);
    }

    @Override
    public void delete(CacheRecord record) {
        // Deletes by id using a decoded selection as update does; no other field of the record is
        // consulted.
        ContentProviderHelper.delete(context, decrypt_string.decrypt(new int[]{55967, 235, 237, 254, 252, 244, 234, 237, 243}), decrypt_string.decrypt(new int[]{60750, 39, 42, 115, 113}), new String[]{record.getId()}, config);
    }

    /**
     * Builds the table-creation statement by joining decoded fragments in this order, since
     * reordering them changes the statement text. It is static and touches no instance state.
     */
    public static String createTableSql() {
        return decrypt_string.decrypt(new int[]{33154, 193, 208, 199, 195, 214, 199, 162, 214, 195, 192, 206, 199, 162, 203, 196, 162, 204, 205, 214, 162, 199, 218, 203, 209, 214, 209, 162})
                + decrypt_string.decrypt(new int[]{41720, 140, 138, 153, 155, 147, 141, 138, 148})
                + decrypt_string.decrypt(new int[]{53858, 66, 74, 61, 11, 6, 66, 43, 44, 54, 39, 37, 39, 48, 66, 50, 48, 43, 47, 35, 48, 59, 66, 41, 39, 59, 66, 35, 55, 54, 45, 43, 44, 33, 48, 39, 47, 39, 44, 54, 78})
                + decrypt_string.decrypt(new int[]{8087, 254, 243})
                + decrypt_string.decrypt(new int[]{1212, 156, 232, 249, 228, 232, 156, 233, 242, 245, 237, 233, 249, 144})
                + decrypt_string.decrypt(new int[]{43930, 239, 232, 246})
                + decrypt_string.decrypt(new int[]{3527, 231, 147, 130, 159, 147, 231, 235})
                + decrypt_string.decrypt(new int[]{63733, 135, 144, 133, 153, 148, 150, 144, 157, 154, 153, 145, 144, 135})
                + decrypt_string.decrypt(new int[]{31189, 245, 156, 155, 129, 144, 146, 144, 135, 245, 177, 176, 179, 180, 160, 185, 161, 245, 229, 249, 245})
                + decrypt_string.decrypt(new int[]{39181, 127, 104, 121, 127, 116})
                + decrypt_string.decrypt(new int[]{49380, 196, 173, 170, 176, 161, 163, 161, 182, 196, 128, 129, 130, 133, 145, 136, 144, 196, 212})
                + decrypt_string.decrypt(new int[]{47483, 82});
    }
}
