/*
 * Binds PendingItemStore to the fetch listener's event table and passes the constructor arguments
 * through unchanged. It answers level 1 and store type 3, and admits items through
 * ReportHelper.isKindOneThree. Two static helpers build fixed statement text around a table name
 * and need no instance.
 */
package com.bytedance.sdk.component.cache.storage;

import android.content.Context;

import com.bytedance.sdk.component.log.ReportHelper;
import com.bytedance.sdk.component.x.f.it.range.IntRange;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.common.decrypt_string;

public class EventCacheTable extends PendingItemStore {

    /**
     * Context, range and request go to PendingItemStore as given; this class adds no handling of
     * its own for a null range.
     */
    public EventCacheTable(Context context, IntRange intRange, RequestInfo request) {
        super(context, intRange, request);
    }

    @Override
    public String getTableName() {
        // Requires cacheContext.getFetchListener() to be non-null; unlike EventCacheStore there is no null
        // fallback.
        return cacheContext.getFetchListener().getEventTableName();
    }

    @Override
    public byte getLevel() {
        // Overrides the type stamped on entries built by the inherited query path.
        return 1;
    }

    @Override
    public boolean accepts(CacheItem item) {
        // Admission is delegated to ReportHelper.isKindOneThree, whereas EventCacheStore uses
        // isKindZeroTwo.
        return ReportHelper.isKindOneThree(item);
    }

    @Override
    public byte getStoreType() {
        // Priority 3 is stamped on every entry this store produces.
        return 3;
    }

    /**
     * Static; concatenates fixed fragments around table with no instance state.
     */
    public static String buildTableQuery(String table) {
        return decrypt_string.decrypt(new int[]{32408, 219, 202, 221, 217, 204, 221, 184, 204, 217, 218, 212, 221, 184, 209, 222, 184, 214, 215, 204, 184, 221, 192, 209, 203, 204, 203, 184}) +
                table +
                decrypt_string.decrypt(new int[]{55773, 253, 245, 130, 180, 185, 253, 148, 147, 137, 152, 154, 152, 143, 253, 141, 143, 148, 144, 156, 143, 132, 253, 150, 152, 132, 253, 156, 136, 137, 146, 148, 147, 158, 143, 152, 144, 152, 147, 137, 241}) +
                decrypt_string.decrypt(new int[]{20778, 67, 78}) +
                decrypt_string.decrypt(new int[]{179, 147, 231, 246, 235, 231, 147, 230, 253, 250, 226, 230, 246, 159}) +
                decrypt_string.decrypt(new int[]{21976, 174, 185, 180, 173, 189}) +
                decrypt_string.decrypt(new int[]{35009, 225, 149, 132, 153, 149, 225, 237}) +
                decrypt_string.decrypt(new int[]{51764, 83, 81, 90, 107, 64, 93, 89, 81}) +
                decrypt_string.decrypt(new int[]{53622, 86, 34, 51, 46, 34, 86, 90, 86}) +
                decrypt_string.decrypt(new int[]{59351, 165, 178, 163, 165, 174}) +
                decrypt_string.decrypt(new int[]{46813, 253, 148, 147, 137, 152, 154, 152, 143, 253, 185, 184, 187, 188, 168, 177, 169, 253, 237, 253, 241, 253}) +
                decrypt_string.decrypt(new int[]{30897, 212, 223, 210, 195, 200, 193, 197}) +
                decrypt_string.decrypt(new int[]{2034, 210, 187, 188, 166, 183, 181, 183, 160, 210, 150, 151, 148, 147, 135, 158, 134, 210, 194}) +
                decrypt_string.decrypt(new int[]{21333, 124});
    }

    /**
     * Static; places table between fixed fragments to form filter text.
     */
    public static String buildTableFilter(String table) {
        return decrypt_string.decrypt(new int[]{1952, 225, 236, 244, 229, 242, 128, 244, 225, 226, 236, 229, 128}) +
                table +
                decrypt_string.decrypt(new int[]{2556, 220, 189, 184, 184, 220, 191, 179, 176, 169, 177, 178, 220}) +
                decrypt_string.decrypt(new int[]{31043, 38, 45, 32, 49, 58, 51, 55}) +
                decrypt_string.decrypt(new int[]{56050, 210, 187, 188, 166, 183, 181, 183, 160, 210, 150, 151, 148, 147, 135, 158, 134, 210, 194});
    }
}
