/*
 * Reads a single string from one of several content providers, or bulk-inserts rows into another,
 * and picks the URI from an integer type. queryByType handles types 0 to 5 and bulkInsertByType
 * handles 6 and 7. The static query and uriByType let code outside the package use the same
 * lookups.
 */
package com.vivo.mobilead.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;

public class ProviderClient {
    /**
     * Used only to reach its ContentResolver.
     */
    private Context context;

    ProviderClient(Context context){
        this.context = context;
    }

    /**
     * Returns the value of one named column in the first row. It gives null for an unknown type, a
     * null cursor, an empty result, or any exception, which is logged.
     */
    String queryByType(int type, String packageName) {

        Cursor cursor = null;
        Uri uri = null;
        String content = null;

        // Types 0 to 2 are delegated to uriByType, so the URI read here is the same one a caller
        // would observe; types 3 and 5 use fixed URIs and type 4 appends the package name.
        switch (type) {
            case 0:
            case 1:
            case 2:
                uri = uriByType(type, packageName);
                break;
            case 3:
                uri = Uri.parse(decrypt_string.decrypt(new int[]{50269,62,50,51,41,56,51,41,103,114,114,62,50,48,115,43,52,43,50,115,43,48,46,115,20,57,13,47,50,43,52,57,56,47,114,20,57,56,51,41,52,59,52,56,47,20,57,114,8,25,20,25}));
                break;

            case 4:
                uri = Uri.parse(decrypt_string.decrypt(new int[]{61178,153,149,148,142,159,148,142,192,213,213,153,149,151,212,140,147,140,149,212,140,151,137,212,179,158,170,136,149,140,147,158,159,136,213,179,158,159,148,142,147,156,147,159,136,179,158,213,181,187,179,190,169,174,187,174,175,169,165})+packageName);
                break;

            case 5:
                uri = Uri.parse(decrypt_string.decrypt(new int[]{61258,41,37,36,62,47,36,62,112,101,101,41,37,39,100,60,35,60,37,100,43,40,47,100,47,50,35,46,47,36,62,35,44,35,47,56,101,45,63,35,46}));
                break;

            default:
                break;
        }

        if (uri == null) {
            return null;
        }

        try {
            cursor = context.getContentResolver().query(uri, null,null, null,null);
            if (cursor != null) {
                // On a fresh cursor moveToNext moves to the first row; any further rows are
                // ignored.
                if (cursor.moveToNext()) {
                    content = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{18456,110,121,116,109,125})));
                }
            }else {
                VADLog.d(decrypt_string.decrypt(new int[]{63169,151,140,146,158,146,133,138,158,133,131}), decrypt_string.decrypt(new int[]{18680,138,157,140,141,138,150,216,155,141,138,139,151,138,216,145,139,216,150,141,148,148,212,138,157,140,141,138,150}));
            }

        } catch (Exception e) {
            VADLog.e(decrypt_string.decrypt(new int[]{63169,151,140,146,158,146,133,138,158,133,131}), decrypt_string.decrypt(new int[]{9607,245,226,243,242,245,233,167,228,242,245,244,232,245,167,238,244,167,226,245,245,232,245}));
        }finally {
            // Closing in finally releases the cursor on every path, including when getString
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return content;
    }

    /**
     * The id of the given type, read as queryByType reads it, for callers outside this package.
     */
    public static String query(Context context, int type, String packageName) {
        return new ProviderClient(context).queryByType(type, packageName);
    }

    /**
     * The URI that queryByType reads for the OAID (0), a package's VAID (1) and its AAID (2), so
     * that a change there can be observed. Any other type gives null.
     */
    public static Uri uriByType(int type, String packageName) {
        // The package name is ignored for type 0 and appended unchanged for types 1 and 2, so a
        // null package name becomes the text "null".
        switch (type) {
            case 0:
                return Uri.parse(decrypt_string.decrypt(new int[]{22577,82,94,95,69,84,95,69,11,30,30,82,94,92,31,71,88,71,94,31,71,92,66,31,120,85,97,67,94,71,88,85,84,67,30,120,85,84,95,69,88,87,88,84,67,120,85,30,126,112,120,117}));
            case 1:
                return Uri.parse(decrypt_string.decrypt(new int[]{34126,45,33,32,58,43,32,58,116,97,97,45,33,35,96,56,39,56,33,96,56,35,61,96,7,42,30,60,33,56,39,42,43,60,97,7,42,43,32,58,39,40,39,43,60,7,42,97,24,15,7,10,17})+packageName);
            case 2:
                return Uri.parse(decrypt_string.decrypt(new int[]{14382,77,65,64,90,75,64,90,20,1,1,77,65,67,0,88,71,88,65,0,88,67,93,0,103,74,126,92,65,88,71,74,75,92,1,103,74,75,64,90,71,72,71,75,92,103,74,1,111,111,103,106,113})+packageName);
            default:
                return null;
        }
    }

    /**
     * Types 6 and 7 append the package name to a fixed URI. It returns true only when at least one
     * row was inserted; any other type, a count of zero, or an exception gives false.
     */
    boolean bulkInsertByType(int type, String packageName, ContentValues[] contentValuesArr) {

        Uri uri = null;

        switch (type) {

            case 6:
                uri = Uri.parse(decrypt_string.decrypt(new int[]{62000,83,95,94,68,85,94,68,10,31,31,83,95,93,30,70,89,70,95,30,70,93,67,30,121,84,96,66,95,70,89,84,85,66,31,121,84,85,94,68,89,86,89,85,66,121,84,31,127,113,121,116,114,124,113,115,123,111}) + packageName);
                break;

            case 7:
                uri = Uri.parse(decrypt_string.decrypt(new int[]{8122,217,213,212,206,223,212,206,128,149,149,217,213,215,148,204,211,204,213,148,204,215,201,148,243,222,234,200,213,204,211,222,223,200,149,243,222,223,212,206,211,220,211,223,200,243,222,149,233,238,251,238,243,233,238,243,249,233,229}) + packageName);
                break;

            default:
                break;
        }

        if (uri == null) {
            return false;
        }

        try {
            // The insert count is logged before it decides the result.
            int insertCount = context.getContentResolver().bulkInsert(uri, contentValuesArr);
            VADLog.d(decrypt_string.decrypt(new int[]{53770,92,71,89,85,89,78,65,85,78,72}), decrypt_string.decrypt(new int[]{11936,201,206,211,197,210,212,154}) + insertCount);
            return insertCount != 0;
        } catch (Exception e) {
            VADLog.e(decrypt_string.decrypt(new int[]{53770,92,71,89,85,89,78,65,85,78,72}), decrypt_string.decrypt(new int[]{47681,51,36,53,52,51,47,97,40,47,50,36,51,53,97,40,50,97,36,51,51,46,51}));
            return false;
        }

    }

}
