/*
 * Keeps template records in a content provider table and mirrors rows it reads or writes in an
 * LruCache keyed by template id, so queryTemplate can answer repeat lookups without the provider.
 * The read methods (queryTemplate, getAllTemplates, queryTemplateSet) take rows from a cursor,
 * build TemplateRecord objects and put them into the LRU. saveTemplate writes through to the
 * provider and then to the LRU, and deleteTemplates removes ids from the LRU, the provider and the
 * resource map. A second map, memoryEntries, holds a ResourceMeta per non-sub template id;
 * saveTemplate and deleteCachedEntry keep it in step with AdCacheStore, and the first
 * getAllTemplates call seeds it. LRU get, put and remove calls and the lazy creation of
 * memoryEntries all synchronize on the same lock object.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.LruCache;

import com.bytedance.sdk.component.adexpress.template.ResourceMeta;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.cache2.AdCacheStore;
import com.bytedance.sdk.openadsdk.core.multipro.u.ProviderClient;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Template records backed by the content provider, with an LRU cache in memory.
 */
public class TemplateCache {

    /**
     * Singleton built lazily by getInstance; volatile so the double-checked locking there
     * publishes a fully constructed instance to other threads.
     */
    private static volatile TemplateCache instance = null;

    /**
     * Guards the LruCache calls and the null-check-then-create of memoryEntries; puts and removes
     * on memoryEntries itself rely on ConcurrentHashMap.
     */
    private final Object lock = new Object();
    /**
     * Stays null until a non-sub template is saved or getAllTemplates first sees a complete row,
     * so every reader must null-check it, as deleteCachedEntry does.
     */
    private volatile ConcurrentHashMap<String, ResourceMeta> memoryEntries;

    /**
     * sizeOf returns 1, so maxSize counts entries rather than bytes: with the default 20, putting
     * a 21st distinct id evicts the least recently used one.
     */
    private final LruCache<String, TemplateRecord> lruCache = new LruCache<String, TemplateRecord>(maxSize) {
        @Override
        protected int sizeOf(String key, TemplateRecord value) {
            return 1;
        }
    };

    /**
     * Static fields are set before instance fields, so lruCache reads 20 here unless the value is
     * changed before the singleton is first created; later changes do not resize the existing
     * cache.
     */
    public static int maxSize = 20;
    /**
     * Marks whether getAllTemplates has run before, which decides whether that call seeds
     * memoryEntries.
     */
    private AtomicBoolean queried = new AtomicBoolean(false);

    private TemplateCache() {
    }

