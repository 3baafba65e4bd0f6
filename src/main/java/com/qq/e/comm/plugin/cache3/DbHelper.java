/*
 * Single SQLite helper for one database file at schema version 2, holding two named RecordStore
 * tables whose factories turn a row's id and item string into records through codecs. On creation
 * all tables are created in one transaction. On any version change, up or down, all tables are
 * dropped and then recreated, so stored rows are discarded. initAll hands this helper to each
 * store, and the getters look stores up by the name registered in the constructor.
 */
package com.qq.e.comm.plugin.cache3;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.storage.DatabaseContextWrapper;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.HashMap;
import java.util.Map;

class DbHelper extends SQLiteOpenHelper {
    private static volatile DbHelper instance;
    private Map<String, RecordStore> tables;

    private DbHelper(Context context) {
        // The version number 2 is what triggers the drop-and-recreate path on databases created at
        // another version.
        super(new DatabaseContextWrapper(context), decrypt_string.decrypt(new int[]{21775, 104, 107, 123, 80, 124, 123, 110, 123, 33, 107, 109}), null, 2);
        tables = new HashMap<String, RecordStore>(5);
        // Each factory is bound to its table so a store can rebuild its own record type from a
        // row.
        RecordStore.RecordFactory<EventRecord> recordFactory = new RecordStore.RecordFactory<EventRecord>() {
            @Override
            public EventRecord fromRow(int id, String items) {
                return ReportItemCodec.create(id, items);
            }
        };
        String eventTableName = decrypt_string.decrypt(new int[]{32008, 109, 126, 109, 102, 124});
        tables.put(eventTableName, new RecordStore<EventRecord>(eventTableName, recordFactory));
        RecordStore.RecordFactory<ReportRecord> reportFactory = new RecordStore.RecordFactory<ReportRecord>() {
            @Override
            public ReportRecord fromRow(int id, String items) {
                return ReportRecordCodec.create(id, items);
            }
        };
        String reportTableName = decrypt_string.decrypt(new int[]{59499, 27, 14, 25, 13, 4, 25, 6, 10, 5, 8, 14});
        tables.put(reportTableName, new RecordStore<ReportRecord>(reportTableName, reportFactory));
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is used, and
     * later contexts are ignored.
     */
    public static DbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    instance = new DbHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createAll(db);
    }

    /**
     * A null database is logged and skipped; if any store fails, the transaction ends without
     * being marked successful, so all creates roll back, and the error is logged rather than
     * rethrown.
     */
    private void createAll(SQLiteDatabase db) {
        if (db == null) {
            Logger2.log(decrypt_string.decrypt(new int[]{38696, 102, 71, 8, 91, 92, 73, 92, 8, 76, 74, 9}));
            return;
        }
        try {
            db.beginTransaction();
            for (RecordStore record : tables.values()) {
                record.create(db);
            }
            db.setTransactionSuccessful();
            Logger2.log(decrypt_string.decrypt(new int[]{53214, 157, 172, 187, 191, 170, 187, 254, 173, 170, 191, 170, 254, 186, 188, 254, 173, 171, 189, 189, 187, 173, 173})
                    , new Object[0]);
        } catch (Throwable e) {
            Logger2.log(decrypt_string.decrypt(new int[]{2151, 36, 21, 2, 6, 19, 2, 71, 20, 19, 6, 19, 71, 19, 6, 5, 11, 2, 71, 1, 6, 14, 11, 2, 3, 70}), e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // createAll runs whether or not the drop succeeded.
        upgradeAll(db); // 升级采用先删除再重建的方式
        createAll(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradeAll(db); // 降级同样先删除再重建
        createAll(db);
    }

    /**
     * Drops are all-or-nothing in one transaction, with the same null and failure handling as
     * createAll.
     */
    private void upgradeAll(SQLiteDatabase db) {
        if (db == null) {
            Logger2.log(decrypt_string.decrypt(new int[]{57967, 33, 0, 79, 28, 27, 14, 27, 79, 11, 13, 78}));
            return;
        }
        try {
            db.beginTransaction();
            for (RecordStore record : tables.values()) {
                record.drop(db);
            }
            db.setTransactionSuccessful();
            Logger2.log(decrypt_string.decrypt(new int[]{64422, 226, 212, 201, 214, 134, 213, 210, 199, 210, 134, 194, 196, 134, 213, 211, 197, 197, 195, 213, 213})
                    , new Object[0]);
        } catch (Throwable e) {
            Logger2.log(decrypt_string.decrypt(new int[]{29048, 60, 10, 23, 8, 88, 11, 12, 25, 12, 88, 12, 25, 26, 20, 29, 88, 30, 25, 17, 20, 29, 28, 89}), e);
        } finally {
            db.endTransaction();
        }
    }

    RecordStore getEventTable() {
        // The name must equal the one registered in the constructor, otherwise null is returned.
        return tables.get(decrypt_string.decrypt(new int[]{2655, 58, 41, 58, 49, 43}));
    }

    RecordStore getReportTable() {
        return tables.get(decrypt_string.decrypt(new int[]{54825, 89, 76, 91, 79, 70, 91, 68, 72, 71, 74, 76}));
    }

    /**
     * Stores are opened in HashMap iteration order, which is not fixed.
     */
    public void initAll() {
        for (RecordStore record : tables.values()) {
            record.open(this);
        }
    }
}
