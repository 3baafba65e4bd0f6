/*
 * Keeps CacheEntry records in memory and in SQLite, shared through one lazily built instance.
 * Types 0 and 1 each get a ConcurrentHashMap keyed by url. A query checks that map first, and on a
 * miss it reads the database and fills the map. insert, delete and deleteByType change the map at
 * once on the caller's thread and hand the database write to a background executor, so for those
 * two types a later query is answered from memory before the row is written. deleteKeys writes on
 * the caller's thread. Every database call catches and drops any Throwable.
 */
package com.bykv.vk.openvk.component.video.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bytedance.sdk.component.thread.NamedThreadFactory;
import com.bytedance.sdk.component.thread.pool.CacheExecutor;
import com.common.decrypt_string;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class VideoCache {
    private volatile static VideoCache instance;
    private final DatabaseHelper dbHelper;

    /**
     * Holds maps only under keys 0 and 1. For any other type get returns null, so those entries
     * skip memory and go straight to the database.
     */
    private final SparseArray<Map<String, CacheEntry>> cacheMaps = new SparseArray<>(2);
    /**
     * Compiled on the first insert and then reused. It is only touched inside executor tasks, and
     * its bindings are cleared before each reuse.
     */
    private volatile SQLiteStatement insertStatement;
    /**
     * Runs the database writes for insert, delete and deleteByType off the caller's thread.
     */
    private final Executor executor = new CacheExecutor(0, 1, 60L,
            TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
            new NamedThreadFactory(5, decrypt_string.decrypt(new int[]{54555, 109, 114, 127, 126, 116, 68, 107, 105, 116, 99, 98, 68, 127, 121})));

    private VideoCache(Context context) {
        // Keeps the application context, so the singleton does not hold on to whatever context the
        // first caller passed in.
        this.dbHelper = new DatabaseHelper(context.getApplicationContext());
        cacheMaps.put(0, new ConcurrentHashMap<String, CacheEntry>());
        cacheMaps.put(1, new ConcurrentHashMap<String, CacheEntry>());
    }

    /**
     * Uses double-checked locking on the volatile instance. Only the first call's context is used;
     * contexts passed later are ignored.
     */
    public static VideoCache getInstance(Context context) {
        if(instance == null) {
            synchronized(VideoCache.class) {
                if(instance == null) {
                    instance = new VideoCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for an empty url, a missing row or any database error. A row that is found is
     * stored in the map, so the next call with the same url and type (0 or 1) skips the database.
     */
    public CacheEntry query(String url, int type) {
        if(TextUtils.isEmpty(url)) {
            return null;
        }
        Map<String, CacheEntry> cacheMap = cacheMaps.get(type);
        CacheEntry entry = (cacheMap == null) ? null : cacheMap.get(url);
        if(entry != null) {
            return entry;
        }
        try {
            // Matches on url and type through selection args. The last argument is the query's row
            // limit.
            Cursor cursor = dbHelper.getReadableDatabase().query(
                    decrypt_string.decrypt(new int[]{56315, 141, 146, 159, 158, 148, 164, 147, 143, 143, 139, 164, 147,
                            158, 154, 159, 158, 137, 164, 143}) ,
                    null,
                    decrypt_string.decrypt(new int[]{47987, 24, 22, 10, 78, 76, 83, 50, 61, 55, 83, 21, 31, 18, 20, 78,
                            76}) ,
                    new String[]{url, String.valueOf(type)},
                    null,
                    null,
                    null,
                    decrypt_string.decrypt(new int[]{4892, 45})
            );
            try {
                // Only the first matching row becomes an entry. Its type comes from the argument,
                // not from the row.
                if(cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                    entry = new CacheEntry(
                            cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{61497, 82, 92, 64})
                            )),
                            cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{6131, 158, 154, 158, 150})
                            )),
                            cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{4489, 234, 230, 231, 253, 236, 231, 253, 197, 236, 231,
                                    238, 253, 225})
                            )),
                            type,
                            cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{4759, 242, 239, 227, 229, 246})
                            ))
                    );
                }
                if(entry != null && cacheMap != null) {
                    cacheMap.put(url, entry);
                }
            } finally {
                // The cursor is closed even if building the entry throws. The outer catch then
                // returns entry, which is still null.
                if(cursor != null) {
                    cursor.close();
                }
            }
        } catch(Throwable ignored) {
        }
        return entry;
    }

    /**
     * The map is updated before the write is queued, so readers see the entry at once, even if the
     * database write fails later.
     */
    public void insert(final CacheEntry entry) {
        if(entry == null) {
            return;
        }
        Map<String, CacheEntry> cacheMap = cacheMaps.get(entry.type);
        if(cacheMap != null) {
            cacheMap.put(entry.url, entry);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if(insertStatement != null) {
                        // Drops the values bound by the previous task before this task binds its
                        // own.
                        insertStatement.clearBindings();
                    } else {
                        insertStatement = dbHelper.getWritableDatabase().compileStatement(
                                decrypt_string.decrypt(new int[]{17086, 247, 240, 237, 251, 236, 234, 158, 247, 240,
                                        234, 241, 158, 200, 215, 218, 219, 209, 225, 214, 202, 202, 206, 225, 214, 219, 223,
                                        218, 219, 204, 225, 202, 158, 150, 213, 219, 199, 146, 211, 215, 211, 219, 146, 221,
                                        209, 208, 202, 219, 208, 202, 242, 219, 208, 217, 202, 214, 146, 216, 210, 223, 217,
                                        146, 219, 198, 202, 204, 223, 151, 158, 232, 255, 242, 235, 251, 237, 150, 129, 146,
                                        129, 146, 129, 146, 129, 146, 129, 151})
                        );
                    }
                    // A null url, value or extra makes bindString throw. The catch then drops the
                    // database write, while the entry stays in memory.
                    insertStatement.bindString(1, entry.url);
                    insertStatement.bindString(2, entry.value);
                    insertStatement.bindLong(3, entry.length);
                    insertStatement.bindLong(4, entry.type);
                    insertStatement.bindString(5, entry.extra);

                    // Runs on the executor thread, so insert has already returned by the time the
                    // row reaches the database.
                    insertStatement.executeInsert();
                } catch(Throwable ignored) {
                }
            }
        });
    }

    /**
     * Ignores an empty url. The entry leaves memory now and leaves the database later, on the
     * executor.
     */
    public void delete(final String url, final int type) {
        if(TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, CacheEntry> cacheMap = cacheMaps.get(type);
        if(cacheMap != null) {
            cacheMap.remove(url);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    dbHelper.getWritableDatabase().delete(decrypt_string.decrypt(new int[]{17366, 160, 191, 178, 179, 185, 137, 190, 162, 162, 166,
                                    137, 190, 179, 183, 178, 179, 164, 137, 162})
                            ,
                            decrypt_string.decrypt(new int[]{49150, 149, 155, 135, 195, 193, 222, 191, 176, 186,
                                    222, 152, 146, 159, 153, 195, 193})
                            ,
                            new String[]{url, String.valueOf(type)}
                    );
                } catch(Throwable ignored) {
                }
            }
        });
    }

    /**
     * Unlike the other deletes, this one runs the database delete on the caller's thread. A null
     * or empty collection does nothing.
     */
    public void deleteKeys(Collection<String> keys, final int type) {
        if(keys == null || keys.isEmpty())
            return;
        // Holds one slot per key plus a final slot for the type. For example, keys {a, b} with
        // type 1 give [a, b, "1"].
        String[] args = new String[keys.size() + 1];
        // Starts at -1 because every write pre-increments, so the first key lands at index 0.
        int i = -1;
        Map<String, CacheEntry> cacheMap = cacheMaps.get(type);
        for(String key : keys) {
            if(cacheMap != null) {
                cacheMap.remove(key);
            }
            args[++i] = key;
        }
        args[++i] = String.valueOf(type);
        try {
            // The clause text is built for args.length - 1 entries, which is the key count,
            // leaving the last arg for the type condition.
            dbHelper.getWritableDatabase().delete(
                    decrypt_string.decrypt(new int[]{48097, 151, 136, 133, 132, 142, 190, 137, 149, 149, 145,
                            190, 137, 132, 128, 133, 132, 147, 190, 149})
                    ,
                    new StringBuilder()
                            .append(decrypt_string.decrypt(new int[]{16097, 138, 132, 152, 193, 168, 175, 201}))
                            .append(makePlaceholders(args.length - 1))
                            .append(decrypt_string.decrypt(new int[]{63225, 208, 217, 184, 183, 189, 217}))
                            .append(decrypt_string.decrypt(new int[]{58751, 25, 19, 30, 24}))
                            .append(decrypt_string.decrypt(new int[]{28905, 212, 214}))
                            .toString()
                    , args
            );
        } catch(Throwable ignored) {
        }
    }

    /**
     * Builds the clause text for len keys. It appends one initial piece and then len - 1 repeated
     * pieces, so len 3 gives the first piece plus two repeats.
     */
    private String makePlaceholders(int len) {
        // A len of zero or less returns a fixed fallback string instead.
        if(len <= 0) {
            return decrypt_string.decrypt(new int[]{35605});
        }
        // The initial capacity is len << 1, for example 6 for len 3. The builder grows if more
        // text is appended.
        StringBuilder sb = new StringBuilder(len << 1);
        sb.append(decrypt_string.decrypt(new int[]{13851, 36}));
        for(int i = 1; i < len; i++) {
            sb.append(decrypt_string.decrypt(new int[]{34895, 99, 112}));
        }
        return sb.toString();
    }

    /**
     * Clears the whole map for the type now, then deletes that type's database rows on the
     * executor.
     */
    public void deleteByType(final int type) {
        Map<String, CacheEntry> cacheMap = cacheMaps.get(type);
        if(cacheMap != null) {
            cacheMap.clear();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    dbHelper.getWritableDatabase().delete(
                            decrypt_string.decrypt(new int[]{61867, 221, 194, 207, 206, 196, 244, 195, 223, 223, 219,
                                    244, 195, 206, 202, 207, 206, 217, 244, 223})
                            ,
                            decrypt_string.decrypt(new int[]{14658, 36, 46, 35, 37, 127, 125})
                            ,
                            new String[]{String.valueOf(type)}
                    );
                } catch(Throwable ignored) {
                }
            }
        });
    }
}