    public static TemplateCache getInstance() {
        if (instance == null) {
            synchronized (TemplateCache.class) {
                if (instance == null) {
                    instance = new TemplateCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the record matching both id and version, first from the LRU and otherwise from the
     * provider, caching every row read; returns null for an empty id, a version mismatch in the
     * cache, a null cursor, missing columns, no rows or any error.
     */
    TemplateRecord queryTemplate(String id, String version) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        TemplateRecord record = null;
        synchronized (lock) {
            record = lruCache.get(id);
        }
        if (record != null) {
            // TextUtils.equals treats two nulls as equal, so a null version matches a cached
            // record whose version is also null.
            if (TextUtils.equals(version, record.getVersion())) {
                return record;
            } else {
                // Cached entry has another version: drop it
                removeFromLru(id);
                // Returns without querying the provider, so a request for a different version than
                // the cached one yields null even if the provider holds that version.
                return null;
            }
        }
        // The selection takes two arguments, filled in order with the id and the version.
        Cursor cursor = ProviderClient.query(
                AppContext.getContext(),
                decrypt_string.decrypt(new int[]{55994, 207, 221, 223, 212, 229, 206, 223, 215, 202, 214, 219, 206, 223})
                , null,
                decrypt_string.decrypt(new int[]{30547, 58, 55, 110, 108, 115, 18, 29, 23, 115, 62, 55, 102, 110, 108})
                , new String[]{id, version}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    int idIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{12884, 61, 48}));
                    int versionIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{55076, 73, 64, 17}));
                    int urlIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{15662, 91, 92, 66}));
                    int contentIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{39370, 174, 171, 190, 171}));
                    int timeIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{3390, 75, 78, 90, 95, 74, 91, 97, 74, 87, 83, 91}));
                    // Any missing required column ends the lookup with null; the finally block
                    // still closes the cursor. The type column is optional and read further down.
                    if (idIndex == -1 || versionIndex == -1 || urlIndex == -1 || timeIndex == -1 || contentIndex == -1) {
                        return null;
                    }
                    int typeIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{63417, 203, 208, 205}));
                    String rowId = cursor.getString(idIndex);
                    String rowVersion = cursor.getString(versionIndex);
                    String url = cursor.getString(urlIndex);
                    String content = cursor.getString(contentIndex);
                    String type = (typeIndex != -1) ? cursor.getString(typeIndex) : null;
                    // getLong returns a primitive that is boxed into Long for setUpdateTime.
                    Long time = cursor.getLong(timeIndex);
                    TemplateRecord rowRecord = new TemplateRecord().setId(rowId).setVersion(rowVersion).setContent(content).setUrl(url).setType(type).setUpdateTime(time);
                    synchronized (lock) {
                        // Each row is cached under its own id even though only the last row's
                        // record is returned.
                        lruCache.put(rowId, rowRecord);
                    }
                    // The record of the last row is returned
                    if (!cursor.moveToNext()) {
                        return rowRecord;
                    }
                } while (true);
            }
        } catch (Throwable e) {
            // Errors are only logged; control then reaches the final return null.
            Logger2.log(decrypt_string.decrypt(new int[]{42275, 118, 100, 119, 78, 83, 79, 103, 65, 107, 70, 79, 83, 70, 81}), decrypt_string.decrypt(new int[]{1814, 113, 115, 98, 81, 113, 115, 120, 66, 115, 123, 102, 122, 119, 98, 115, 54, 115, 100, 100, 121, 100}), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Inserts the record, or updates it when a row with the same id exists, then caches it; unless
     * isSub, it also moves the id's AdCacheStore registration from the stored type to the record's
     * type. A null record or empty id does nothing.
     */
    void saveTemplate(TemplateRecord record, boolean isSub) {
        if (record == null || TextUtils.isEmpty(record.getId())) {
            return;
        }
        // Probe by id only, to choose between update and insert and to learn the stored type.
        Cursor cursor = ProviderClient.query(
                AppContext.getContext()
                , decrypt_string.decrypt(new int[]{22566, 83, 65, 67, 72, 121, 82, 67, 75, 86, 74, 71, 82, 67}),
                null,
                decrypt_string.decrypt(new int[]{4141, 68, 73, 16, 18})
                , new String[]{record.getId()}, null, null, null);
        boolean needUpdate = cursor != null && cursor.getCount() > 0;
        String previousType = null;
        if (needUpdate) {
            try {
                if (cursor.moveToFirst()) {
                    // If the type column is absent, getColumnIndex gives -1 and getString throws;
                    // the empty catch leaves previousType null.
                    previousType = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{15983, 29, 6, 27})));
                }
            } catch (Throwable e) {
            } finally {
                try {
                    if (cursor != null) cursor.close();
                } catch (Throwable e) {
                }
            }
        } else if (cursor != null) {
            // An empty cursor still has to be closed before the insert path continues.
            try {
                cursor.close();
            } catch (Throwable e) {
            }
        }
        // All six fields are written on both paths, so fields that are null on the record are
        // stored as null on update.
        ContentValues values = new ContentValues();
        values.put(decrypt_string.decrypt(new int[]{41941, 188, 177}), record.getId());
        values.put(decrypt_string.decrypt(new int[]{63730, 159, 150, 199}), record.getVersion());
        values.put(decrypt_string.decrypt(new int[]{3242, 223, 216, 198}), record.getUrl());
        values.put(decrypt_string.decrypt(new int[]{25476, 224, 229, 240, 229}), record.getContent());
        values.put(decrypt_string.decrypt(new int[]{11947, 217, 194, 223}), record.getType());
        values.put(decrypt_string.decrypt(new int[]{41798, 51, 54, 34, 39, 50, 35, 25, 50, 47, 43, 35}), record.getUpdateTime());
        if (needUpdate) {
            ProviderClient.update(
                    AppContext.getContext()
                    , decrypt_string.decrypt(new int[]{31018, 95, 77, 79, 68, 117, 94, 79, 71, 90, 70, 75, 94, 79})
                    , values
                    , decrypt_string.decrypt(new int[]{64961, 168, 165, 252, 254})
                    , new String[]{record.getId()});
        } else {
            ProviderClient.insert(
                    AppContext.getContext()
                    , decrypt_string.decrypt(new int[]{36778, 223, 205, 207, 196, 245, 222, 207, 199, 218, 198, 203, 222, 207})
                    , values);
        }
        // The LRU now holds the caller's record object itself, replacing any earlier entry for
        // this id.
        synchronized (lock) {
            lruCache.put(record.getId(), record);
        }
        // Sub templates are not registered in the resource store
        if (isSub) {
            return;
        }
        try {
            // Creating the map under lock stops two threads from each creating one and losing the
            // other's entries.
            synchronized (lock) {
                if (memoryEntries == null) {
                    memoryEntries = new ConcurrentHashMap<>();
                }
            }
            ResourceMeta meta = new ResourceMeta(record.getType(), record.getId(), record.getVersion());
            memoryEntries.put(record.getId(), meta);
            // The old registration is dropped before the new one is added: a stored type of "a"
            // and a new type of "b" gives a delete under "a" then an update under "b"; equal types
            // give a delete and re-add. Any failure here is swallowed.
            if (previousType != null)
                AdCacheStore.getInstance().delete(previousType, meta.getId(), true);
            AdCacheStore.getInstance().update(record.getType(), meta, true);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns every complete row from the provider as a list and caches each one; returns an empty
     * list for a null cursor or no rows.
     */
    List<TemplateRecord> getAllTemplates() {
        // The previous value is read before setting true, so only the first call sees false and
        // seeds memoryEntries.
        boolean wasQueried = queried.get();
        queried.set(true);
        List<TemplateRecord> list = new ArrayList<>();
        Cursor cursor = ProviderClient.query(
                AppContext.getContext()
                , decrypt_string.decrypt(new int[]{49297, 228, 246, 244, 255, 206, 229, 244, 252, 225, 253, 240, 229, 244}),
                null, null, null, null, null, null
        );
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        int idIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{6697, 64, 77}));
                        int versionIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{46985, 228, 237, 188}));
                        int urlIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{24682, 31, 24, 6}));
                        int contentIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{30173, 185, 188, 169, 188}));
                        int timeIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{26600, 157, 152, 140, 137, 156, 141, 183, 156, 129, 133, 141}));

                        // Unlike queryTemplate, a row missing a required column is skipped instead
                        // of ending the scan.
                        if (idIndex != -1 && versionIndex != -1 && urlIndex != -1 &&
                                timeIndex != -1 && contentIndex != -1) {
                            int typeIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{755, 129, 154, 135}));
                            String type = (typeIndex != -1) ? cursor.getString(typeIndex) : null;
                            String id = cursor.getString(idIndex);
                            String version = cursor.getString(versionIndex);
                            String url = cursor.getString(urlIndex);
                            String content = cursor.getString(contentIndex);
                            Long time = cursor.getLong(timeIndex);
                            TemplateRecord record = new TemplateRecord().setId(id).setVersion(version).setUrl(url).setContent(content).setType(type).setUpdateTime(time);
                            list.add(record);
                            synchronized (lock) {
                                // With more rows than maxSize, earlier rows are evicted from the
                                // LRU again, though the returned list keeps them all.
                                lruCache.put(id, record);
                            }
                            // Only the first call fills the in-memory resource entries
                            if (!wasQueried) {
                                synchronized (lock) {
                                    if (memoryEntries == null) {
                                        memoryEntries = new ConcurrentHashMap<>();
                                    }
                                }
                                // Existing entries, such as those written by saveTemplate, are not
                                // replaced.
                                if (id != null && !memoryEntries.containsKey(id)) {
                                    memoryEntries.put(id, new ResourceMeta(type, id, version));
                                }
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Throwable e) {
                // On error the rows gathered so far are still returned.
                Logger2.log(decrypt_string.decrypt(new int[]{14436, 49, 35, 48, 9, 20, 8, 32, 6, 44, 1, 8, 20, 1, 22}), decrypt_string.decrypt(new int[]{50836, 243, 241, 224, 193, 243, 241, 250, 192, 241, 249, 228, 248, 245, 224, 241, 180, 241, 230, 230, 251, 230}), e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * Collects templates of one type from the provider, reusing cached records where present;
     * returns null for an empty type and an empty set when nothing matches.
     */
    Set<TemplateRecord> queryTemplateSet(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        Set<TemplateRecord> set = new HashSet<>();
        Cursor cursor = ProviderClient.query(
                AppContext.getContext()
                , decrypt_string.decrypt(new int[]{44704, 213, 199, 197, 206, 255, 212, 197, 205, 208, 204, 193, 212, 197}),
                null
                , decrypt_string.decrypt(new int[]{22851, 49, 42, 55, 126, 124})
                , new String[]{type}
                , null, null, null
        );
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        TemplateRecord record = null;
                        int idIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{43409, 248, 245}));
                        // In a do-while, continue jumps to the moveToNext condition, so this skips
                        // only the current row.
                        if (idIndex == -1) {
                            continue;
                        }
                        String id = cursor.getString(idIndex);
                        if (TextUtils.isEmpty(id)) {
                            continue;
                        }
                        synchronized (lock) {
                            record = lruCache.get(id);
                        }
                        // The cached record is used as is, even when its version differs from the
                        // provider row's.
                        if (record != null) {
                            set.add(record);
                            continue;
                        }
                        record = new TemplateRecord();
                        int contentIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{58519, 243, 246, 227, 246}));
                        // Rows lacking a content column or with empty content are neither returned
                        // nor cached.
                        if (contentIndex == -1) {
                            continue;
                        }
                        String content = cursor.getString(contentIndex);
                        if (TextUtils.isEmpty(content)) {
                            continue;
                        }
                        record.setContent(content);
                        record.setId(id);
                        // The type comes from the argument, not from the row.
                        record.setType(type);
                        int versionIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{16687, 66, 75, 26}));
                        int urlIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{52712, 157, 154, 132}));
                        int timeIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{64211, 166, 163, 183, 178, 167, 182, 140, 167, 186, 190, 182}));
                        // Version, url and update time are optional; absent columns leave those
                        // fields unset.
                        if (versionIndex != -1) {
                            record.setVersion(cursor.getString(versionIndex));
                        }
                        if (urlIndex != -1) {
                            record.setUrl(cursor.getString(urlIndex));
                        }
                        if (timeIndex != -1) {
                            record.setUpdateTime(Long.valueOf(cursor.getLong(timeIndex)));
                        }
                        set.add(record);
                        synchronized (lock) {
                            lruCache.put(id, record);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Throwable e) {
                // On error the partial set built so far is returned.
                Logger2.log(decrypt_string.decrypt(new int[]{35289, 140, 158, 141, 180, 169, 181, 157, 187, 145, 188, 181, 169, 188, 171}), decrypt_string.decrypt(new int[]{31484, 155, 153, 136, 169, 155, 153, 146, 168, 153, 145, 140, 144, 157, 136, 153, 186, 147, 142, 145, 174, 149, 136, 220, 153, 142, 142, 147, 142}), e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return set;
    }

    /**
     * For each id, removes it from the LRU, deletes its provider row and drops its resource entry;
     * a null or empty set does nothing.
     */
    void deleteTemplates(Set<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        String[] strings = ids.toArray(new String[ids.size()]);
        if (strings.length > 0) {
            for (int i = 0; i < strings.length; i++) {
                removeFromLru(strings[i]);
                ProviderClient.delete(
                        AppContext.getContext()
                        , decrypt_string.decrypt(new int[]{5506, 247, 229, 231, 236, 221, 246, 231, 239, 242, 238, 227, 246, 231})
                        , decrypt_string.decrypt(new int[]{9964, 133, 136, 209, 211}),
                        new String[]{strings[i]});
                deleteCachedEntry(strings[i]);
            }
        }
    }

    /**
     * Deletes the AdCacheStore registration for an id using the type stored in memoryEntries, then
     * forgets the id; any error is swallowed.
     */
    void deleteCachedEntry(String id) {
        try {
            if (memoryEntries == null || memoryEntries.isEmpty()) {
                return;
            }
            ResourceMeta meta = memoryEntries.get(id);
            if (meta == null) {
                return;
            }
            String type = meta.getType();
            // An entry with an empty type is removed from the map without any store call.
            if (!TextUtils.isEmpty(type)) {
                AdCacheStore.getInstance().delete(type, id, true);
            }
            memoryEntries.remove(id);
        } catch (Throwable e) {
        }
    }

    /**
     * Evicts one id from the LRU; empty ids and an empty cache return early, and the remove itself
     * runs under lock.
     */
    private void removeFromLru(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (lruCache.size() <= 0) {
            return;
        }
        synchronized (lock) {
            lruCache.remove(id);
        }
    }

    /**
     * Joins a series of decoded fragments into one string, with one decoded separator placed after
     * the eighth fragment and after each of the next two fragments.
     */
    public static String buildCombinedString() {
        String first = decrypt_string.decrypt(new int[]{31436, 143, 158, 137, 141, 152, 137, 236, 152, 141, 142, 128, 137, 236, 133, 138, 236, 130, 131, 152, 236, 137, 148, 133, 159, 152, 159, 236});
        String second = decrypt_string.decrypt(new int[]{42972, 169, 187, 185, 178, 131, 168, 185, 177, 172, 176, 189, 168, 185});
        String third = decrypt_string.decrypt(new int[]{1894, 70, 78, 57, 15, 2, 70, 47, 40, 50, 35, 33, 35, 52, 70, 54, 52, 47, 43, 39, 52, 63, 70, 45, 35, 63, 70, 39, 51, 50, 41, 47, 40, 37, 52, 35, 43, 35, 40, 50, 74});
        String fourth = decrypt_string.decrypt(new int[]{2132, 61, 48});
        String fifth = decrypt_string.decrypt(new int[]{39925, 213, 161, 176, 173, 161, 213, 160, 187, 188, 164, 160, 176, 217});
        String sixth = decrypt_string.decrypt(new int[]{53268, 121, 112, 33});
        String seventh = decrypt_string.decrypt(new int[]{51731, 51, 71, 86, 75, 71, 51, 63});
        String eighth = decrypt_string.decrypt(new int[]{53976, 173, 170, 180});
        String separator = decrypt_string.decrypt(new int[]{19307, 75, 63, 46, 51, 63, 75, 71, 75});
        return first + second + third + fourth + fifth + sixth + seventh + eighth + separator
                + decrypt_string.decrypt(new int[]{36649, 77, 72, 93, 72}) + separator
                + decrypt_string.decrypt(new int[]{57914, 72, 83, 78}) + separator
                + decrypt_string.decrypt(new int[]{54602, 63, 58, 46, 43, 62, 47, 21, 62, 35, 39, 47})
                + decrypt_string.decrypt(new int[]{9353, 169, 221, 204, 209, 221})
                + decrypt_string.decrypt(new int[]{17031, 174});
    }
}
