package com.bytedance.sdk.openadsdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * One handler behind the multi-process content provider. The provider hands each call to the
 * handler whose getTableName() is the first segment of the URI path.
 */
public interface ITTProvider {
    void init();

    void injectContext(Context context);

    String getTableName();

    Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    String getType(Uri uri);

    Uri insert(Uri uri, ContentValues contentValues);

    int delete(Uri uri, String selection, String[] selectionArgs);

    int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs);
}
