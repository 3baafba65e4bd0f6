/*
 * Static entry points that send insert, delete, update, query and raw SQL calls to the shared
 * executor from SqliteStore.getInstance(context). Each method first rejects an empty region, and
 * null values where they apply. It then catches any Throwable from the store, logs it against the
 * request's RequestInfo and returns a neutral result instead of rethrowing. Callers therefore
 * cannot tell a failed write from a skipped one: inserts return nothing, delete and update return
 * 0, and query returns null.
 */
package com.bytedance.sdk.component.cache.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.log.Logger2;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.common.decrypt_string;

import java.util.List;

public class ContentProviderHelper {

    /**
     * Writes one row. A null ContentValues or an empty region returns without touching the store,
     * and the executor gets null as its third argument.
     */
    public static void insert(Context context, String region, ContentValues contentValues, RequestInfo reqLogger) {
        if (contentValues == null || TextUtils.isEmpty(region)) {
            return;
        }
        try {
            SqliteStore.getInstance(context).getSqlExecutor().insert(reqLogger, region, null, contentValues);
        } catch (Throwable e) {
            Logger2.debug(decrypt_string.decrypt(new int[]{17120, 137, 142, 147, 133, 146, 148, 192, 137, 135, 142, 143, 146, 133}), reqLogger);
        }
    }

    /**
     * Batch form of insert that takes CacheItem objects. A null list is skipped, but an empty list
     * is still passed to the executor.
     */
    public static void insert(Context context, String region, List<CacheItem> itemList, RequestInfo reqLogger) {
        if (itemList == null || TextUtils.isEmpty(region)) {
            return;
        }
        try {
            SqliteStore.getInstance(context).getSqlExecutor().insert(reqLogger, region, null, itemList);
        } catch (Throwable e) {
            Logger2.debug(decrypt_string.decrypt(new int[]{13216, 201, 206, 211, 197, 210, 212, 128, 201, 199, 206, 207, 210, 197}), reqLogger);
        }
    }

    /**
     * Returns the executor's row count, or 0 when the region is empty or the call throws. A debug
     * message is logged before every delete that is attempted.
     */
    public static int delete(Context context, String region, String whereClause, String[] whereArgs, RequestInfo reqLogger) {
        final String msg;
        if (TextUtils.isEmpty(region)) {
            return 0;
        }
        msg = decrypt_string.decrypt(new int[]{36298, 142, 136, 135, 191, 166, 190, 163, 159, 190, 163, 166, 185, 234, 234, 174, 175, 166, 175, 190, 175, 234, 185, 190, 171, 184, 190});
        try {
            Logger2.debug(msg, reqLogger);
            return SqliteStore.getInstance(context).getSqlExecutor().delete(reqLogger, region, whereClause, whereArgs);
        } catch (Throwable e) {
            Logger2.debug(decrypt_string.decrypt(new int[]{269, 105, 104, 97, 104, 121, 104, 45, 100, 106, 99, 98, 127, 104}), reqLogger);
            return 0;
        }
    }

    /**
     * Same guard-and-catch shape as insert, but it reports the affected row count and falls back
     * to 0 on null values, an empty region or a failure.
     */
    public static int update(Context context, String region, ContentValues contentValues, String whereClause, String[] whereArgs, RequestInfo reqLogger) {
        if (contentValues == null || TextUtils.isEmpty(region)) {
            return 0;
        }
        try {
            return SqliteStore.getInstance(context).getSqlExecutor().update(reqLogger, region, contentValues, whereClause, whereArgs);
        } catch (Throwable e) {
            Logger2.debug(decrypt_string.decrypt(new int[]{43697, 196, 193, 213, 208, 197, 212, 145, 216, 214, 223, 222, 195, 212}), reqLogger);
        }
        return 0;
    }

    /**
     * Returns the executor's Cursor, which the caller then owns and must close, or null when the
     * region is empty or the query throws.
     */
    public static Cursor query(Context context, String region, String[] projection, String selection, String[] selectionArgs, String sortOrder, String groupBy, String secondSort, RequestInfo reqLogger) {
        if (TextUtils.isEmpty(region)) {
            return null;
        }
        try {
            return SqliteStore.getInstance(context).getSqlExecutor().query(reqLogger, region, projection, selection, selectionArgs, null, null, secondSort);
        } catch (Throwable e) {
            Logger2.debug(decrypt_string.decrypt(new int[]{1350, 55, 51, 35, 52, 63, 102, 47, 33, 40, 41, 52, 35}), reqLogger);
        }
        return null;
    }

    /**
     * Takes URI-encoded SQL text, decodes it with Uri.decode and runs it through execSql. It
     * returns one fixed status string for empty input and another on success; on failure it
     * returns a third with the exception message appended.
     */
    public static String deleteByUri(Context context, String uriString, RequestInfo reqLogger) {
        if (TextUtils.isEmpty(uriString)) {
            return decrypt_string.decrypt(new int[]{3113, 90, 88, 69, 9, 64, 90, 9, 71, 92, 69, 69});
        }
        try {
            uriString = Uri.decode(uriString);
            SqliteStore.getInstance(context).getSqlExecutor().execSql(reqLogger, uriString);
        } catch (Throwable e) {
            Logger2.debug(decrypt_string.decrypt(new int[]{23838, 123, 102, 123, 125, 77, 79, 82, 62, 119, 121, 112, 113, 108, 123}), reqLogger);
            return decrypt_string.decrypt(new int[]{60837, 192, 221, 192, 198, 133, 214, 212, 201, 133, 192, 221, 198, 192, 213, 209, 204, 202, 203, 159}) + e.getMessage();
        }
        return decrypt_string.decrypt(new int[]{63657, 204, 209, 204, 202, 250, 216, 197, 137, 198, 194});
    }
}
