/*
 * Queries a content provider for an identifier and returns the string in one named column of the
 * first row. It falls back to a default string when the cursor is null, the column is absent or
 * any call throws.
 */
package com.vivo.mobilead.antifraud.device.id;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.common.decrypt_string;

public final class ProviderIdReader extends IdReader {

    private Context context;

    ProviderIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String readId() {
        final String id = decrypt_string.decrypt(new int[]{53060});
        try {
            final Uri uri = Uri.parse(decrypt_string.decrypt(new int[]{38736, 51, 63, 62, 36, 53, 62, 36, 106, 127, 127, 51, 63, 61, 126, 61, 53, 57, 42, 37, 126, 54, 60, 41, 61, 53, 126, 63, 32, 53, 62, 57, 52, 35, 52, 59, 127}));
            final ContentResolver contentResolver = context.getContentResolver();
            // Only selectionArgs are passed; the projection, selection and sort order are all
            // null.
            final Cursor query = contentResolver.query(uri, null, null, new String[]{decrypt_string.decrypt(new int[]{38886, 137, 135, 143, 130})}, null);
            if (query == null) {
                return id;
            }
            query.moveToFirst();
            final int columnIndex = query.getColumnIndex(decrypt_string.decrypt(new int[]{54155, 253, 234, 231, 254, 238}));
            // Only a column index above 0 is read; an absent column gives -1, so the default id is
            // returned.
            final String value = columnIndex > 0 ? query.getString(columnIndex) : id;
            query.close();
            return value;
        } catch (final Throwable e) {
            return id;
        }
    }

}
