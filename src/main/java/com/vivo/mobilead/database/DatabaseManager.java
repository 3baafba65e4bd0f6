/*
 * Keeps ad records in a SQLite table behind a lazily created singleton. initialize must run first:
 * it builds the helper and a background HandlerThread. insert, update and delete only post their
 * work to that thread and return at once, and they do nothing if initialize never ran. queryAll
 * instead reads synchronously on the caller's thread. Each access pairs openDatabase with
 * closeDatabase in a finally block, and a shared counter keeps one connection open while any user
 * on either thread still holds it.
 */
package com.vivo.mobilead.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 将记录持久化到数据库中，对其进行增删改查操作
 */
public class DatabaseManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * partly built instance.
     */
    private volatile static DatabaseManager instance;

    /**
     * Shared connection, guarded by this object's lock. It is set by the first openDatabase and
     * cleared when the matching last closeDatabase closes it.
     */
    private SQLiteDatabase database;
    private Handler handler;
    private CacheDbHelper dbHelper;

    /**
     * Number of users currently holding the connection. A query on the caller thread and an insert
     * on the handler thread give 2, so the first to finish only drops it to 1 and the connection
     * stays open for the other.
     */
    private AtomicInteger openCount = new AtomicInteger();

    private HandlerThread handlerThread;

    /**
     * Creates the instance on the first call only. The inner null check stops two threads that
     * both passed the outer check from building two instances.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the application context, so the helper is tied to the application's lifetime rather
     * than to the caller's component. Each call builds a fresh helper and starts a new handler
     * thread, replacing the fields.
     */
    public void initialize(Context context) {
        synchronized (this) {
            Context applicationContext = context.getApplicationContext();
            dbHelper = new CacheDbHelper(applicationContext);
            handlerThread = new HandlerThread(decrypt_string.decrypt(new int[]{19505, 117, 115, 124, 80, 95, 86, 84, 67}));
            handlerThread.start();
            // getLooper blocks until the started thread has prepared its looper, so the handler is
            // bound to a live message queue.
            Looper looper = handlerThread.getLooper();
            handler = new Handler(looper);
        }
    }

    /**
     * Returns null when initialize has not run, without counting a user. Callers then fail on the
     * null, and their matching closeDatabase also returns early, so the counter stays balanced.
     */
    private SQLiteDatabase openDatabase() {
        synchronized (this) {
            if (dbHelper == null) {
                VADLog.w(decrypt_string.decrypt(new int[]{60572, 216, 222, 209, 253, 242, 253, 251, 249, 238}), decrypt_string.decrypt(new int[]{20627, 253, 252, 231, 179, 240, 242, 255, 255, 179, 215, 209, 222, 242, 253, 242, 244, 246, 225, 179, 250, 253, 250, 231, 179, 254, 246, 231, 251, 252, 247, 178, 178}));
                return null;
            }
            // the database is opened only by the first of the nested users
            if (openCount.incrementAndGet() == 1) {
                // If opening fails, the counter is rolled back before rethrowing. The next caller
                // is then again treated as the first and retries the open instead of receiving a
                // stale or null connection.
                try {
                    database = dbHelper.getWritableDatabase();
                } catch (RuntimeException e) {
                    openCount.decrementAndGet();
                    throw e;
                }
            }
            // Later nested callers get the connection opened by the first caller, without
            // reopening it.
            return database;
        }
    }

    /**
     * Reads every row matched by queryRecords into new AdRecord objects. Any failure, including a
     * missing helper or a missing column, is logged and the records built so far are returned. The
     * result is therefore never null, but it may be empty or partial.
     */
    public List<AdRecord> queryAll() {
        String methodInfo = decrypt_string.decrypt(new int[]{26209, 6, 4, 21, 52, 15, 50, 20, 2, 2, 51, 4, 17, 14, 19, 21, 4, 19, 51, 4, 16, 20, 4, 18, 21, 18, 65, 7, 8, 15, 0, 13, 65, 2, 13, 14, 18, 4, 65, 2, 20, 19, 18, 14, 19, 65, 4, 25, 2, 4, 17, 21, 8, 14, 15, 65, 91, 65});
        String base_tag = decrypt_string.decrypt(new int[]{18888, 140, 138, 133, 169, 166, 169, 175, 173, 186});

        Cursor cursor = null;
        List<AdRecord> recordList = new ArrayList<>();
        try {
            // With no helper, openDatabase gives null and queryRecords throws on it; the catch
            // below turns that into an empty list.
            cursor = queryRecords(openDatabase());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int retry = cursor.getInt(cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{58060, 190, 169, 184, 190, 181, 147, 184, 165, 161, 169})));
                    // A negative stored value is treated as 5, and count is always one more than
                    // the result. A stored 2 gives count 3; a stored -1 becomes 5 and then count
                    // 6.
                    if (retry < 0) {
                        retry = 5;
                    }
                    int count = retry + 1;
                    long createTime = cursor.getLong(cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{50543, 6, 11})));
                    String slotId = cursor.getString(cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{9851, 14, 9, 23})));
                    String source = cursor.getString(cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{49723, 88, 84, 84, 75})));
                    long expireTime = cursor.getLong(cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{64313, 90, 75, 92, 88, 77, 92, 102, 77, 80, 84, 92})));
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{49343, 205, 218, 207, 208, 205, 203, 224, 217, 211, 222, 216})));
                    String channel = cursor.getString(cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{46531, 177, 166, 178, 138, 167})));
                    String description = cursor.getString(cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{49578, 218, 197, 217, 227, 206})));
                    String token = cursor.getString(cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{61288, 26, 13, 9, 27, 7, 6})));
                    int priority = cursor.getInt(cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{38181, 73, 64, 83, 64, 73})));

                    int reTryCount = cursor.getInt(cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{39643, 175, 179, 178, 169, 191, 132, 169, 190, 171, 180, 169, 175})));
                    // The constructor takes count and createTime. The value read into reTryCount
                    // is applied separately through setRetry.
                    AdRecord record = new AdRecord(slotId, source, expireTime, status, count, createTime);
                    record.setChannel(channel);
                    record.setDescription(description);
                    record.setToken(token);
                    record.setPriority(priority);
                    record.setRetry(reTryCount);
                    recordList.add(record);
                }
            } else {
                VADLog.e(base_tag, decrypt_string.decrypt(new int[]{18927, 136, 138, 155, 207, 154, 129, 189, 138, 159, 128, 157, 155, 186, 157, 131, 207, 137, 142, 134, 131, 195, 207, 157, 138, 156, 154, 131, 155, 207, 134, 156, 207, 129, 154, 131, 131}));
            }
        } catch (Exception e) {
            VADLog.e(base_tag, decrypt_string.decrypt(new int[]{9365, 242, 240, 225, 192, 251, 198, 224, 246, 246, 199, 240, 229, 250, 231, 225, 240, 231, 199, 240, 228, 224, 240, 230, 225, 230, 181, 252, 230, 181, 243, 244, 252, 249, 185, 181, 240, 237, 246, 240, 229, 225, 252, 250, 251, 181, 253, 244, 229, 229, 240, 251, 230, 181, 175, 181})
                    , e);
        } finally {
            // The cursor is closed before the connection is released. closeDatabase runs even when
            // no cursor was obtained, so the count taken by openDatabase is always given back.
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    VADLog.e(base_tag, methodInfo, e2);
                }
            }
            closeDatabase();
        }
        VADLog.d(base_tag, decrypt_string.decrypt(new int[]{48337, 182, 180, 165, 241, 164, 191, 162, 164, 178, 178, 241, 163, 180, 161, 190, 163, 165, 180, 163, 241, 163, 180, 160, 164, 180, 162, 165, 162, 241, 181, 190, 191, 180, 253, 241, 162, 184, 171, 180, 241, 236, 241}) + recordList.size());
        return recordList;
    }

    /**
     * Saves a record asynchronously on the handler thread. The caller's record object is changed
     * later, when the task runs, through setExpireTime.
     */
    public void insert(final AdRecord adRecord) {

        if (null == handler) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {

                String base_tag = decrypt_string.decrypt(new int[]{4497, 194, 240, 247, 244, 195, 228, 255, 255, 240, 243, 253, 244});
                String methodInfo = decrypt_string.decrypt(new int[]{48876, 159, 152, 141, 158, 152, 204, 214}) + System.currentTimeMillis();
                VADLog.w(base_tag, methodInfo);
                // A null record returns before the database is opened, so there is no count to
                // release.
                if (null == adRecord) {
                    return;
                }
                try {
                    VADLog.w(base_tag, decrypt_string.decrypt(new int[]{60349, 212, 211, 206, 216, 207, 201, 239, 216, 205, 210, 207, 201, 249, 220, 201, 220, 145, 157, 200, 207, 209, 135, 157}) + adRecord.getSource() + decrypt_string.decrypt(new int[]{26536, 136, 201, 203, 235, 199, 199, 216, 146, 136}) + adRecord.getSlotId() + decrypt_string.decrypt(new int[]{17121, 193, 133, 132, 149, 128, 136, 141, 219}) + adRecord.getToken());
                    SQLiteDatabase database = openDatabase();
                    ContentValues values = toContentValues(adRecord);
                    // SQLiteDatabase.insert returns the new row ID, or -1 on failure. That value
                    // is stored as the record's expire time, which update and delete later append
                    // to their where clause.
                    long expireTime = database
                            .insert(decrypt_string.decrypt(new int[]{1940, 226, 253, 226, 251, 203, 230, 241, 228, 251, 230, 224, 203, 225, 230, 248}), null, values);
                    adRecord.setExpireTime(expireTime);
                    VADLog.w(base_tag, decrypt_string.decrypt(new int[]{53694, 219, 208, 218, 158, 132}) + System.currentTimeMillis());

                } catch (Exception e) {
                    VADLog.e(base_tag, decrypt_string.decrypt(new int[]{28588, 197, 194, 223, 201, 222, 216, 254, 201, 220, 195, 222, 216, 232, 205, 216, 205, 140, 233, 212, 207, 201, 220, 216, 197, 195, 194, 140, 150, 140}) + e);
                } finally {
                    // Releases the count taken by openDatabase after both success and failure. If
                    // openDatabase itself threw on the first open, the connection field is still
                    // null, so closeDatabase returns without decrementing.
                    closeDatabase();
                }
            }
        });
    }

    /**
     * Asynchronously writes only the record's status to the rows selected by its expire time; the
     * other stored columns keep their values.
     */
    public void update(final AdRecord adRecord) {
        if (null == handler) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String base_tag = decrypt_string.decrypt(new int[]{51021, 30, 44, 43, 40, 31, 56, 35, 35, 44, 47, 33, 40});
                if (null == adRecord) {
                    return;
                }
                try {
                    String methodInfo = decrypt_string.decrypt(new int[]{35644, 73, 76, 88, 93, 72, 89, 110, 89, 72, 78, 69, 104, 85, 81, 89, 79, 16, 28, 73, 78, 80, 6, 28}) + adRecord.getSource() + decrypt_string.decrypt(new int[]{45879, 23, 86, 84, 116, 88, 88, 71, 13, 23}) + adRecord.getSlotId() + decrypt_string.decrypt(new int[]{27033, 185, 235, 246, 238, 208, 221, 163, 185}) + adRecord.getExpireTime() + decrypt_string.decrypt(new int[]{36101, 37, 119, 96, 113, 119, 124, 81, 108, 104, 96, 118, 63, 37}) + adRecord.getStatus();
                    VADLog.d(base_tag, methodInfo);
                    SQLiteDatabase database = openDatabase();
                    ContentValues values = new ContentValues();
                    values.put(decrypt_string.decrypt(new int[]{2901, 39, 48, 33, 39, 44, 10, 33, 60, 56, 48}), adRecord.getStatus());
                    // update returns the number of rows changed, not a row ID, so the logged
                    // result is true only when at least one row matched.
                    int rowId = database.update(decrypt_string.decrypt(new int[]{28692, 98, 125, 98, 123, 75, 102, 113, 100, 123, 102, 96, 75, 97, 102, 120}),
                            values, decrypt_string.decrypt(new int[]{32814, 71, 74, 14, 19, 14}) + adRecord.getExpireTime(), null);
                    methodInfo = decrypt_string.decrypt(new int[]{38125, 152, 157, 137, 140, 153, 136, 191, 136, 153, 159, 148, 185, 132, 128, 136, 158, 193, 205, 140, 137, 205, 159, 130, 154, 205, 132, 137, 205, 208, 205}) + adRecord.getExpireTime() + decrypt_string.decrypt(new int[]{51703, 215, 133, 146, 132, 130, 155, 131, 205, 215}) + (rowId > 0);

                    VADLog.d(base_tag, methodInfo);
                } catch (Exception e) {
                    String methodInfo = decrypt_string.decrypt(new int[]{2413, 24, 29, 9, 12, 25, 8, 63, 8, 25, 31, 20, 57, 4, 0, 8, 30, 77, 40, 21, 14, 8, 29, 25, 4, 2, 3, 77, 87, 77}) + e;
                    VADLog.e(base_tag, methodInfo);
                } finally {
                    closeDatabase();
                }
            }
        });
    }

    /**
     * Removes the rows selected by the record's expire time, asynchronously on the handler thread.
     * A record whose insert returned -1 carries -1 here, so its selection is built with -1.
     */
    public void delete(final AdRecord adRecord) {
        if (null == handler) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {

                String base_tag = decrypt_string.decrypt(new int[]{35856, 67, 113, 118, 117, 66, 101, 126, 126, 113, 114, 124, 117});
                if (null == adRecord) {
                    return;
                }
                String methodInfo = "";
                try {
                    methodInfo = decrypt_string.decrypt(new int[]{8814, 10, 11, 2, 11, 26, 11, 60, 11, 30, 1, 28, 26, 42, 15, 26, 15, 66, 78, 27, 28, 2, 84, 78}) + adRecord.getSource() + decrypt_string.decrypt(new int[]{65453, 141, 204, 206, 238, 194, 194, 221, 151, 141}) + adRecord.getSlotId() + decrypt_string.decrypt(new int[]{17877, 245, 167, 186, 162, 156, 145, 239, 245}) + adRecord.getExpireTime() + decrypt_string.decrypt(new int[]{61780, 116, 38, 49, 32, 38, 45, 0, 61, 57, 49, 39, 110, 116}) + adRecord.getStatus();
                    VADLog.d(base_tag, methodInfo);
                    SQLiteDatabase database = openDatabase();
                    ContentValues values = new ContentValues();
                    values.put(decrypt_string.decrypt(new int[]{16113, 131, 148, 129, 158, 131, 133, 174, 151, 157, 144, 150}), 2);
                    // delete returns the number of rows removed, so the logged result is false
                    // when the selection matched nothing.
                    int rowId = database.delete(decrypt_string.decrypt(new int[]{54926, 248, 231, 248, 225, 209, 252, 235, 254, 225, 252, 250, 209, 251, 252, 226}),
                            decrypt_string.decrypt(new int[]{21648, 249, 244, 176, 173, 176}) + adRecord.getExpireTime(), null);

                    methodInfo = decrypt_string.decrypt(new int[]{59615, 178, 190, 173, 180, 141, 186, 175, 176, 173, 171, 140, 170, 188, 188, 186, 172, 172, 243, 255, 190, 187, 255, 173, 176, 168, 255, 182, 187, 255, 226, 255}) + adRecord.getExpireTime() + decrypt_string.decrypt(new int[]{10046, 30, 76, 91, 77, 75, 82, 74, 4, 30}) + (rowId > 0);
                    VADLog.d(base_tag, methodInfo);
                } catch (Exception e) {
                    methodInfo = decrypt_string.decrypt(new int[]{48928, 68, 69, 76, 69, 84, 69, 114, 69, 80, 79, 82, 84, 100, 65, 84, 65, 0, 101, 88, 67, 69, 80, 84, 73, 79, 78, 0, 26, 0}) + e;
                    VADLog.e(base_tag, methodInfo);
                } finally {
                    closeDatabase();
                }
            }
        });
    }

    /**
     * Maps a record to column values for insert. Every field is written except the token, which is
     * added only when present.
     */
    private ContentValues toContentValues(AdRecord adRecord) {
        ContentValues values = new ContentValues();
        String source = adRecord.getSource();
        values.put(decrypt_string.decrypt(new int[]{46365, 104, 111, 113}), source);
        Integer count = adRecord.getCount();
        values.put(decrypt_string.decrypt(new int[]{63447, 165, 178, 167, 184, 165, 163, 136, 177, 187, 182, 176}), count);

        Long createTime = adRecord.getCreateTime();
        values.put(decrypt_string.decrypt(new int[]{19307, 8, 25, 14, 10, 31, 14, 52, 31, 2, 6, 14}), createTime);
        Integer status = adRecord.getStatus();
        values.put(decrypt_string.decrypt(new int[]{47276, 222, 201, 216, 222, 213, 243, 216, 197, 193, 201}), status);
        String slotId = adRecord.getSlotId();
        values.put(decrypt_string.decrypt(new int[]{60355, 160, 172, 172, 179}), slotId);
        String channel = adRecord.getChannel();
        values.put(decrypt_string.decrypt(new int[]{46210, 240, 231, 243, 203, 230}), channel);
        String description = adRecord.getDescription();
        values.put(decrypt_string.decrypt(new int[]{28005, 21, 10, 22, 44, 1}), description);

        Integer priority = adRecord.getPriority();
        values.put(decrypt_string.decrypt(new int[]{45660, 48, 57, 42, 57, 48}), priority);


        Integer retry = adRecord.getRetry();
        values.put(decrypt_string.decrypt(new int[]{12204, 216, 196, 197, 222, 200, 243, 222, 201, 220, 195, 222, 216}), retry);
        // An empty or null token is left out, so the inserted row gets the column's default for it
        // rather than an empty string.
        if (!TextUtils.isEmpty(adRecord.getToken())) {
            String token = adRecord.getToken();
            values.put(decrypt_string.decrypt(new int[]{33725, 207, 216, 220, 206, 210, 211}), token);
        }
        return values;
    }

    /**
     * Builds the selection by joining three fixed pieces, then queries all columns of the table
     * with no arguments, grouping or ordering. Rows therefore come back in whatever order SQLite
     * returns them. A null database makes the query call throw.
     */
    private Cursor queryRecords(SQLiteDatabase database) {
        StringBuffer sb = new StringBuffer();
        sb.append(decrypt_string.decrypt(new int[]{29757, 79, 88, 77, 82, 79, 73, 98, 91, 81, 92, 90}))
                .append(decrypt_string.decrypt(new int[]{47428, 100, 121, 117}))
                .append(decrypt_string.decrypt(new int[]{26233, 89, 21, 16, 20, 16, 13, 89, 72, 73, 73}));
        String selection = sb.toString();

        return database.query(decrypt_string.decrypt(new int[]{51004, 74, 85, 74, 83, 99, 78, 89, 76, 83, 78, 72, 99, 73, 78, 80}), null, selection, null, null, null, null);
    }

    /**
     * Releases one user's hold from openDatabase. It must run exactly once per successful
     * openDatabase; otherwise the connection is either closed under another user or never closed.
     */
    private void closeDatabase() {
        synchronized (this) {
            if (null == dbHelper) {
                VADLog.w(decrypt_string.decrypt(new int[]{29178, 190, 184, 183, 155, 148, 155, 157, 159, 136}), decrypt_string.decrypt(new int[]{11419, 245, 244, 239, 187, 248, 250, 247, 247, 187, 223, 217, 214, 250, 245, 250, 252, 254, 233, 187, 242, 245, 242, 239, 187, 246, 254, 239, 243, 244, 255, 186, 186}));
                return;
            }
            // With no open connection nothing is decremented, which keeps the counter from going
            // below zero after a failed or skipped open.
            if (null == database) {
                VADLog.w(decrypt_string.decrypt(new int[]{21929, 237, 235, 228, 200, 199, 200, 206, 204, 219}), decrypt_string.decrypt(new int[]{47560, 172, 169, 188, 169, 170, 169, 187, 173, 232, 160, 169, 187, 232, 166, 167, 188, 232, 167, 184, 173, 166, 173, 172, 233, 233}));
                return;
            }
            try {
                // the database is closed only when the last user releases it
                int count = openCount.decrementAndGet();
                if (0 == count) {
                    database.close();
                    // Clearing the field lets the next openDatabase, which brings the count back
                    // to 1, open a fresh connection.
                    database = null;
                }

            } catch (Exception e) {
                // close failures are ignored
            }
        }
    }
}
