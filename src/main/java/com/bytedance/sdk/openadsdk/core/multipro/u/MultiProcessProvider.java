/*
 * Handles content-provider style calls by mapping them onto the session returned by DbManager.
 * Every entry point first rejects a null URI or an empty path. It then splits the path on a fixed
 * delimiter and reads the third and fourth pieces as a provider type and a table name, and does
 * work only when the type equals a fixed constant. query, insert, delete and update forward to the
 * session's matching methods, while getType reads a fifth piece as a command that runs a raw
 * statement or steps a transaction. The Context comes from injectContext, with the application
 * context used as a fallback.
 */
package com.bytedance.sdk.openadsdk.core.multipro.u;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.ITTProvider;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DbManager;
import com.common.decrypt_string;

public class MultiProcessProvider implements ITTProvider {
    /**
     * Set only by injectContext and may stay null, in which case getContext supplies the
     * application context instead.
     */
    private Context context;

    @Override
    public void init() {
    }

    @Override
    public void injectContext(Context context) {
        this.context = context;
    }

    /**
     * Logs and returns true for a null URI or an empty path, so each caller can return before
     * splitting a path that is not there.
     */
    private boolean isInvalidUri(Uri uri) {
        boolean invalid = uri == null || TextUtils.isEmpty(uri.getPath());
        if (invalid) {
            Logger2.log(decrypt_string.decrypt(new int[]{54859, 15, 9, 6, 62, 39, 63, 34, 27, 57, 36, 61, 34, 47, 46, 57, 2, 38, 59, 39}), decrypt_string.decrypt(new int[]{49661, 192, 192, 158, 149, 152, 158, 150, 221, 136, 143, 148, 221, 148, 142, 221, 147, 136, 145, 145, 192, 192}));
        }
        return invalid;
    }

    private Context getContext() {
        return this.context == null ? AppContext.getContext() : this.context;
    }

    @Override
    public String getTableName() {
        // Returns a fixed constant, and the table each request touches comes from its URI path,
        // not from this value.
        return decrypt_string.decrypt(new int[]{11950, 218, 241, 202, 204});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (isInvalidUri(uri)) {
            return null;
        }
        // At least four pieces are needed so that indexes 2 and 3 exist. A path that splits into
        // four pieces reads its type from index 2 and its table from index 3, while one that
        // splits into three returns null.
        String[] split = uri.getPath().split(decrypt_string.decrypt(new int[]{61304, 87}));
        if (split == null || split.length < 4) {
            return null;
        }
        String providerType = split[2];
        String tableName = split[3];
        if (decrypt_string.decrypt(new int[]{7581, 233, 233, 242, 237, 248, 243, 238, 249, 246, 179, 249, 255}).equals(providerType)) {
            // groupBy and having are passed as null, so only projection, selection, arguments and
            // sort order shape the returned cursor.
            return DbManager.getInstance(getContext()).getSession().query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
        }
        return null;
    }

    // getType is used as a command channel: the last path segment selects a database operation.
    @Override
    public String getType(Uri uri) {
        if (isInvalidUri(uri)) {
            return null;
        }
        String[] split = uri.getPath().split(decrypt_string.decrypt(new int[]{32331, 100}));
        // Five pieces are required here because the operation name sits at index 4. Shorter paths,
        // or an unmatched type or operation, fall through and do nothing.
        if (split != null && split.length >= 5) {
            String providerType = split[2];
            String tableName = split[3];
            String operation = split[4];
            if (decrypt_string.decrypt(new int[]{39093, 193, 193, 218, 197, 208, 219, 198, 209, 222, 155, 209, 215}).equals(providerType)) {
                if (decrypt_string.decrypt(new int[]{42949, 160, 189, 160, 166, 150, 148, 137}).equals(operation)) {
                    // The statement travels as a query parameter. It is run only when non-empty,
                    // and it goes through Uri.decode first, mirroring the Uri.encode in
                    // ProviderClient.notifyChange.
                    String queryParameter = uri.getQueryParameter(decrypt_string.decrypt(new int[]{47000, 235, 233, 244}));
                    if (!TextUtils.isEmpty(queryParameter)) {
                        DbManager.getInstance(getContext()).getSession().exec(Uri.decode(queryParameter));
                    }
                } else if (decrypt_string.decrypt(new int[]{43604, 32, 38, 53, 58, 39, 53, 55, 32, 61, 59, 58, 22, 49, 51, 61, 58}).equals(operation)) {
                    // Each transaction step arrives as its own getType call. The begin,
                    // mark-successful and end commands therefore only fit together when sent in
                    // that order against the same DbManager session.
                    DbManager.getInstance(getContext()).getSession().beginTransaction();
                } else if (decrypt_string.decrypt(new int[]{30760, 92, 90, 73, 70, 91, 73, 75, 92, 65, 71, 70, 123, 77, 92, 123, 93, 75, 75, 77, 91, 91}).equals(operation)) {
                    DbManager.getInstance(getContext()).getSession().setTransactionSuccessful();
                } else if (decrypt_string.decrypt(new int[]{55025, 133, 131, 144, 159, 130, 144, 146, 133, 152, 158, 159, 180, 159, 149}).equals(operation)) {
                    DbManager.getInstance(getContext()).getSession().endTransaction();
                }
            }
        }
        // Always returns null, because getType is used here to carry commands and never reports a
        // type or a status back.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        if (isInvalidUri(uri)) {
            return null;
        }
        String[] split = uri.getPath().split(decrypt_string.decrypt(new int[]{37426, 29}));
        if (split == null || split.length < 4) {
            return null;
        }
        String providerType = split[2];
        String tableName = split[3];
        if (decrypt_string.decrypt(new int[]{13741, 217, 217, 194, 221, 200, 195, 222, 201, 198, 131, 201, 207}).equals(providerType)) {
            // The session's result is discarded and null is returned either way, so a caller gets
            // no row id and cannot detect a failed insert from the return value.
            DbManager.getInstance(getContext()).getSession().insert(tableName, null, contentValues);
            return null;
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (isInvalidUri(uri)) {
            return 0;
        }
        String[] split = uri.getPath().split(decrypt_string.decrypt(new int[]{16232, 71}));
        if (split != null && split.length >= 4) {
            String providerType = split[2];
            String tableName = split[3];
            if (decrypt_string.decrypt(new int[]{39330, 214, 214, 205, 210, 199, 204, 209, 198, 201, 140, 198, 192}).equals(providerType)) {
                // Passes the session's affected-row count straight back. An invalid URI, a short
                // path or an unmatched type all give 0.
                return DbManager.getInstance(getContext()).getSession().delete(tableName, selection, selectionArgs);
            }
            return 0;
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        if (isInvalidUri(uri)) {
            return 0;
        }
        String[] split = uri.getPath().split(decrypt_string.decrypt(new int[]{21699, 236}));
        if (split != null && split.length >= 4) {
            String providerType = split[2];
            String tableName = split[3];
            if (decrypt_string.decrypt(new int[]{38480, 36, 36, 63, 32, 53, 62, 35, 52, 59, 126, 52, 50}).equals(providerType)) {
                // Same gating as delete, and the count of updated rows is returned unchanged.
                return DbManager.getInstance(getContext()).getSession().update(tableName, contentValues, selection, selectionArgs);
            }
            return 0;
        }
        return 0;
    }
}
