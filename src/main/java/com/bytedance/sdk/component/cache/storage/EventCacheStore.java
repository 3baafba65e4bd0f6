/*
 * Reads cached event rows through ContentProviderHelper from the table named by the request's
 * fetch listener, turns them into CacheEntry objects and deletes the rows it cannot use.
 * queryItems is the main path. It clamps a limit from CacheLimits, reads four columns, decodes
 * flagged rows with the request's CacheDecoder, stamps a counter and the current time into a
 * nested JSON field, and collects the entries. Keys of unusable rows gather in pendingKeys, which
 * deleteKeys removes once the cursor is closed, and sort types 1 and 2 then trim the cache. Every
 * delete statement gets its key list from joinInBatches.
 */
package com.bytedance.sdk.component.cache.storage;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bytedance.sdk.component.cache.provider.ContentProviderHelper;
import com.bytedance.sdk.component.log.Logger2;
import com.bytedance.sdk.component.log.ReportHelper;
import com.bytedance.sdk.component.log.StatsUtils;
import com.bytedance.sdk.component.eventlog.impl.config.CacheLimits;
import com.bytedance.sdk.component.eventlog.impl.stats.ReportKeys;
import com.bytedance.sdk.component.x.f.it.entry.CacheEntry;
import com.bytedance.sdk.component.x.f.it.range.IntRange;
import com.bytedance.sdk.component.event.api.CacheDecoder;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.FetchListener;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class EventCacheStore extends BaseCacheStore {
    private final Context context;
    /**
     * Never null after construction, because the constructor substitutes IntRange.defaults(); only
     * loadItems reads it.
     */
    private IntRange limits;
    protected RequestInfo request;
    /**
     * Shared between queryItems and deleteKeys: cleared at the start of each query and again after
     * its keys are deleted, so it only ever holds keys from the current query.
     */
    protected List<String> pendingKeys = new ArrayList<>();

    public EventCacheStore(Context context, IntRange intRange, RequestInfo request) {
        // A null range is replaced with IntRange.defaults() for both super and limits, so the
        // null check in loadItems cannot trigger through this constructor.
        super(context, request, intRange == null ? IntRange.defaults() : intRange);
        this.context = context;
        this.limits = intRange;
        this.request = request;
        if (intRange == null) {
            limits = IntRange.defaults();
        }
    }

    /**
     * Stamped on every entry built in queryItems through setType.
     */
    public byte getKind() {
        return 0;
    }

    @Override
    public String getTableName() {
        // With no fetch listener the table name is null, and that null flows into the query, the
        // log lines and the concatenated delete statements.
        FetchListener listener = request.getFetchListener();
        return listener != null ? listener.getMainTableName() : null;
    }

    @Override
    public List<CacheItem> queryItems(int maxCount, String extraWhere, int sortType) {
        // Name of the nested JSON field that each row may carry as a string; queryItems rewrites
        // it with the counter and timestamp.
        String eventKey = decrypt_string.decrypt(new int[]{1732, 165, 160, 155, 161, 188, 176, 182, 165, 155, 160, 165, 176, 165});
        // Despite its name, ttl is a count derived from maxCount. After the clamp below it is
        // appended to extraWhere rather than compared with a time.
        long ttl = CacheLimits.getLimit(maxCount, getContext(), request);
        Logger2.warn(decrypt_string.decrypt(new int[]{30012}) + getTableName() + decrypt_string.decrypt(new int[]{32921, 185, 232, 236, 252, 235, 224, 185, 253, 251, 185, 244, 248, 225, 185, 163}) + ttl + decrypt_string.decrypt(new int[]{34160, 80, 28, 25, 29, 25, 4, 74}) + maxCount, request);
        // 限制在 1..100 之间
        ttl = ttl > 0 ? ttl > 100 ? 100 : ttl : 1;
        // Worked clamp: a CacheLimits value of 0 or -5 becomes 1, 250 becomes 100, and 37 stays 37
        // before being appended to extraWhere.
        String where = extraWhere + decrypt_string.decrypt(new int[]{62097, 177, 213, 212, 194, 210, 177, 253, 248, 252, 248, 229, 177}) + ttl;
        List<CacheItem> result = new ArrayList<>();
        // Clearing here keeps keys left over from an earlier query out of this query's deletion.
        pendingKeys.clear();
        Cursor cursor = null;
        try {
            // If this returns null, the loop never runs, the finally block skips deletion and
            // trimming, and an empty list is returned.
            cursor = ContentProviderHelper.query(
                    getContext(),
                    getTableName(),
                    new String[]{decrypt_string.decrypt(new int[]{59031, 254, 243}),
                            decrypt_string.decrypt(new int[]{27801, 239, 248, 245, 236, 252}),
                            decrypt_string.decrypt(new int[]{33939, 246, 253, 240, 225, 234, 227, 231}),
                            decrypt_string.decrypt(new int[]{8241, 67, 84, 69, 67, 72})},
                    null, null, null, null, where, request);
            // If a flagged row meets a null decoder or a decode failure, the per-row catch handles
            // it, so that row is skipped and queued for deletion.
            CacheDecoder decoder = cursor != null ? request.getCacheDecoder() : null;
            while (cursor != null && cursor.moveToNext()) {
                String key = null;
                try {
                    // The key is read first so that the catch below can still queue the row for
                    // deletion if a later column, the decode or the JSON parse fails.
                    key = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{59031, 254, 243})));
                    String data = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{27801, 239, 248, 245, 236, 252})));
                    int isEncrypted = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{33939, 246, 253, 240, 225, 234, 227, 231})));
                    int counter = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{8241, 67, 84, 69, 67, 72})));
                    // Only a flag of exactly 1 triggers decoding; any other value treats the
                    // stored text as plain.
                    if (isEncrypted == 1) {
                        data = decoder.decode(data);
                    }
                    // A row whose data is empty, whether stored that way or produced by the
                    // decoder, is queued for deletion and never counted toward the result.
                    if (TextUtils.isEmpty(data)) {
                        Logger2.debug(decrypt_string.decrypt(new int[]{60473, 85, 86, 94, 102, 74, 81, 86, 78, 102, 72, 76, 92, 75, 64, 25, 3, 25, 79, 88, 85, 76, 92, 25, 80, 74, 25, 87, 76, 85, 85}), request);
                        pendingKeys.add(key);
                        continue;
                    }
                    // The check runs before adding, so sizes 0 through 100 still accept a row and
                    // the list can reach 101 entries. Rows after the break are neither returned
                    // nor queued.
                    if (result.size() > 100) {
                        break;
                    }
                    // Malformed JSON throws here, and the catch then queues the row's key for
                    // deletion.
                    JSONObject json = new JSONObject(data);
                    // optString yields an empty string when the field is absent, so only rows that
                    // carry the nested field get the counter and timestamp.
                    String eventStr = json.optString(eventKey);
                    if (!TextUtils.isEmpty(eventStr)) {
                        JSONObject eventObj = new JSONObject(eventStr);
                        // The row's counter column and the current time go into the nested object,
                        // which is serialized back into the outer JSON as a string.
                        eventObj.put(decrypt_string.decrypt(new int[]{4336, 130, 149, 132, 130, 137, 175, 147, 159, 133, 158, 132}), counter);
                        eventObj.put(decrypt_string.decrypt(new int[]{12234, 174, 168, 149, 184, 174}), System.currentTimeMillis());
                        json.put(eventKey, eventObj.toString());
                    }
                    CacheEntry entry = new CacheEntry(key, json);
                    entry.setType(getKind());
                    // Priority comes from scheduleFlush, which returns 2 in this class.
                    entry.setPriority(scheduleFlush());
                    ReportHelper.logEvent(json, entry, request, counter);
                    result.add(entry);
                } catch (Throwable t) {
                    // Throwable is caught, so a null decoder on a flagged row ends up here too;
                    // the key is null only if reading the key column itself failed.
                    Logger2.error(t.getMessage(), request);
                    if (key != null) {
                        pendingKeys.add(key);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                // Any exception from closing, deleting or trimming is swallowed, so the method
                // still returns the entries it collected.
                try {
                    cursor.close();
                    // Deletion waits until the cursor is closed, and deleteKeys also passes the
                    // keys to removeItems.
                    if (!pendingKeys.isEmpty()) {
                        deleteKeys(pendingKeys);
                        pendingKeys.clear();
                    }
                    // Sort types 1 and 2 trigger a trim with kind 5 and 604800000 ms, which is 7 ×
                    // 24 × 3600 × 1000, or seven days.
                    if (sortType == 2 || sortType == 1) {
                        trimCache(result, 5, 604800000L);
                    }
                } catch (Exception ignored) {}
            }
        }
        Logger2.warn(decrypt_string.decrypt(new int[]{30012}) + getTableName() + decrypt_string.decrypt(new int[]{46499, 131, 210, 214, 198, 209, 218, 131, 199, 193, 131, 194, 192, 215, 214, 194, 207, 207, 218, 131, 208, 202, 217, 198, 131, 153}) + result.size(), request);
        return result;
    }

    @Override
    public List<CacheItem> loadItems(String extraWhere, int sortType) {
        if (limits == null) {
            return new ArrayList<>();
        }
        // limits.getMax() is used as the row limit before clamping.
        return queryItems(limits.getMax(), extraWhere, sortType);
    }

    // 统一删除指定key的行
    protected String deleteKeys(List<String> keys) {
        // Logs the key count, deletes the rows through deleteByUri using a batched key condition,
        // records the count in StatsUtils, then calls removeItems; it returns whatever deleteByUri
        // returned.
        Logger2.debugWithMessage(
                decrypt_string.decrypt(new int[]{35789, 157, 140, 137, 129, 153}),
                getTableName() + decrypt_string.decrypt(new int[]{13199, 175, 238, 235, 234, 249, 234, 225, 251, 175, 253, 234, 255, 224, 175, 235, 234, 227, 234, 251, 234, 181, 175}) + keys.size(),
                request);

        String sql = decrypt_string.decrypt(new int[]{56537, 157, 156, 149, 156, 141, 156, 249, 159, 139, 150, 148, 249}) +
                getTableName() +
                decrypt_string.decrypt(new int[]{12377, 121, 14, 17, 28, 11, 28, 121}) +
                joinInBatches(decrypt_string.decrypt(new int[]{15075, 138, 135}), keys, 1000, true);
        String result = ContentProviderHelper.deleteByUri(getContext(), sql, request);
        // The recorded number is the count of keys requested, not the number of rows actually
        // removed.
        StatsUtils.record(ReportKeys.CacheStats.countKey(), keys.size(), request);

        removeItems(keys);

        return result;
    }

    @Override
    public String delete(List<CacheItem> items) {
        // A null or empty list returns a fixed message without touching the store.
        if (items == null || items.size() == 0) {
            return decrypt_string.decrypt(new int[]{24088, 116, 113, 107, 108, 56, 113, 107, 56, 125, 117, 104, 108, 97});
        }

        List<String> keys = new LinkedList<>();
        // Each item is passed to ReportHelper.logResult before any deletion is attempted, so it is
        // logged even if the delete fails.
        for (CacheItem item : items) {
            keys.add(item.getKey());
            ReportHelper.logResult(item, request);
        }

        Logger2.debugWithMessage(
                decrypt_string.decrypt(new int[]{62170, 138, 155, 158, 150, 142}),
                getTableName() + decrypt_string.decrypt(new int[]{47947, 107, 42, 47, 46, 61, 46, 37, 63, 107, 57, 46, 59, 36, 107, 47, 46, 39, 46, 63, 46, 113, 107}) + keys.size(),
                request);

        // Same statement shape as deleteKeys, but no StatsUtils count is recorded on this path.
        String sql = decrypt_string.decrypt(new int[]{10580, 16, 17, 24, 17, 0, 17, 116, 18, 6, 27, 25, 116}) +
                getTableName() +
                decrypt_string.decrypt(new int[]{40192, 32, 87, 72, 69, 82, 69, 32}) +
                joinInBatches(decrypt_string.decrypt(new int[]{44487, 174, 163}), keys, 1000, true);
        String result = ContentProviderHelper.deleteByUri(getContext(), sql, request);

        removeItems(keys);

        return result;
    }

    // 删除早于 (当前时间 - ttl) 的缓存
    private void deleteExpired(int kind, long ttl) {
        // Worked example: with ttl 604800000 and current time T, cutoff is T minus seven days.
        // Cutoff and kind are passed as string selection arguments in that order.
        long cutoff = System.currentTimeMillis() - ttl;
        ContentProviderHelper.delete(
                getContext(),
                getTableName(),
                decrypt_string.decrypt(new int[]{7443, 116, 118, 125, 76, 103, 122, 126, 118, 51, 47, 44, 51, 92, 65, 51, 97, 118, 103, 97, 106, 51, 45, 44}),
                new String[]{cutoff + decrypt_string.decrypt(new int[]{6716}), kind + decrypt_string.decrypt(new int[]{6716})},
                request);
    }

    // 裁剪缓存
    public void trimCache(List<CacheItem> items, int kind, long ttl) {
        // With no items the expiry pass is skipped as well, so deleteExpired only runs after a
        // query that produced at least one entry.
        if (items == null || items.size() == 0) return;
        try {
            // Runs before deleteExpired; if it throws, the expiry pass is skipped and the
            // exception is swallowed.
            executeForItems(items);
            deleteExpired(kind, ttl);
        } catch (Exception ignored) {}
    }

    /**
     * Builds a statement from the table name, several fixed fragments and the batched list of the
     * items' keys, then sends it through deleteByUri. The result is ignored, and neither
     * removeItems nor StatsUtils is called.
     */
    private void executeForItems(List<CacheItem> items) {
        List<String> keys = new LinkedList<>();
        for (CacheItem item : items) {
            keys.add(item.getKey());
        }

        String sql = decrypt_string.decrypt(new int[]{52009, 124, 121, 109, 104, 125, 108, 9}) +
                getTableName() +
                decrypt_string.decrypt(new int[]{59325, 157, 238, 248, 233, 157}) +
                decrypt_string.decrypt(new int[]{62499, 81, 70, 87, 81, 90}) +
                decrypt_string.decrypt(new int[]{53829, 101, 120, 101}) +
                decrypt_string.decrypt(new int[]{62499, 81, 70, 87, 81, 90}) +
                decrypt_string.decrypt(new int[]{9968, 219, 193}) +
                decrypt_string.decrypt(new int[]{22918, 166, 209, 206, 195, 212, 195, 166}) +
                joinInBatches(decrypt_string.decrypt(new int[]{654, 231, 234}), keys, 1000, true);
        ContentProviderHelper.deleteByUri(getContext(), sql, request);
    }


    /**
     * Static, so it uses no instance state; it concatenates fixed fragments around tableName.
     */
    public static String buildQuery(String tableName) {
        return decrypt_string.decrypt(new int[]{48109, 174, 191, 168, 172, 185, 168, 205, 185, 172, 175, 161, 168, 205, 164, 171, 205, 163, 162, 185, 205, 168, 181, 164, 190, 185, 190, 205}) +
                tableName +
                decrypt_string.decrypt(new int[]{11860, 116, 124, 11, 61, 48, 116, 29, 26, 0, 17, 19, 17, 6, 116, 4, 6, 29, 25, 21, 6, 13, 116, 31, 17, 13, 116, 21, 1, 0, 27, 29, 26, 23, 6, 17, 25, 17, 26, 0, 120}) +
                decrypt_string.decrypt(new int[]{31902, 247, 250}) +
                decrypt_string.decrypt(new int[]{54854, 102, 18, 3, 30, 18, 102, 19, 8, 15, 23, 19, 3, 106}) +
                decrypt_string.decrypt(new int[]{179, 197, 210, 223, 198, 214}) +
                decrypt_string.decrypt(new int[]{23877, 101, 17, 0, 29, 17, 101, 105}) +
                decrypt_string.decrypt(new int[]{61005, 42, 40, 35, 18, 57, 36, 32, 40}) +
                decrypt_string.decrypt(new int[]{19061, 85, 33, 48, 45, 33, 85, 89, 85}) +
                decrypt_string.decrypt(new int[]{20059, 41, 62, 47, 41, 34}) +
                decrypt_string.decrypt(new int[]{49840, 144, 249, 254, 228, 245, 247, 245, 226, 144, 212, 213, 214, 209, 197, 220, 196, 144, 128, 144, 156, 144}) +
                decrypt_string.decrypt(new int[]{28351, 218, 209, 220, 205, 198, 207, 203}) +
                decrypt_string.decrypt(new int[]{4296, 232, 129, 134, 156, 141, 143, 141, 154, 232, 172, 173, 174, 169, 189, 164, 188, 232, 248}) +
                decrypt_string.decrypt(new int[]{42731, 194});
    }

    /**
     * Static; wraps expiredColumn between fixed fragments.
     */
    public static String buildFilter(String expiredColumn) {
        return decrypt_string.decrypt(new int[]{33602, 3, 14, 22, 7, 16, 98, 22, 3, 0, 14, 7, 98}) + expiredColumn + decrypt_string.decrypt(new int[]{51571, 83, 50, 55, 55, 83, 48, 60, 63, 38, 62, 61, 83}) +
                decrypt_string.decrypt(new int[]{3923, 54, 61, 48, 33, 42, 35, 39}) + decrypt_string.decrypt(new int[]{18295, 87, 62, 57, 35, 50, 48, 50, 37, 87, 19, 18, 17, 22, 2, 27, 3, 87, 71});
    }

    /**
     * 按批拼接 values，每批最多 1000 个。
     */
    private static String joinInBatches(String column, List<?> values, int batchSize, boolean primaryForm) {
        // Infix and separator are chosen by primaryForm; every caller in this class passes true.
        String infix = primaryForm ? decrypt_string.decrypt(new int[]{61766, 102, 15, 8, 102}) : decrypt_string.decrypt(new int[]{49359, 239, 129, 128, 155, 239, 134, 129, 239});
        String separator = primaryForm ? decrypt_string.decrypt(new int[]{61257, 105, 6, 27, 105}) : decrypt_string.decrypt(new int[]{40583, 167, 198, 201, 195, 167});
        // Caps the batch size at 1000; every caller here already passes 1000.
        if (batchSize > 1000) {
            batchSize = 1000;
        }
        int total = values.size();
        // Ceiling division: 2500 keys give 2 + 1 = 3 batches covering [0,1000), [1000,2000) and
        // [2000,2500), while 0 keys give 0 batches.
        int numBatch = (total % batchSize == 0) ? total / batchSize : total / batchSize + 1;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < numBatch; i++) {
            int from = i * batchSize;
            int to = Math.min(from + batchSize, total);
            // Values in a batch are joined with a fixed delimiter, and an empty join is replaced
            // by a fixed fallback.
            String subList = defaultIfEmpty(TextUtils.join(decrypt_string.decrypt(new int[]{12008, 207, 196, 207}), values.subList(from, to)),
                    decrypt_string.decrypt(new int[]{46907}));
            // The separator goes only between batches, never before the first.
            if (i != 0) {
                sb.append(separator);
            }
            // Each batch is written as the column, the infix, an opening fragment, the joined
            // values and a closing fragment.
            sb.append(column).append(infix).append(decrypt_string.decrypt(new int[]{15194, 114, 125})).append(subList).append(decrypt_string.decrypt(new int[]{49128, 207, 193}));
        }
        // With no values the builder stays empty, so a fixed column-and-infix condition is
        // returned instead and callers always get non-empty text.
        return defaultIfEmpty(sb.toString(), column + infix + decrypt_string.decrypt(new int[]{34231, 159, 144, 144, 158}));
    }

    private static String defaultIfEmpty(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    /**
     * Constant 2, used as the priority of every entry built in queryItems.
     */
    public byte scheduleFlush() {
        return 2;
    }

    @Override
    public boolean accepts(CacheItem item) {
        // Admission is decided entirely by ReportHelper.isKindZeroTwo.
        return ReportHelper.isKindZeroTwo(item);
    }
}
