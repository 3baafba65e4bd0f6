/*
 * Concrete store whose table name comes from the request's fetch listener and which accepts only
 * items that ReportHelper.isKindZeroOne approves. It fixes the kind byte at 0, and the
 * construction and buffering come from EventCacheStore. It also provides two static builders that
 * join a given table name with fixed decoded fragments to form statement text.
 */
package com.bytedance.sdk.component.cache.storage;

import android.content.Context;

import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.FetchListener;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.bytedance.sdk.component.log.ReportHelper;
import com.bytedance.sdk.component.x.f.it.range.IntRange;
import com.common.decrypt_string;

public class SqlCacheStore extends EventCacheStore {
    public SqlCacheStore(Context context, IntRange limits, RequestInfo request) {
        super(context, limits, request);
    }

    @Override
    public String getTableName() {
        // With no fetch listener the name is null, and that null then goes to every provider call
        // that uses the table name.
        FetchListener listener = request.getFetchListener();
        return listener != null ? listener.getLogTableName() : null;
    }

    @Override
    public byte scheduleFlush() {
        // Fixed priority tag for this store. It stays constant for every instance.
        return 1;
    }

    @Override
    public byte getKind() {
        // Constant kind value shared by every instance.
        return 0;
    }

    @Override
    public boolean accepts(CacheItem item) {
        // The whole acceptance rule is delegated, so what this store takes depends only on
        // ReportHelper.isKindZeroOne.
        return ReportHelper.isKindZeroOne(item);
    }

    /**
     * Pure string building that uses no instance state. The table name is placed between the first
     * and second decoded fragments without being checked or quoted.
     */
    public static String buildStatement(String table) {
        return decrypt_string.decrypt(new int[]{ 16950, 117, 100, 115, 119, 98, 115, 22, 98, 119, 116, 122, 115, 22, 127, 112, 22, 120, 121, 98, 22, 115, 110, 127, 101, 98, 101, 22 })
                + table
                + decrypt_string.decrypt(new int[]{ 44074, 10, 2, 117, 67, 78, 10, 99, 100, 126, 111, 109, 111, 120, 10, 122, 120, 99, 103, 107, 120, 115, 10, 97, 111, 115, 10, 107, 127, 126, 101, 99, 100, 105, 120, 111, 103, 111, 100, 126, 6 })
                + decrypt_string.decrypt(new int[]{ 24387, 42, 39 })
                + decrypt_string.decrypt(new int[]{ 57947, 123, 15, 30, 3, 15, 123, 14, 21, 18, 10, 14, 30, 119 })
                + decrypt_string.decrypt(new int[]{ 26737, 7, 16, 29, 4, 20 })
                + decrypt_string.decrypt(new int[]{ 11831, 23, 99, 114, 111, 99, 23, 27 })
                + decrypt_string.decrypt(new int[]{ 65155, 228, 230, 237, 220, 247, 234, 238, 230 })
                + decrypt_string.decrypt(new int[]{ 15352, 216, 172, 189, 160, 172, 216, 212, 216 })
                + decrypt_string.decrypt(new int[]{ 7243, 57, 46, 63, 57, 50 })
                + decrypt_string.decrypt(new int[]{ 35626, 10, 99, 100, 126, 111, 109, 111, 120, 10, 78, 79, 76, 75, 95, 70, 94, 10, 26, 10, 6, 10 })
                + decrypt_string.decrypt(new int[]{ 16945, 84, 95, 82, 67, 72, 65, 69 })
                + decrypt_string.decrypt(new int[]{ 12585, 9, 96, 103, 125, 108, 110, 108, 123, 9, 77, 76, 79, 72, 92, 69, 93, 9, 25 })
                + decrypt_string.decrypt(new int[]{ 52455, 206 });
    }

    /**
     * Builds the shorter variant the same way, with the table name after the first fragment and
     * nothing escaped.
     */
    public static String buildShortStatement(String table) {
        return decrypt_string.decrypt(new int[]{ 28927, 190, 179, 171, 186, 173, 223, 171, 190, 189, 179, 186, 223 })
                + table
                + decrypt_string.decrypt(new int[]{ 40822, 86, 55, 50, 50, 86, 53, 57, 58, 35, 59, 56, 86 })
                + decrypt_string.decrypt(new int[]{ 8954, 159, 148, 153, 136, 131, 138, 142 })
                + decrypt_string.decrypt(new int[]{ 19549, 125, 20, 19, 9, 24, 26, 24, 15, 125, 57, 56, 59, 60, 40, 49, 41, 125, 109 });
    }
}
