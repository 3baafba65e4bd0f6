/*
 * Queries a content provider URI and returns the string in one named column of the first row, or a
 * fixed fallback when the resolver or the cursor is null.
 */
package com.vivo.mobilead.antifraud.device.id;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.common.decrypt_string;

/**
 * 基于 Content Provider 的读取方式
 */
public final class CursorIdReader extends IdReader {

    private Context context;

    CursorIdReader(Context ctx) {
        super();
        this.context = ctx;
    }

    @Override
    public final String readId() {
        Uri imeiUri = Uri.parse(decrypt_string.decrypt(new int[]{12089, 90, 86, 87, 77, 92, 87, 77, 3, 22, 22, 90, 86, 84, 23, 79, 80, 79, 86, 23, 79, 84, 74, 23, 112, 93, 105, 75, 86, 79, 80, 93, 92, 75, 22, 112, 93, 92, 87, 77, 80, 95, 80, 92, 75, 112, 93, 22, 118, 120, 112, 125}));
        ContentResolver resolver = context.getContentResolver();
        String deviceId = decrypt_string.decrypt(new int[]{2448});
        if (resolver == null) {
            return deviceId;
        }
        Cursor imeiCursor = resolver.query(imeiUri, null, null, null, null);
        if (imeiCursor == null) {
            return deviceId;
        } else {
            // Moves from before the first row onto the first row, and only that row is read.
            imeiCursor.moveToNext();
            // The column index is looked up by name, and the cursor is closed only after the value
            // has been copied out.
            String imei = imeiCursor.getString(imeiCursor.getColumnIndex(decrypt_string.decrypt(new int[]{22337, 55, 32, 45, 52, 36})));
            imeiCursor.close();
            return imei;
        }

    }
}
