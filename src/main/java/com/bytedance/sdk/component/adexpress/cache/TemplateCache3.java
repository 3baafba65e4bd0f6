/*
 * Keeps template records in a database table reached through AdConfigManager and mirrors them in
 * an in-memory LruCache keyed by target id, plus a lazily built map of ResourceMeta objects that
 * is pushed to the meta store. The lookups findById, findByKey and loadAll read the memory cache
 * where they can. Otherwise they walk a cursor over the table, build a TemplateEntry per row and
 * write each one back into memoryCache and cachedIds. saveEntry upserts a row and refreshes memory
 * and meta; deleteByIds removes rows with their memory and meta entries. The get, put and remove
 * calls on memoryCache, and the creation of metaCache, are all done inside the shared lock.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.LruCache;

import com.bytedance.sdk.component.adexpress.core.config.AdConfigManager;
import com.bytedance.sdk.component.adexpress.template.ResourceMeta;
import com.bytedance.sdk.component.adexpress.template.TemplateEntry;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 模板缓存：数据库表加内存 LRU 缓存，读写内存缓存时加同步锁。
 */
public class TemplateCache3 {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to threads that skip the synchronized block.
     */
    private static volatile TemplateCache3 instance;

    /**
     * Monitor for memoryCache get, put and remove calls and for the lazy creation of metaCache. No
     * database call is made while it is held, so holding it stays brief.
     */
    private final Object lock = new Object();

    /**
     * Set to true by loadAll, which reads the previous value first and only pre-warms metaCache
     * when that previous value was false.
     */
    private AtomicBoolean inQuery = new AtomicBoolean(false);

    /**
     * Read once when the singleton's memoryCache is built, so assigning it after the first
     * getInstance call does not resize the existing cache.
     */
    public static int maxCacheSize = 2000;

    private LruCache<String, TemplateEntry> memoryCache = new LruCache<String, TemplateEntry>(maxCacheSize) {
        @Override
        protected int sizeOf(String key, TemplateEntry value) {
            // Counting every entry as 1 makes the LruCache limit a count of entries. With the
            // default of 2000, adding entry 2001 evicts the least recently used one.
            return 1;
        }
    };

    /**
     * Gets a target id on every memoryCache write. No method here removes ids from it, so it can
     * still hold ids that LRU eviction or deleteByIds has dropped from memoryCache.
     */
    private Set<String> cachedIds = Collections.synchronizedSet(new HashSet<>());

    /**
     * Stays null until loadAll or saveEntry creates it under lock. It is volatile so that
     * evictMeta, which reads it without the lock, sees the created map. evictMeta treats null as
     * nothing to evict.
     */
    private volatile ConcurrentHashMap<String, ResourceMeta> metaCache;

    private TemplateCache3() {}

