/*
 * Lets code reach the database through the platform ContentResolver by building URIs from a fixed
 * base plus a table name or a command. Each method checks its arguments, gets a resolver from the
 * given context or the application context, and forwards the call. Any missing resolver or thrown
 * error is swallowed and reported as 0, null or nothing, so callers cannot tell a failure from an
 * empty result.
 */
package com.bytedance.sdk.openadsdk.core.multipro.u;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessConstants;
import com.common.decrypt_string;

public class ProviderClient {
    /**
     * A null context falls back to the application context. Any Throwable yields null, which every
     * caller treats as a reason to skip the call.
     */
    private static ContentResolver getResolver(Context context) {
        try {
            return (context == null ? AppContext.getContext() : context).getContentResolver();
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Rebuilt on each call by joining MultiProcessConstants.contentUriPrefix with fixed decoded
     * segments. Callers append only a table name or a command to the result.
     */
    private static String getBaseUri() {
        return MultiProcessConstants.contentUriPrefix + decrypt_string.decrypt(new int[]{26112, 47}) + decrypt_string.decrypt(new int[]{53554, 70, 109, 86, 80}) + decrypt_string.decrypt(new int[]{26112, 47}) + decrypt_string.decrypt(new int[]{9043, 39, 39, 60, 35, 54, 61, 32, 55, 56, 125, 55, 49}) + decrypt_string.decrypt(new int[]{26112, 47});
    }

    public static void insert(Context context, String tableName, ContentValues contentValues) {
        // A null value set or an empty table name skips the call. The method returns nothing, so
        // an insert that fails or throws is silent.
        if (contentValues == null || TextUtils.isEmpty(tableName)) {
            return;
        }
        try {
            ContentResolver resolver = getResolver(context);
            if (resolver != null) {
                resolver.insert(Uri.parse(getBaseUri() + tableName), contentValues);
            }
        } catch (Throwable unused) {
        }
    }

    public static int delete(Context context, String tableName, String selection, String[] selectionArgs) {
        // Returns 0 for an empty table name, a null resolver or any thrown error, which is the
        // same value as a delete that matched no rows.
        if (TextUtils.isEmpty(tableName)) {
            return 0;
        }
        try {
            ContentResolver resolver = getResolver(context);
            if (resolver != null) {
                return resolver.delete(Uri.parse(getBaseUri() + tableName), selection, selectionArgs);
            }
            return 0;
        } catch (Throwable unused) {
            return 0;
        }
    }

    public static int update(Context context, String tableName, ContentValues contentValues, String selection, String[] selectionArgs) {
        // Needs both a value set and a table name. Otherwise, and on a missing resolver or any
        // error, it reports 0 updated rows.
        if (contentValues == null || TextUtils.isEmpty(tableName)) {
            return 0;
        }
        try {
            ContentResolver resolver = getResolver(context);
            if (resolver != null) {
                return resolver.update(Uri.parse(getBaseUri() + tableName), contentValues, selection, selectionArgs);
            }
            return 0;
        } catch (Throwable unused) {
            return 0;
        }
    }

    public static Cursor query(Context context, String tableName, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        if (TextUtils.isEmpty(tableName)) {
            return null;
        }
        try {
            ContentResolver resolver = getResolver(context);
            if (resolver != null) {
                // groupBy and having are accepted but not sent, because this ContentResolver.query
                // overload takes only projection, selection, arguments and a sort order. orderBy
                // is passed as that sort order.
                return resolver.query(Uri.parse(getBaseUri() + tableName), projection, selection, selectionArgs, orderBy);
            }
            return null;
        } catch (Throwable unused) {
            return null;
        }
    }

    // Sends the statement to the provider through getType, which executes it on the database.
    public static void notifyChange(Context context, String statement) {
        // An empty statement returns early, so no request is sent and the provider's own emptiness
        // check is never reached.
        if (TextUtils.isEmpty(statement)) {
            return;
        }
        try {
            ContentResolver resolver = getResolver(context);
            if (resolver == null) {
                return;
            }
            // Uri.encode keeps the whole statement intact as one query value, and the provider
            // decodes it before running it. The resolver's return value is ignored.
            resolver.getType(Uri.parse(getBaseUri() + decrypt_string.decrypt(new int[]{33047, 98, 121, 124, 121, 120, 96, 121}) + decrypt_string.decrypt(new int[]{31355, 84}) + decrypt_string.decrypt(new int[]{59567, 202, 215, 202, 204, 252, 254, 227}) + decrypt_string.decrypt(new int[]{3088, 47, 99, 97, 124, 45}) + Uri.encode(statement)));
        } catch (Throwable unused) {
        }
    }
}
