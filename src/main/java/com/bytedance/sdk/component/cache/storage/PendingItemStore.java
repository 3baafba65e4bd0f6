/*
 * Keeps cached report items in a content-provider table and hands them out in batches. queryItems
 * reads rows in the caller's order and decodes type-1 values. It turns each non-empty value into a
 * CacheEntry and deletes rows whose value ends up empty. delete, markDeleted and deleteByIds build
 * delete statements with buildInClause, which splits keys into chunks of at most 1000, and send
 * them through ContentProviderHelper.deleteByUri. The pendingKeys list is instance state that
 * queryItems clears before reading and again after its cleanup. Static helpers build the table and
 * index creation statements for a given table name.
 */
package com.bytedance.sdk.component.cache.storage;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.bytedance.sdk.component.eventlog.impl.config.CacheLimits;
import com.bytedance.sdk.component.eventlog.impl.stats.ReportKeys.CacheStats;
import com.bytedance.sdk.component.x.f.it.entry.CacheEntry;
import com.bytedance.sdk.component.x.f.it.range.IntRange;
import com.bytedance.sdk.component.cache.provider.ContentProviderHelper;
import com.bytedance.sdk.component.log.Logger2;
import com.bytedance.sdk.component.log.ReportHelper;
import com.bytedance.sdk.component.log.StatsUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class PendingItemStore extends BaseCacheStore {
    /**
     * Holds the caller's range, or IntRange.defaults() when none was given; loadItems reads its
     * maximum as the number of rows to ask for.
     */
    private IntRange config3;
    /**
     * Collects keys of rows whose value is empty, so they can be deleted once the cursor is
     * closed.
     */
    protected List<String> pendingKeys = new ArrayList<>();
    protected RequestInfo cacheContext;


    /**
     * A null config is replaced by IntRange.defaults() both for the superclass and for config3, so
     * both see the same fallback.
     */
    public PendingItemStore(Context context, IntRange config, RequestInfo requestInfo) {
        super(context, requestInfo, config != null ? config : IntRange.defaults());
        this.config3 = config;
        this.cacheContext = requestInfo;
        if (config == null) {
            this.config3 = IntRange.defaults();
        }
    }

    @Override
    public String getTableName() {
        // The table name comes from the request's fetch listener on every call, so all queries and
        // deletes follow whatever that listener returns.
        return cacheContext.getFetchListener().getIndexTableName();
    }

    @Override
    public boolean accepts(CacheItem cacheItem) {
        return ReportHelper.isKindOneTwo(cacheItem);
    }

    /**
     * 读取缓存条目，最多100条；值为空的条目会被删除
     */
    @Override
    public List<CacheItem> queryItems(int needNumber, String orderClause, int sendreport) {
        // The limit helper turns the requested count into the number of rows this request may read
        // now.
        long availableSlots = CacheLimits.getLimit(needNumber, getContext(), cacheContext);

        // The row limit is clamped to 1..100; for example 250 becomes 100, 40 stays 40, and 0 or a
        // negative value becomes 1, so the query always asks for at least one row.
        long maxRows = availableSlots > 0 ? (availableSlots > 100 ? 100 : availableSlots) : 1;
        String queryOrder = orderClause + decrypt_string.decrypt(new int[]{10795, 11, 111, 110, 120, 104, 11, 71, 66, 70, 66, 95, 11}) + maxRows;
        List<CacheItem> items = new ArrayList<>();
        // Clearing here drops keys left from an earlier call, so only this query's empty rows are
        // deleted.
        pendingKeys.clear();
        Cursor cursor = null;
        try {
            cursor = ContentProviderHelper.query(getContext(), getTableName(),
                    new String[]{decrypt_string.decrypt(new int[]{12956, 245, 248}),
                            decrypt_string.decrypt(new int[]{21891, 245, 226, 239, 246, 230}),
                            decrypt_string.decrypt(new int[]{56387, 38, 45, 32, 49, 58, 51, 55})}, null, null, null, null, queryOrder, cacheContext);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        String key = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{12956, 245, 248})));
                        String value = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{21891, 245, 226, 239, 246, 230})));
                        int type = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{56387, 38, 45, 32, 49, 58, 51, 55})));
                        // Only rows of type 1 pass through the decoder; the emptiness check below
                        // runs on the decoded text.
                        if (type == 1) {
                            value = cacheContext.getCacheDecoder().decode(value);
                        }
                        // Empty rows are not returned; their keys are queued for deletion in the
                        // finally block.
                        if (TextUtils.isEmpty(value)) {
                            pendingKeys.add(key);
                            continue;
                        }
                        if (items.size()> 100){
                            break;
                        }
                        JSONObject jsonObject = new JSONObject(value);
                        CacheEntry cacheEntry = new CacheEntry(key, jsonObject);
                        // Each entry is stamped with this store's fixed type (priority 2) and
                        // level (1).
                        cacheEntry.setPriority(getStoreType());
                        cacheEntry.setType(this.getLevel());

                        items.add(cacheEntry);
                    } catch (Throwable ignored) {
                        continue;
                    }
                }
            }
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                    // 删除值为空的条目
                    if (!pendingKeys.isEmpty()) {
                        markDeleted(pendingKeys);
                        pendingKeys.clear();
                    }
                    // For report modes 1 and 2, the rows just read are removed from the table.
                    // Expired rows are then pruned with a count of 5 and an age of 604800000 ms,
                    // which is seven days.
                    if (sendreport == 2 || sendreport == 1) {
                        evictItems(items, 5, 604800000);
                    }
                }
            } catch (Exception ignored) {
            }
        }

        return items;
    }

    /**
     * 删除给定key的条目
     */
    protected void markDeleted(List<String> keys) {
        // The log line combines the table name with the number of keys being removed.
        String sql = getTableName() + decrypt_string.decrypt(new int[]{28884, 244, 167, 160, 181, 160, 167, 244, 166, 177, 164, 187, 244, 176, 177, 184, 177, 160, 177, 238, 244}) + keys.size();
        Logger2.debugWithMessage(decrypt_string.decrypt(new int[]{52733, 173, 188, 185, 177, 169}), sql, this.cacheContext);

        String deleteSql = decrypt_string.decrypt(new int[]{14990, 202, 203, 194, 203, 218, 203, 174, 200, 220, 193, 195, 174}) + getTableName() + decrypt_string.decrypt(new int[]{26987, 75, 60, 35, 46, 57, 46, 75})
                + buildInClause(decrypt_string.decrypt(new int[]{42647, 254, 243}), keys, 1000, true);
        // The statement's key filter comes from buildInClause, so a large key list is split into
        // chunks of 1000.
        ContentProviderHelper.deleteByUri(getContext(), deleteSql, this.cacheContext);
        // The stats counter is increased by the number of keys, not by the number of rows the
        // provider reports as deleted.
        StatsUtils.record(CacheStats.deletedKey(), keys.size(), this.cacheContext);
        // Mirrors the delete in the base class's own bookkeeping through removeItems.
        removeItems(keys);
    }

    @Override
    public List<CacheItem> loadItems(String orderClause, int sendreport) {
        IntRange range = config3;
        if (range == null) {
            return new ArrayList<>();
        }
        // The range maximum is the requested count, which queryItems clamps to 1..100.
        return queryItems(range.getMax(), orderClause, sendreport);
    }

    @Override
    public String delete(List<CacheItem> items) {
        // A null or empty list returns a fixed message without touching the table.
        if (items == null || items.size() == 0) {
            return decrypt_string.decrypt(new int[]{14687, 51, 54, 44, 43, 127, 54, 44, 127, 58, 50, 47, 43, 38});
        }
        List<String> keys = new LinkedList<>();
        for (CacheItem item : items) {
            keys.add(item.getKey());
            // Each item's result is logged through ReportHelper before the delete runs.
            ReportHelper.logResult(item, this.cacheContext);
        }
        String log2 = getTableName() + decrypt_string.decrypt(new int[]{45137, 113, 34, 37, 48, 37, 34, 113, 35, 52, 33, 62, 113, 53, 52, 61, 52, 37, 52, 107, 113}) + keys.size();
        Logger2.debugWithMessage(decrypt_string.decrypt(new int[]{16768, 208, 193, 196, 204, 212}), log2, this.cacheContext);
        String deleteSql = decrypt_string.decrypt(new int[]{36998, 194, 195, 202, 195, 210, 195, 166, 192, 212, 201, 203, 166}) + getTableName() + decrypt_string.decrypt(new int[]{26579, 243, 132, 155, 150, 129, 150, 243})
                + buildInClause(decrypt_string.decrypt(new int[]{11181, 196, 201}), keys, 1000, true);
        // The provider's result string is returned to the caller after removeItems updates the
        // base class.
        String result = ContentProviderHelper.deleteByUri(getContext(), deleteSql, this.cacheContext);
        removeItems(keys);
        return result;
    }

    private void deleteExpired(int maxCount, long maxAgeMs) {
        // The cutoff is an absolute time: with maxAgeMs 604800000, rows older than now minus seven
        // days qualify. The cutoff and maxCount are passed as string selection arguments.
        long cutoffTimestamp = System.currentTimeMillis() - maxAgeMs;
        ContentProviderHelper.delete(getContext(), getTableName(),
                decrypt_string.decrypt(new int[]{9698, 133, 135, 140, 189, 150, 139, 143, 135, 194, 222, 221, 194, 173, 176, 194, 144, 135, 150, 144, 155, 194, 220, 221}),
                new String[]{cutoffTimestamp + decrypt_string.decrypt(new int[]{62156}), maxCount + decrypt_string.decrypt(new int[]{62156})}, cacheContext);
    }

    /**
     * Does nothing for a null or empty list. Deletes the listed items first, then prunes by age
     * and count. Any exception is swallowed, so the caller's query result is unaffected.
     */
    public void evictItems(List<CacheItem> items, int maxCount, long maxAgeMs) {
        if (items == null || items.size() == 0)
            return;
        try {
            deleteByIds(items);
            deleteExpired(maxCount, maxAgeMs);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a delete from the given items' keys alone, with no logging, stats or removeItems
     * call.
     */
    private void deleteByIds(List<CacheItem> items) {
        List<String> keys = new LinkedList<>();
        for (CacheItem item : items) {
            keys.add(item.getKey());
        }
        String deleteSql = decrypt_string.decrypt(new int[]{36994, 215, 210, 198, 195, 214, 199, 162}) + getTableName() + decrypt_string.decrypt(new int[]{42806, 22, 101, 115, 98, 22}) +
                decrypt_string.decrypt(new int[]{7944, 122, 109, 124, 122, 113}) + decrypt_string.decrypt(new int[]{43680, 128, 157, 128}) + decrypt_string.decrypt(new int[]{7944, 122, 109, 124, 122, 113}) + decrypt_string.decrypt(new int[]{37582, 229, 255}) + decrypt_string.decrypt(new int[]{19905, 225, 150, 137, 132, 147, 132, 225})
                + buildInClause(decrypt_string.decrypt(new int[]{3850, 99, 110}), keys, 1000, true);
        ContentProviderHelper.deleteByUri(getContext(), deleteSql, this.cacheContext);
    }


    /**
     * This level is stamped on every entry built by queryItems.
     */
    public byte getLevel() {
        return 1;
    }

    /**
     * Stamped as the priority of every entry that queryItems builds.
     */
    public byte getStoreType() {
        return 2;
    }

    /**
     * Returns the creation statement as fixed fragments joined around the given table name; no
     * query is run here.
     */
    public static String createTableSql(String tableName) {
        return decrypt_string.decrypt(new int[]{2680, 59, 42, 61, 57, 44, 61, 88, 44, 57, 58, 52, 61, 88, 49, 62, 88, 54, 55, 44, 88, 61, 32, 49, 43, 44, 43, 88}) + tableName + decrypt_string.decrypt(new int[]{22993, 241, 249, 142, 184, 181, 241, 152, 159, 133, 148, 150, 148, 131, 241, 129, 131, 152, 156, 144, 131, 136, 241, 154, 148, 136, 241, 144, 132, 133, 158, 152, 159, 146, 131, 148, 156, 148, 159, 133, 253}) + decrypt_string.decrypt(new int[]{56908, 37, 40}) + decrypt_string.decrypt(new int[]{37485, 77, 57, 40, 53, 57, 77, 56, 35, 36, 60, 56, 40, 65}) + decrypt_string.decrypt(new int[]{1090, 52, 35, 46, 55, 39}) + decrypt_string.decrypt(new int[]{16017, 177, 197, 212, 201, 197, 177, 189}) + decrypt_string.decrypt(new int[]{53035, 76, 78, 69, 116, 95, 66, 70, 78}) + decrypt_string.decrypt(new int[]{23283, 211, 167, 182, 171, 167, 211, 223, 211}) + decrypt_string.decrypt(new int[]{24763, 201, 222, 207, 201, 194}) + decrypt_string.decrypt(new int[]{59528, 168, 193, 198, 220, 205, 207, 205, 218, 168, 236, 237, 238, 233, 253, 228, 252, 168, 184, 168, 164, 168}) + decrypt_string.decrypt(new int[]{2002, 183, 188, 177, 160, 171, 162, 166}) + decrypt_string.decrypt(new int[]{49037, 173, 196, 195, 217, 200, 202, 200, 223, 173, 233, 232, 235, 236, 248, 225, 249, 173, 189}) + decrypt_string.decrypt(new int[]{33254, 207});
    }

    /**
     * Returns the index creation statement for the given table name, in the same way as
     * createTableSql.
     */
    public static String createIndexSql(String tableName) {
        return decrypt_string.decrypt(new int[]{52504, 89, 84, 76, 93, 74, 56, 76, 89, 90, 84, 93, 56}) + tableName + decrypt_string.decrypt(new int[]{38607, 239, 142, 139, 139, 239, 140, 128, 131, 154, 130, 129, 239}) + decrypt_string.decrypt(new int[]{14627, 70, 77, 64, 81, 90, 83, 87}) + decrypt_string.decrypt(new int[]{47268, 132, 237, 234, 240, 225, 227, 225, 246, 132, 192, 193, 194, 197, 209, 200, 208, 132, 148});
    }

    /**
     * Builds a filter on fieldName that joins one IN-style group per chunk of values.
     * requireQuoted chooses the operator fragment and the joiner between groups; every caller
     * passes true and 1000.
     */
    private static String buildInClause(String fieldName, List<?> values, int maxValuesPerStatement, boolean requireQuoted) {
        String valuePlaceholder = requireQuoted ? decrypt_string.decrypt(new int[]{4940, 108, 5, 2, 108}) : decrypt_string.decrypt(new int[]{52793, 25, 119, 118, 109, 25, 112, 119, 25});
        String statementJoin = requireQuoted ? decrypt_string.decrypt(new int[]{50564, 164, 203, 214, 164}) : decrypt_string.decrypt(new int[]{50170, 218, 187, 180, 190, 218});
        // Caps the chunk size at 1000 values per group, whatever the caller passes.
        maxValuesPerStatement = Math.min(maxValuesPerStatement, 1000);
        int totalSize = values.size();
        // Rounds up: 2500 values with chunk 1000 gives 2500 / 1000 = 2, plus 1 for the remainder
        // 500, so 3 groups covering indices 0–999, 1000–1999 and 2000–2499.
        int numberOfStatements = totalSize % maxValuesPerStatement == 0 ? totalSize / maxValuesPerStatement : totalSize / maxValuesPerStatement + 1;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < numberOfStatements; i++) {
            int fromIndex = i * maxValuesPerStatement;
            int toIndex = Math.min(fromIndex + maxValuesPerStatement, totalSize);
            List<?> subList = values.subList(fromIndex, toIndex);
            // If a chunk joins to an empty string, for example a single empty key, a fixed
            // fallback takes its place so the group is never empty.
            String inClause = orDefault(TextUtils.join(decrypt_string.decrypt(new int[]{37854, 249, 242, 249}), subList), decrypt_string.decrypt(new int[]{21588}));
            if (i != 0) {
                sb.append(statementJoin);
            }
            sb.append(fieldName).append(valuePlaceholder).append(decrypt_string.decrypt(new int[]{577, 105, 102})).append(inClause).append(decrypt_string.decrypt(new int[]{44648, 79, 65}));
        }
        String result = sb.toString();
        // An empty value list produces no groups, so a fixed fallback filter on fieldName is
        // returned instead of an empty string.
        if (TextUtils.isEmpty(result)) {
            result = fieldName + valuePlaceholder + decrypt_string.decrypt(new int[]{48155, 51, 60, 60, 50});
        }
        return result;
    }

    /**
     * Returns defaultVal for null or empty input, otherwise value unchanged.
     */
    private static String orDefault(String value, String defaultVal) {
        return TextUtils.isEmpty(value) ? defaultVal : value;
    }


}