    public static TemplateCache3 getInstance() {
        if (instance == null) {
            synchronized (TemplateCache3.class) {
                if (instance == null) {
                    instance = new TemplateCache3();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the memory entry for id if present. Otherwise it queries with id as the only
     * selection argument, converts every matching row, caches each under that row's target id, and
     * returns the last row built. For example, rows A then B cache both and return B. It returns
     * null for an empty id, a missing database, a null cursor, no rows, or a logged exception.
     */
    TemplateEntry findById(String id) {
        if (TextUtils.isEmpty(id) || AdConfigManager.getInstance().getDatabase() == null) return null;
        TemplateEntry cached;
        synchronized (lock) {
            cached = memoryCache.get(String.valueOf(id));
        }
        if (cached != null) return cached;
        Cursor cursor = AdConfigManager.getInstance().getDatabase().query(
                decrypt_string.decrypt(new int[]{22601, 61, 44, 36, 57, 37, 40, 61, 44, 22, 45, 32, 47, 47, 22, 39, 44, 62}),
                null,
                decrypt_string.decrypt(new int[]{37987, 10, 7, 94, 92}),
                new String[]{id}, null, null, null);
        // The finally block closes the cursor even on the return from inside the loop.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // 遍历全部匹配记录并写入内存缓存，返回最后一条
                    TemplateEntry entry;
                    do {
                        String templateId = cursor.getString(cursor.getColumnIndex(
                                decrypt_string.decrypt(new int[]{35516, 206, 213, 200})));
                        String targetId = cursor.getString(cursor.getColumnIndex(
                                decrypt_string.decrypt(new int[]{44792, 145, 156})));
                        String version = cursor.getString(cursor.getColumnIndex(
                                decrypt_string.decrypt(new int[]{17283, 238, 231, 182})));
                        String effectiveTime = cursor.getString(cursor.getColumnIndex(
                                decrypt_string.decrypt(new int[]{32249, 140, 139, 149})));
                        String expireTime = cursor.getString(cursor.getColumnIndex(
                                decrypt_string.decrypt(new int[]{46822, 130, 135, 146, 135})));
                        String signature = cursor.getString(cursor.getColumnIndex(
                                decrypt_string.decrypt(new int[]{16847, 185, 170, 189, 188, 166, 160, 161})));
                        // getLong yields a primitive that is boxed into the Long the builder
                        // receives.
                        Long createTime = cursor.getLong(cursor.getColumnIndex(
                                decrypt_string.decrypt(new int[]{45642, 63, 58, 46, 43, 62, 47, 21, 62, 35, 39, 47})));
                        entry = new TemplateEntry()
                                .setTemplateId(templateId)
                                .setTargetId(targetId)
                                .setVersion(version)
                                .setEffectiveTime(effectiveTime)
                                .setExpireTime(expireTime)
                                .setSignature(signature)
                                .setCreateTime(createTime);
                        // The entry is cached under the row's target id, which may differ from the
                        // id used for the lookup.
                        synchronized (lock) {
                            memoryCache.put(targetId, entry);
                        }
                        // Added outside the lock because the set synchronizes itself.
                        cachedIds.add(targetId);
                    } while (cursor.moveToNext());
                    return entry;
                }
            } catch (Throwable e) {
                Logger2.error(decrypt_string.decrypt(new int[]{63625, 221, 228, 249, 229, 205, 235, 193, 236, 229, 249, 236, 251}),
                        decrypt_string.decrypt(new int[]{54821, 66, 64, 81, 113, 64, 72, 85, 73, 68, 81, 64, 5, 64, 87, 87, 74, 87}),
                        e);
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns every entry whose row matches targetKey. Rows already in memoryCache reuse the
     * cached object, so their other columns are never read. It returns an empty set when nothing
     * matches, and null only for an empty key or a missing database.
     */
    Set<TemplateEntry> findByKey(String targetKey) {
        if (TextUtils.isEmpty(targetKey) || AdConfigManager.getInstance().getDatabase() == null) return null;
        Set<TemplateEntry> result = new HashSet<>();
        Cursor cursor = AdConfigManager.getInstance().getDatabase().query(
                decrypt_string.decrypt(new int[]{58763, 255, 238, 230, 251, 231, 234, 255, 238, 212, 239, 226, 237, 237, 212, 229, 238, 252}),
                null,
                decrypt_string.decrypt(new int[]{34793, 155, 128, 157, 212, 214}),
                new String[]{targetKey}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String targetId = cursor.getString(cursor.getColumnIndex(
                                decrypt_string.decrypt(new int[]{21044, 93, 80})));
                        // Inside do-while, continue still runs moveToNext, so a blank target id
                        // skips only that row rather than ending the loop.
                        if (TextUtils.isEmpty(targetId)) continue;
                        TemplateEntry cached;
                        synchronized (lock) { cached = memoryCache.get(targetId); }
                        if (cached != null) {
                            result.add(cached);
                            continue;
                        }
                        String version = cursor.getString(cursor.getColumnIndex(
                                decrypt_string.decrypt(new int[]{61192, 101, 108, 61})));
                        String effectiveTime = cursor.getString(cursor.getColumnIndex(
                                decrypt_string.decrypt(new int[]{26827, 190, 185, 167})));
                        String expireTime = cursor.getString(cursor.getColumnIndex(
                                decrypt_string.decrypt(new int[]{53204, 176, 181, 160, 181})));
                        String signature = cursor.getString(cursor.getColumnIndex(
                                decrypt_string.decrypt(new int[]{51361, 215, 196, 211, 210, 200, 206, 207})));
                        Long createTime = cursor.getLong(cursor.getColumnIndex(
                                decrypt_string.decrypt(new int[]{58114, 119, 114, 102, 99, 118, 103, 93, 118, 107, 111, 103})));
                        // Built entries take their template id from the targetKey argument rather
                        // than from a column, unlike findById and loadAll.
                        TemplateEntry entry = new TemplateEntry()
                                .setTemplateId(targetKey)
                                .setTargetId(targetId)
                                .setVersion(version)
                                .setEffectiveTime(effectiveTime)
                                .setExpireTime(expireTime)
                                .setSignature(signature)
                                .setCreateTime(createTime);
                        result.add(entry);
                        synchronized (lock) { memoryCache.put(targetId, entry); }
                        cachedIds.add(targetId);
                    } while (cursor.moveToNext());
                }
            } catch (Exception ignore) {
            } finally {
                // Exceptions are swallowed before this close, so the caller receives whatever rows
                // were collected before the failure.
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Reads the whole table with no selection and appends and caches one entry per row. It returns
     * the list, which is partial if an error was logged midway, and null only when the database is
     * missing.
     */
    List<TemplateEntry> loadAll() {
        if (AdConfigManager.getInstance().getDatabase() == null) return null;
        // The earlier flag value decides metadata warming for this call, while the flag itself is
        // left true for later calls.
        boolean lastInQuery = inQuery.get();
        inQuery.set(true);
        List<TemplateEntry> readyTemplateIds = new ArrayList<>();
        Cursor cursor = AdConfigManager.getInstance().getDatabase().query(
                decrypt_string.decrypt(new int[]{52537, 77, 92, 84, 73, 85, 88, 77, 92, 102, 93, 80, 95, 95, 102, 87, 92, 78}),
                null, null, null, null, null, null);
        if (cursor != null) {
            try {
                // A fresh cursor sits before the first row, so moveToNext visits every row from
                // the first. An empty table yields an empty list.
                while (cursor.moveToNext()) {
                    String templateId = cursor.getString(cursor.getColumnIndex(
                            decrypt_string.decrypt(new int[]{12248, 170, 177, 172})));
                    String targetId = cursor.getString(cursor.getColumnIndex(
                            decrypt_string.decrypt(new int[]{4018, 219, 214})));
                    String version = cursor.getString(cursor.getColumnIndex(
                            decrypt_string.decrypt(new int[]{61038, 3, 10, 91})));
                    String effectiveTime = cursor.getString(cursor.getColumnIndex(
                            decrypt_string.decrypt(new int[]{12059, 110, 105, 119})));
                    String expireTime = cursor.getString(cursor.getColumnIndex(
                            decrypt_string.decrypt(new int[]{11644, 24, 29, 8, 29})));
                    String signature = cursor.getString(cursor.getColumnIndex(
                            decrypt_string.decrypt(new int[]{58884, 114, 97, 118, 119, 109, 107, 106})));
                    Long createT = cursor.getLong(cursor.getColumnIndex(
                            decrypt_string.decrypt(new int[]{60257, 20, 17, 5, 0, 21, 4, 62, 21, 8, 12, 4})));;
                    readyTemplateIds.add(new TemplateEntry()
                            .setTemplateId(templateId)
                            .setTargetId(targetId)
                            .setVersion(version)
                            .setEffectiveTime(effectiveTime)
                            .setExpireTime(expireTime)
                            .setSignature(signature)
                            .setCreateTime(createT));
                    synchronized (lock) {
                        // size() - 1 is the entry appended just above.
                        memoryCache.put(targetId, readyTemplateIds.get(readyTemplateIds.size() - 1));
                    }
                    cachedIds.add(targetId);
                    // 元数据预热
                    if (!lastInQuery && AdConfigManager.getInstance().getMetaStore() != null) {
                        synchronized (lock) {
                            if (metaCache == null) {
                                metaCache = new ConcurrentHashMap<>();
                            }
                        }
                        // An existing key is kept, so when several rows share a target id the
                        // first one seen supplies the meta. Null target ids get no meta.
                        if (targetId != null && !metaCache.containsKey(targetId)) {
                            metaCache.put(targetId, new ResourceMeta(templateId, targetId, version));
                        }
                    }
                }
            } catch (Throwable e) {
                Logger2.error(decrypt_string.decrypt(new int[]{20086, 34, 27, 6, 26, 50, 20, 62, 19, 26, 6, 19, 4}),
                        decrypt_string.decrypt(new int[]{41082, 29, 31, 14, 46, 31, 23, 10, 22, 27, 14, 31, 90, 31, 8, 8, 21, 8}),
                        e);
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        return readyTemplateIds;
    }

    /**
     * First looks up the row for the entry's target id. This decides between update and insert and
     * captures one column of the old row as oldScopeId. It then writes the row and the memory
     * cache and, unless ignoreCache is set, the meta map and meta store. A null entry, a blank
     * target id or a missing database writes nothing.
     */
    void saveEntry(final TemplateEntry entry, boolean ignoreCache) {
        if (entry == null || AdConfigManager.getInstance().getDatabase() == null) return;
        if (TextUtils.isEmpty(entry.getTargetId())) return;

        String oldScopeId = null;
        String[] selArgs = new String[]{entry.getTargetId()};
        Cursor c = AdConfigManager.getInstance().getDatabase().query(
                decrypt_string.decrypt(new int[]{58318, 186, 171, 163, 190, 162, 175, 186, 171, 145, 170, 167, 168, 168, 145, 160, 171, 185}),
                null,
                decrypt_string.decrypt(new int[]{56634, 83, 94, 7, 5}),
                selArgs,
                null,
                null,
                null);
        // A row counts as existing as soon as the query returns any row. The old value is read
        // from the first row only.
        boolean exists = c != null && c.getCount() > 0;
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    oldScopeId = c.getString(c.getColumnIndex(decrypt_string.decrypt(new int[]{31973, 151, 140, 145})));
                }
                c.close();
            } catch (Throwable ignore) {}
        }

        ContentValues values = new ContentValues();
        values.put(decrypt_string.decrypt(new int[]{56026, 168, 179, 174}), entry.getTemplateId());
        values.put(decrypt_string.decrypt(new int[]{26380, 101, 104}), entry.getTargetId());
        values.put(decrypt_string.decrypt(new int[]{7788, 1, 8, 89}), entry.getVersion());
        values.put(decrypt_string.decrypt(new int[]{58714, 47, 40, 54}), entry.getEffectiveTime());
        values.put(decrypt_string.decrypt(new int[]{12535, 147, 150, 131, 150}), entry.getExpireTime());
        values.put(decrypt_string.decrypt(new int[]{49666, 116, 103, 112, 113, 107, 109, 108}), entry.getSignature());
        values.put(decrypt_string.decrypt(new int[]{18310, 243, 246, 226, 231, 242, 227, 217, 242, 239, 235, 227}), entry.getCreateTime());

        // The update uses the same selection shape as the lookup, so every row with this target id
        // is overwritten.
        if (exists) {
            AdConfigManager.getInstance().getDatabase().update(
                    decrypt_string.decrypt(new int[]{9220, 112, 97, 105, 116, 104, 101, 112, 97, 91, 96, 109, 98, 98, 91, 106, 97, 115}),
                    values,
                    decrypt_string.decrypt(new int[]{6652, 149, 152, 193, 195}),
                    new String[]{entry.getTargetId()});
        } else {
            AdConfigManager.getInstance().getDatabase().insert(decrypt_string.decrypt(new int[]{12690, 230, 247, 255, 226, 254, 243, 230, 247, 205, 246, 251, 244, 244, 205, 252, 247, 229}), values);
        }

        synchronized (lock) {
            // The memory cache is refreshed after the database write, so a later findById returns
            // this entry without a query.
            memoryCache.put(entry.getTargetId(), entry);
        }
        cachedIds.add(entry.getTargetId());

        // ===== 一致性：更新/覆盖 meta，并清理旧 scope =====
        try {
            // ignoreCache only skips the meta step. The row and memoryCache are written either
            // way.
            boolean shouldUpdateMeta = !ignoreCache;
            if (shouldUpdateMeta && AdConfigManager.getInstance().getMetaStore() != null) {
                synchronized (lock) { if (metaCache == null) metaCache = new ConcurrentHashMap<>(); }
                ResourceMeta newMeta = new ResourceMeta(entry.getTemplateId(), entry.getTargetId(), entry.getVersion());
                metaCache.put(entry.getTargetId(), newMeta);
                // Clears the store key under the old scope before writing under the entry's
                // template id. For example, an old row with scope S1 and an entry with template T2
                // give delete(S1, target) followed by update(T2, meta).
                if (oldScopeId != null) {
                    AdConfigManager.getInstance().getMetaStore().delete(oldScopeId, newMeta.getTargetId());
                }
                AdConfigManager.getInstance().getMetaStore().update(entry.getTemplateId(), newMeta);
            }
        } catch (Throwable ignore) {}
    }

    /**
     * Copies the ids to an array and, for each one in turn, drops the memory entry, deletes the
     * matching rows, then evicts its meta. Null, empty input or a missing database does nothing.
     */
    void deleteByIds(Set<String> readyDeleteIds) {
        if (readyDeleteIds == null || readyDeleteIds.isEmpty() || AdConfigManager.getInstance().getDatabase() == null) return;
        String[] idReg = readyDeleteIds.toArray(new String[readyDeleteIds.size()]);
        if (idReg.length > 0) {
            for (int i = 0; i < idReg.length; i++) {
                // 清理内存缓存
                evictFromMemory(idReg[i]);
                AdConfigManager.getInstance().getDatabase().delete(
                        decrypt_string.decrypt(new int[]{2061, 121, 104, 96, 125, 97, 108, 121, 104, 82, 105, 100, 107, 107, 82, 99, 104, 122}),
                        decrypt_string.decrypt(new int[]{28269, 4, 9, 80, 82}),
                        new String[]{idReg[i]});
                // 清理元数据键
                evictMeta(idReg[i]);
            }
        }
    }

    /**
     * Uses the cached meta's template id as the scope for the store delete, then removes the key
     * from the map. If that scope is empty, the store is left alone but the key is still removed.
     * Any error is ignored.
     */
    void evictMeta(String targetId) {
        try {
            if (metaCache == null || metaCache.isEmpty()) return;
            ResourceMeta meta = metaCache.get(targetId);
            if (meta == null) return;
            String scopeId = meta.getTemplateId();
            if (!TextUtils.isEmpty(scopeId) && AdConfigManager.getInstance().getMetaStore() != null) {
                AdConfigManager.getInstance().getMetaStore().delete(scopeId, targetId);
            }
            metaCache.remove(targetId);
        } catch (Throwable ignore) {}
    }

    private void evictFromMemory(String targetId) {
        // The emptiness check runs outside the lock; it only avoids taking the lock when there is
        // nothing to remove.
        if (TextUtils.isEmpty(targetId) || memoryCache == null || memoryCache.size() <= 0) return;
        synchronized (lock) {
            memoryCache.remove(targetId);
        }
    }

    /**
     * Builds a statement by concatenating decoded fragments. columnType is appended after both
     * firstColumn and thirdColumn, and separator joins the later pieces. It reads no instance
     * state, so it can run before getInstance.
     */
    public static String getCreateTableSql() {
        String createPrefix = decrypt_string.decrypt(new int[]{55406, 45, 60, 43, 47, 58, 43, 78, 58, 47, 44, 34, 43, 78, 39, 40, 78, 32, 33, 58, 78, 43, 54, 39, 61, 58, 61, 78});
        String tableName = decrypt_string.decrypt(new int[]{53689, 205, 220, 212, 201, 213, 216, 205, 220, 230, 221, 208, 223, 223, 230, 215, 220, 206});
        String columnsStart = decrypt_string.decrypt(new int[]{39440, 48, 56, 79, 121, 116, 48, 89, 94, 68, 85, 87, 85, 66, 48, 64, 66, 89, 93, 81, 66, 73, 48, 91, 85, 73, 48, 81, 69, 68, 95, 89, 94, 83, 66, 85, 93, 85, 94, 68, 60});
        String firstColumn = decrypt_string.decrypt(new int[]{16398, 124, 103, 122});
        String columnType = decrypt_string.decrypt(new int[]{51346, 178, 198, 215, 202, 198, 178, 190});
        String idColumn = decrypt_string.decrypt(new int[]{24049, 152, 149});
        String idDefinition = decrypt_string.decrypt(new int[]{46463, 95, 43, 58, 39, 43, 95, 42, 49, 54, 46, 42, 58, 83});
        String thirdColumn = decrypt_string.decrypt(new int[]{37049, 212, 221, 140});
        String fourthColumn = decrypt_string.decrypt(new int[]{62662, 179, 180, 170});
        String separator = decrypt_string.decrypt(new int[]{62800, 112, 4, 21, 8, 4, 112, 124, 112});
        return createPrefix + tableName + columnsStart + firstColumn + columnType + idColumn + idDefinition
                + thirdColumn + columnType + fourthColumn + separator
                + decrypt_string.decrypt(new int[]{26200, 60, 57, 44, 57}) + separator
                + decrypt_string.decrypt(new int[]{31906, 212, 199, 208, 209, 203, 205, 204}) + separator
                + decrypt_string.decrypt(new int[]{39949, 120, 125, 105, 108, 121, 104, 82, 121, 100, 96, 104})
                + decrypt_string.decrypt(new int[]{63238, 38, 82, 67, 94, 82})
                + decrypt_string.decrypt(new int[]{56714, 163});
    }
}
