/*
 * Opens and maintains a SQLite database that holds one cache table. Every constructor funnels into
 * SQLiteOpenHelper, and the defaults are the application context, a fixed database name and schema
 * version 4. onCreate builds the table from SQL assembled out of string fragments returned by
 * decrypt_string. A version change in either direction drops the table and recreates it empty
 * instead of migrating rows. Errors while creating or dropping are logged rather than thrown, so
 * opening the database carries on past them.
 */
package com.vivo.mobilead.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;

public class CacheDbHelper extends SQLiteOpenHelper {

    public CacheDbHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    /**
     * Switches to the application context so the helper keeps no reference to a shorter-lived
     * context, then chains through the two-argument constructor to version 4.
     */
    public CacheDbHelper(Context context) {
        this(context.getApplicationContext(), decrypt_string.decrypt(new int[]{6514, 4, 27, 4, 29, 29, 2, 23, 28, 19, 22, 1, 22, 25, 92, 22, 16}));
    }

    public CacheDbHelper(Context context, String name) {
        // Version 4 is the default schema version: raising it makes existing databases run
        // onUpgrade and lowering it runs onDowngrade, and both wipe the cache table.
        this(context, name, 4);
    }

    public CacheDbHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    /**
     * Concatenates fixed fragments around the table name into one statement; part6 is used four
     * times and part14 twice, so editing either one changes every place it appears.
     */
    private String buildCreateSql(String tableName) {
        String part1 = decrypt_string.decrypt(new int[]{59366, 165, 180, 163, 167, 178, 163, 198, 178, 167, 164, 170, 163, 198, 175, 160, 198, 168, 169, 178, 198, 163, 190, 175, 181, 178, 181, 198});
        String part2 = decrypt_string.decrypt(new int[]{47234, 162, 170});
        String part3 = decrypt_string.decrypt(new int[]{28276, 29, 16});
        String part4 = decrypt_string.decrypt(new int[]{22862, 110, 7, 0, 26, 11, 9, 11, 28, 110, 30, 28, 7, 3, 15, 28, 23, 110, 5, 11, 23, 110, 15, 27, 26, 1, 7, 0, 13, 28, 11, 3, 11, 0, 26, 98});
        String part5 = decrypt_string.decrypt(new int[]{51849, 252, 251, 229});
        String part6 = decrypt_string.decrypt(new int[]{60954, 58, 78, 95, 66, 78, 54});
        String part7 = decrypt_string.decrypt(new int[]{31713, 130, 142, 142, 145});
        String part8 = decrypt_string.decrypt(new int[]{2011, 251, 173, 186, 169, 184, 179, 186, 169, 128, 233, 235, 134, 247});
        String part9 = decrypt_string.decrypt(new int[]{20670, 221, 204, 219, 223, 202, 219, 225, 202, 215, 211, 219});
        String part10 = decrypt_string.decrypt(new int[]{36114, 50, 94, 93, 92, 85, 62});
        String part11 = decrypt_string.decrypt(new int[]{12890, 40, 63, 43, 19, 62});
        String part12 = decrypt_string.decrypt(new int[]{29926, 150, 137, 149, 175, 130});
        String part13 = decrypt_string.decrypt(new int[]{31036, 80, 89, 74, 89, 80});
        String part14 = decrypt_string.decrypt(new int[]{8600, 184, 241, 246, 236, 180});
        return part1 + tableName + part2 + part3 + part4 + part5 + part6 + part7 + part8 + part9 + part10 + part11 + part6 + part12 + part6 + part13 + part14 + decrypt_string.decrypt(new int[]{29977, 109, 113, 112, 107, 125, 70, 107, 124, 105, 118, 107, 109}) + part14 + decrypt_string.decrypt(new int[]{23770, 168, 191, 187, 169, 181, 180}) + part6 + decrypt_string.decrypt(new int[]{35464, 250, 237, 248, 231, 250, 252, 215, 238, 228, 233, 239}) + decrypt_string.decrypt(new int[]{16543, 191, 233, 254, 237, 252, 247, 254, 237, 196, 174, 194, 179}) + decrypt_string.decrypt(new int[]{43146, 248, 239, 254, 248, 243, 213, 254, 227, 231, 239}) + decrypt_string.decrypt(new int[]{4142, 14, 103, 96, 122, 107, 105, 107, 124, 7, 21});
    }

    /**
     * Appends the table name directly after the fixed prefix with no quoting, so the name must
     * work as a bare identifier.
     */
    private String buildDropSql(String tableName) {
        String prefix = decrypt_string.decrypt(new int[]{40698, 190, 168, 181, 170, 218, 174, 187, 184, 182, 191, 218, 179, 188, 218, 191, 162, 179, 169, 174, 169, 218});
        return prefix + tableName;
    }

    /**
     * Any exception from execSQL is caught and logged with its message here, so onCreate's own
     * catch sees only failures outside this call.
     */
    private void createTables(SQLiteDatabase db) {
        String table = decrypt_string.decrypt(new int[]{13459, 229, 250, 229, 252, 204, 225, 246, 227, 252, 225, 231, 204, 230, 225, 255});
        try {
            String sql = buildCreateSql(table);
            db.execSQL(sql);
        } catch (Exception e) {
            StringBuilder message = new StringBuilder();
            message.append(decrypt_string.decrypt(new int[]{50124, 175, 190, 169, 173, 184, 169, 236, 184, 173, 174, 160, 169, 236, 170, 173, 165, 160, 169, 168, 246, 236}));
            message.append(e.getMessage());
            VADLog.e(decrypt_string.decrypt(new int[]{3928, 28, 26, 16, 61, 52, 40, 61, 42}), message.toString());
        }
    }

    private void dropTables(SQLiteDatabase db) {
        // This table name comes from its own decrypt call and must name the same table that
        // createTables builds, or a version change would not rebuild the existing table.
        String table = decrypt_string.decrypt(new int[]{25766, 208, 207, 208, 201, 249, 212, 195, 214, 201, 212, 210, 249, 211, 212, 202});
        try {
            String sql = buildDropSql(table);
            db.execSQL(sql);
        } catch (Exception e) {
            StringBuilder message = new StringBuilder();
            message.append(decrypt_string.decrypt(new int[]{34867, 87, 65, 92, 67, 19, 71, 82, 81, 95, 86, 19, 85, 82, 90, 95, 86, 87, 9, 19}));
            message.append(e.getMessage());
            VADLog.e(decrypt_string.decrypt(new int[]{18466, 102, 96, 106, 71, 78, 82, 71, 80}), message.toString());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createTables(db);
        } catch (Exception e) {
            StringBuilder message = new StringBuilder();
            message.append(decrypt_string.decrypt(new int[]{22067, 92, 93, 112, 65, 86, 82, 71, 86, 19, 118, 75, 80, 86, 67, 71, 90, 92, 93, 29, 29, 29}));
            message.append(e);
            VADLog.e(decrypt_string.decrypt(new int[]{52438, 146, 148, 158, 179, 186, 166, 179, 164}), message.toString());
        }
    }

    /**
     * 版本降低时删除表，之后在onCreate()中重新建表
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper's default onDowngrade throws, so this override lets an older schema
        // version open by discarding the cached rows; the drop must run before onCreate so the
        // table is rebuilt with the current definition.
        if (newVersion < oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade is handled the same way whatever the gap between versions: drop, then
        // recreate empty, so no stored rows survive a version bump.
        if (newVersion > oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }
}
