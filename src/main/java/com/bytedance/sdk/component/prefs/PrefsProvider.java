/*
 * Exposes PrefsStore through content-provider-style methods. Each method splits the URI path on a
 * decoded separator, reads the operation or type from segment 2 and the preference key from
 * segment 3, and takes the preference file name from a query parameter. query returns every value
 * of a file as rows, getType answers existence checks and single-value reads as strings, insert
 * and update write one value, and delete removes one key or clears the file.
 */
package com.bytedance.sdk.component.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import java.util.Map;

public class PrefsProvider {
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Uses AppContext.getContext() until setContext supplies a context, so calling setContext is
     * optional.
     */
    private Context getContext() {
        if (this.context == null) {
            return AppContext.getContext();
        } else {
            return context;
        }
    }

    public String getAuthority() {
        return decrypt_string.decrypt(new int[]{55757, 185,146,190,189});
    }

    public void init() {
    }

    /**
     * A cursor is returned only when segment 2 equals a decoded constant and PrefsStore returns a
     * non-null map; any other path yields null.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String grp = uri.getPath().split(decrypt_string.decrypt(new int[]{2333, 50}))[2];
        if (grp.equals(decrypt_string.decrypt(new int[]{4775,192,194,211,248,198,203,203}))) {
            Map<String, ?> values = PrefsStore.getAllValues(getContext(), uri.getQueryParameter(decrypt_string.decrypt(new int[]{20286,77,78,97,88,87,82,91,97,80,95,83,91})));
            if (values != null) {
                MatrixCursor cursor = new MatrixCursor(new String[]{decrypt_string.decrypt(new int[]{13080,123,109,106,107,119,106,71,118,121,117,125}), decrypt_string.decrypt(new int[]{15670,85,67,68,69,89,68,105,66,79,70,83}), decrypt_string.decrypt(new int[]{63309,46,56,63,62,34,63,18,59,44,33,56,40})});

                // Each row holds the key, a type tag and the stored value
                for (String key : values.keySet()) {
                    Object[] rows = new Object[3];
                    rows[0] = key;
                    rows[2] = values.get(key);
                    // The first matching type check sets the tag. A value of any other type, such
                    // as a string set, leaves the tag null, and the row is still added.
                    if (rows[2] instanceof Boolean) {
                        rows[1] = decrypt_string.decrypt(new int[]{9546,40,37,37,38,47,43,36});
                    } else if (rows[2] instanceof String) {
                        rows[1] = decrypt_string.decrypt(new int[]{58418,65,70,64,91,92,85});
                    } else if (rows[2] instanceof Integer) {
                        rows[1] = decrypt_string.decrypt(new int[]{6548,253,250,224});
                    } else if (rows[2] instanceof Long) {
                        rows[1] = decrypt_string.decrypt(new int[]{55154,30,29,28,21});
                    } else if (rows[2] instanceof Float) {
                        rows[1] = decrypt_string.decrypt(new int[]{52623,233,227,224,238,251});
                    }
                    cursor.addRow(rows);
                }
                return cursor;
            }

        }
        return null;
    }

    /**
     * Segment 2 is either a decoded constant that asks for an existence check or a type name
     * handed to PrefsStore.getStringValue, and segment 3 is the key in both cases. Both branches
     * build the result by string concatenation with a decoded constant, so a missing value comes
     * back as the text null joined to it.
     */
    public String getType(Uri uri) {
        String[] pathSegments = uri.getPath().split(decrypt_string.decrypt(new int[]{21510,41}));
        String key = pathSegments[2];
        String grp = pathSegments[3];
        if (key.equals(decrypt_string.decrypt(new int[]{40829,30,18,19,9,28,20,19}))) {
            return PrefsStore.contains(getContext(),
                    uri.getQueryParameter(decrypt_string.decrypt(new int[]{12584,91,88,119,78,65,68,77,119,70,73,69,77})), grp) + decrypt_string.decrypt(new int[]{33951});
        } else {
            return decrypt_string.decrypt(new int[]{33951}) + PrefsStore.getStringValue(getContext(), uri.getQueryParameter(decrypt_string.decrypt(new int[]{12584,91,88,119,78,65,68,77,119,70,73,69,77})), grp, key);
        }
    }

    /**
     * Writes the entry stored under a decoded column name to the key in segment 3; segment 2 is
     * ignored here. A null entry is skipped, and the method always returns null.
     */
    public Uri insert(Uri uri, ContentValues contentValues) {
        if (contentValues == null) {
            return null;
        }
        String[] pathSegments = uri.getPath().split(decrypt_string.decrypt(new int[]{63279,0}));
        String key = pathSegments[2];
        String grp = pathSegments[3];

        Object value = contentValues.get(decrypt_string.decrypt(new int[]{2646,32,55,58,35,51}));
        if (value != null) {
            PrefsStore.putValue(getContext(), uri.getQueryParameter(decrypt_string.decrypt(new int[]{50831,252,255,208,233,230,227,234,208,225,238,226,234})), grp, value);
        }
        return null;
    }

    /**
     * When segment 2 equals a decoded constant, the whole file named by the query parameter is
     * cleared. Otherwise the key in segment 3 is removed, but only if present. The method returns
     * 0 whatever was deleted.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] pathSegments = uri.getPath().split(decrypt_string.decrypt(new int[]{39280,95}));
        boolean isOpt = pathSegments[2].equals(decrypt_string.decrypt(new int[]{32291,64,79,70,66,77}));
        if (isOpt) {
            PrefsStore.clearAll(getContext(),uri.getQueryParameter(decrypt_string.decrypt(new int[]{61182,141,142,161,152,151,146,155,161,144,159,147,155})));
        } else {
            String grp = pathSegments[3];
            if (PrefsStore.contains(getContext(), uri.getQueryParameter(decrypt_string.decrypt(new int[]{61182,141,142,161,152,151,146,155,161,144,159,147,155})), grp)) {
                PrefsStore.removeValue(getContext(), uri.getQueryParameter(decrypt_string.decrypt(new int[]{61182,141,142,161,152,151,146,155,161,144,159,147,155})), grp);
            }
        }
        return 0;
    }

    /**
     * Behaves exactly like insert, so the stored type follows the Java type of the value, and it
     * always returns 0.
     */
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        if (contentValues == null) {
            return 0;
        }
        insert(uri, contentValues);
        return 0;
    }
}
