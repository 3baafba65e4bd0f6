/*
 * Provides one shared SqlExecutor that runs SQLite operations on a database fetched from each
 * request's fetch listener. Every operation swallows its failure and returns a neutral result (an
 * EmptyCursor, 0 or -1), unless the database is inside a transaction at that moment, in which case
 * it rethrows. The batch insert writes a list of cache items in its own transaction, passing each
 * item's JSON through the request's cache decoder before storing it. Callers get the executor
 * through getInstance, then getSqlExecutor.
 */
package com.bytedance.sdk.component.cache.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.bytedance.sdk.component.log.Logger2;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONObject;

class SqliteStore {

    private Context context;
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile SqliteStore instance = null;
    private SqlExecutor sqlExecutor;

    /**
     * Double-checked locking: only the first caller's context is used to build the instance, and
     * contexts passed on later calls are ignored.
     */
    public static SqliteStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SqliteStore.class) {
                if (instance == null) {
                    instance = new SqliteStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Any Throwable is swallowed, so a context whose getApplicationContext call throws leaves
     * sqlExecutor null, and getSqlExecutor then returns null.
     */
    private SqliteStore(Context context) {
        try {
            // Keeping the application context stops this process-wide singleton from holding a
            // shorter-lived context such as an activity.
            this.context = context.getApplicationContext();
            if (sqlExecutor == null) {
                sqlExecutor = new SqlExecutor();
            }
        } catch (Throwable ignored) {

        }
    }

    private Context getContext() {
        return context;
    }

    /**
     * The same executor is returned to every caller; it is null only if construction failed.
     */
    public SqlExecutor getSqlExecutor() {
        return sqlExecutor;
    }

    /**
     * Inner (non-static) class, so each executor belongs to the SqliteStore that created it.
     */
    public class SqlExecutor {

        /**
         * Asks the request's fetch listener for the database on every call rather than caching it.
         * Returns null when the database is null or closed, so callers then skip the operation. If
         * fetching throws, the error is rethrown only while a transaction is open and null is
         * returned otherwise.
         */
        private SQLiteDatabase openDatabase(RequestInfo requestInfo) {
            try {
                SQLiteDatabase sqLiteDatabase = requestInfo.getFetchListener().getDatabase(requestInfo.getContext());
                if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
                    return null;
                }
                // Turns off SQLiteDatabase's own locking, so concurrent callers rely on outside
                // synchronization; within this class, only the batch insert is synchronized.
                sqLiteDatabase.setLockingEnabled(false);
                Logger2.debug(
                        decrypt_string.decrypt(
                                new int[] {
                                    17743, 98, 98, 98, 98, 98, 98, 98, 98, 98, 98, 98, 98, 98,
                                    98, 98, 44, 32, 33, 41, 38, 40, 2, 46, 33, 46, 40, 42, 61,
                                    97, 40, 42, 59, 11, 45, 12, 46, 35, 35, 45, 46, 44, 36, 103,
                                    102, 97, 40, 42, 59, 11, 46, 59, 46, 45, 46, 60, 42, 111,
                                    111, 28, 26, 12, 12, 10, 28, 28, 98, 98, 98, 98, 98, 98, 98,
                                    98, 98, 98, 98, 98
                                }),
                        requestInfo);
                return sqLiteDatabase;
            } catch (Throwable e) {
                e.printStackTrace();
                // Rethrowing inside a transaction lets the code that began it see the failure
                // instead of carrying on as if the step had succeeded.
                boolean inTransaction = isInTransaction(requestInfo);
                if (inTransaction) {
                    throw e;
                }
            }
            return null;
        }

        /**
         * Does nothing if the database is unavailable. Despite the throws clause, a failure
         * reaches the caller only while a transaction is open.
         */
        public void execSql(RequestInfo requestInfo, String sql) throws SQLException {

            try {
                SQLiteDatabase sqLiteDatabase = openDatabase(requestInfo);
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.execSQL(sql);
                }

            } catch (Throwable throwable) {
                boolean inTransaction = isInTransaction(requestInfo);
                if (inTransaction) {
                    throw throwable;
                }
            }
        }

        public Cursor query(RequestInfo requestInfo, String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                String having, String orderBy) {
            // Starting with an EmptyCursor means callers always get a non-null cursor with count 0
            // when there is no database. A real cursor from the database must still be closed by
            // the caller.
            Cursor cursor = new EmptyCursor();
            try {
                SQLiteDatabase sqLiteDatabase = openDatabase(requestInfo);
                if (sqLiteDatabase != null) {
                    cursor = sqLiteDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // This cursor is discarded if the error is rethrown below.
                EmptyCursor emptyCursor = new EmptyCursor();
                boolean inTransaction = isInTransaction(requestInfo);
                if (inTransaction) {
                    throw e;
                }
                cursor = emptyCursor;
            }
            return cursor;
        }

        /**
         * Returns the number of rows updated, or 0 when the database is unavailable or a swallowed
         * error occurred. Only Exception is caught here, so an Error propagates even outside a
         * transaction; insert and delete behave the same way.
         */
        public int update(RequestInfo requestInfo, String table, ContentValues values, String whereClause, String[] whereArgs) {
            int result = 0;
            try {
                SQLiteDatabase sqLiteDatabase = openDatabase(requestInfo);
                if (sqLiteDatabase != null) {
                    result = sqLiteDatabase.update(table, values, whereClause, whereArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
                boolean inTransaction = isInTransaction(requestInfo);
                if (inTransaction) {
                    throw e;
                }
            }
            return result;
        }

        /**
         * Returns the new row id. It returns -1 when the database is unavailable, when an error is
         * swallowed, or when SQLiteDatabase.insert itself reports failure, so callers cannot tell
         * these cases apart.
         */
        public long insert(RequestInfo requestInfo, String table, String nullColumnHack, ContentValues values) {
            long result = -1;
            try {
                SQLiteDatabase sqLiteDatabase = openDatabase(requestInfo);

                if (sqLiteDatabase != null) {
                    result = sqLiteDatabase.insert(table, nullColumnHack, values);
                }

            } catch (Exception e) {
                e.printStackTrace();
                boolean inTransaction = isInTransaction(requestInfo);
                if (inTransaction) {
                    throw e;
                }
            }
            return result;
        }

        /**
         * Synchronized on the executor, so two batch inserts never interleave. Because this method
         * opens its own transaction, isInTransaction is true during the loop if the listener
         * returns the same database. An exception in the loop is then logged and rethrown, and
         * endTransaction in finally rolls the batch back.
         */
        public synchronized void insert(RequestInfo requestInfo, String table, String nullColumnHack, List<CacheItem> cacheItemList) {
            SQLiteDatabase sqLiteDatabase = null;
            try {
                sqLiteDatabase = openDatabase(requestInfo);
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.beginTransaction();
                    // One ContentValues is reused for every item and cleared after each one, so no
                    // value from one row carries into the next.
                    ContentValues contentValues = new ContentValues();
                    for (int i = 0; i < cacheItemList.size(); i++) {
                        CacheItem cacheItem = cacheItemList.get(i);
                        // Null items, and items whose toJson returns null, are skipped without
                        // being counted or reported.
                        if (cacheItem != null) {
                            String json = cacheItem.toJson();
                            if (json != null) {
                                contentValues.put(
                                        decrypt_string.decrypt(
                                                new int[] {
                                                    49084, 213, 216
                                                }),
                                        cacheItem.getKey());
                                // When the encoder returns null or empty, the item is not
                                // inserted, and the key value already put above is removed by the
                                // clear below.
                                String encoded = requestInfo.getCacheDecoder().encode(json.toString());
                                if (!TextUtils.isEmpty(encoded)) {
                                    contentValues.put(
                                            decrypt_string.decrypt(
                                                    new int[] {
                                                        13649, 39, 48, 61, 36, 52
                                                    }),
                                            encoded);
                                    // Each row stores the current wall-clock time in milliseconds
                                    // and then the fixed values 0 and 1 in the next two columns.
                                    contentValues.put(
                                            decrypt_string.decrypt(
                                                    new int[] {
                                                        36873, 110, 108, 103, 86, 125, 96, 100, 108
                                                    }),
                                            System.currentTimeMillis());
                                    contentValues.put(
                                            decrypt_string.decrypt(
                                                    new int[] {
                                                        9404, 206, 217, 200, 206, 197
                                                    }),
                                            0);
                                    contentValues.put(
                                            decrypt_string.decrypt(
                                                    new int[] {
                                                        49532, 25, 18, 31, 14, 5, 12, 8
                                                    }),
                                            1);
                                    // The returned row id is ignored, so a row that fails with -1
                                    // does not stop the batch or undo earlier rows.
                                    sqLiteDatabase.insert(table, nullColumnHack, contentValues);
                                }

                                contentValues.clear();
                            }
                        }
                    }
                    // Marked successful only after every item has been processed, so the
                    // endTransaction call in finally commits. If the loop throws, this line is
                    // never reached and the whole batch rolls back.
                    sqLiteDatabase.setTransactionSuccessful();
                    // The logged count is the size of the input list, including skipped items; for
                    // example, 5 items with 2 null still log 5.
                    Logger2.infoWithMessage(
                            decrypt_string.decrypt(
                                    new int[] {
                                        53641, 205, 203, 193, 236, 229, 249, 236, 251
                                    }),
                            table
                                    + decrypt_string.decrypt(
                                            new int[] {
                                                18131, 243, 186, 189, 160, 182, 161, 167, 243, 191, 186, 160, 167, 243, 160, 186, 169, 182, 238
                                            })
                                    + cacheItemList.size(),
                            requestInfo);
                }
            } catch (Exception e) {
                // Logs the input list size, not how many rows were written before the failure.
                Logger2.infoWithMessage(
                        decrypt_string.decrypt(
                                new int[] {
                                    35016, 140, 138, 128, 173, 164, 184, 173, 186
                                }),
                        table
                                + decrypt_string.decrypt(
                                        new int[] {
                                            14453, 85, 28, 27, 6, 16, 7, 1, 85, 25, 28, 6, 1, 85, 16, 7, 7, 26, 7, 72
                                        })
                                + cacheItemList.size(),
                        requestInfo);
                e.printStackTrace();
                boolean inTransaction = isInTransaction(requestInfo);
                if (inTransaction) {
                    throw e;
                }
            } finally {
                // Reached only when openDatabase returned a database, which is the case where
                // beginTransaction ran.
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.endTransaction();
                }
            }
        }

        /**
         * Returns the number of rows deleted, or 0 when the database is unavailable or an error
         * was swallowed.
         */
        public int delete(RequestInfo requestInfo, String table, String whereClause, String[] whereArgs) {
            int result = 0;
            try {
                SQLiteDatabase sqLiteDatabase = openDatabase(requestInfo);
                if (sqLiteDatabase != null) {
                    result = sqLiteDatabase.delete(table, whereClause, whereArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
                boolean inTransaction = isInTransaction(requestInfo);
                if (inTransaction) {
                    throw e;
                }
            }
            return result;
        }

        // Errors are only rethrown while a transaction is open on the database.
        private boolean isInTransaction(RequestInfo requestInfo) {
            SQLiteDatabase sqLiteDatabase;
            try {
                // Fetches the database again from the listener instead of reusing one that already
                // failed. If this fetch throws, the result is false and the caller swallows its
                // original error.
                sqLiteDatabase = requestInfo.getFetchListener().getDatabase(requestInfo.getContext());
            } catch (Throwable e) {
                return false;
            }
            // A null or closed database counts as not in a transaction, so errors against it are
            // always swallowed.
            return (sqLiteDatabase != null) && sqLiteDatabase.isOpen() && sqLiteDatabase.inTransaction();
        }
    }

    // Returned by query when the database is unavailable or the query fails.
    private class EmptyCursor extends AbstractCursor {
        @Override
        public int getCount() {
            // A count of 0 makes moveToFirst and moveToNext return false, so the value getters
            // below are not reached in a normal loop.
            return 0;
        }

        @Override
        public String[] getColumnNames() {
            // With no columns, getColumnIndex returns -1 for any name.
            return new String[0];
        }

        @Override
        public String getString(int column) {
            return null;
        }

        @Override
        public short getShort(int column) {
            return 0;
        }

        @Override
        public int getInt(int column) {
            return 0;
        }

        @Override
        public long getLong(int column) {
            return 0;
        }

        @Override
        public float getFloat(int column) {
            return 0;
        }

        @Override
        public double getDouble(int column) {
            return 0;
        }

        @Override
        public boolean isNull(int column) {
            // Reporting every column as null is consistent with getString returning null.
            return true;
        }
    }
}
