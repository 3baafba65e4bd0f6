/*
 * Reads and writes typed key-value preferences through a ContentResolver. Each entry is addressed
 * by a URI built from ProviderConfig.authority, a fixed base segment, a type segment, the key and
 * a group segment. Writes call update with a single value column, single reads call getType and
 * parse the returned string as the value, removals call delete, and getAll reads every row of a
 * group from a query cursor. Each public read, write or delete first needs a Context and a
 * resolver, and catches Throwable around the resolver work, so failures surface only as no-ops,
 * defaults or a null map. The put methods are synchronized on the class, while reads, removes and
 * clears are not.
 */
package com.bytedance.sdk.component.prefs;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ProviderStore {

    /**
     * Acts as the gate for every public operation: a null AppContext context makes them return
     * early, with defValue, null or nothing.
     */
    public static boolean isAvailable() {
        return AppContext.getContext() != null;
    }

    /**
     * Returns null both when there is no Context and when getting the resolver throws, so callers
     * test for null on top of isAvailable.
     */
    private static ContentResolver getResolver() {
        try {
            if (isAvailable()) {
                return AppContext.getContext().getContentResolver();
            }
        } catch (Throwable e) {
            //ignore
        }
        return null;
    }

    /**
     * Returns the same AppContext context that isAvailable tests, and ProviderConfig calls it
     * while computing the authority.
     */
    public static Context getContext() {
        return AppContext.getContext();
    }

    /**
     * Rebuilt on every call from the current ProviderConfig.authority, so after a later
     * refreshPackageName the new authority is used from then on.
     */
    private static String buildBasePath() {
        return ProviderConfig.authority + decrypt_string.decrypt(new int[]{560, 31}) + decrypt_string.decrypt(new int[]{20186, 174, 133, 169, 170}) + decrypt_string.decrypt(new int[]{560, 31});
    }

    private static String buildKeyPath(String prefsName) {
        // TextUtils.isEmpty treats null and the empty string alike, so both map to one fixed group
        // segment instead of a segment with the name appended.
        if(TextUtils.isEmpty(prefsName)){
            return decrypt_string.decrypt(new int[]{19016});
        }
        return decrypt_string.decrypt(new int[]{13511, 248, 180, 183, 152, 161, 174, 171, 162, 152, 169, 166, 170, 162, 250}) + prefsName;
    }

    private static String buildUri(String type, String key, String prefsName) {
        // Joins the base path, the type segment, a decoded separator, the key and then the group
        // segment. The key and group name are concatenated as given, with no URI encoding.
        return buildBasePath() + type + decrypt_string.decrypt(new int[]{54422, 185}) + key + buildKeyPath(prefsName);
    }

    /**
     * Holds the class lock for the whole write, so puts from different threads reach the resolver
     * one at a time.
     */
    public synchronized static void putBoolean(String prefsName, String key, Boolean value) {
        if (isAvailable()) {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return;
            }
            Uri uri;
            ContentValues values;
            // Building the URI and ContentValues is kept apart from the update, so a failure here
            // abandons the write before anything is sent to the provider.
            try {
                uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{44980, 214, 219, 219, 216, 209, 213, 218}), key, prefsName));
                values = new ContentValues();
            } catch (Throwable e) {
                //ignore
                return;
            }
            try {
                values.put(decrypt_string.decrypt(new int[]{24058, 140, 155, 150, 143, 159}), value);
                // The row count returned by update is ignored and any Throwable is swallowed, so
                // the caller cannot tell whether the value was stored.
                resolver.update(uri, values, null, null);
            } catch (Throwable e) {
                //ignore
            }
        }
    }

    /**
     * Follows the same steps as putBoolean. Only the type segment in the URI and the boxed type
     * placed in ContentValues differ.
     */
    public synchronized static void putString(String prefsName, String key, String value) {
        if (isAvailable()) {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return;
            }
            Uri uri;
            ContentValues values;
            try {
                uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{64861, 46, 41, 47, 52, 51, 58}), key, prefsName));
                values = new ContentValues();
            } catch (Throwable e) {
                //ignore
                return;
            }
            try {
                values.put(decrypt_string.decrypt(new int[]{45331, 101, 114, 127, 102, 118}), value);
                resolver.update(uri, values, null, null);
            } catch (Throwable e) {
                //ignore
            }
        }
    }

    /**
     * Follows the same steps as putBoolean, using an Integer value and its own type segment.
     */
    public synchronized static void putInteger(String prefsName, String key, Integer value) {
        if (isAvailable()) {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return;
            }
            Uri uri;
            ContentValues values;
            try {
                uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{54560, 73, 78, 84}), key, prefsName));
                values = new ContentValues();
            } catch (Throwable e) {
                //ignore
                return;
            }
            try {
                values.put(decrypt_string.decrypt(new int[]{11924, 226, 245, 248, 225, 241}), value);
                resolver.update(uri, values, null, null);
            } catch (Throwable e) {
                //ignore
            }
        }
    }

    /**
     * Follows the same steps as putBoolean, using a Long value and its own type segment.
     */
    public synchronized static void putLong(String prefsName, String key, Long value) {
        if (isAvailable()) {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return;
            }
            Uri uri;
            ContentValues values;
            try {
                uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{20393, 197, 198, 199, 206}), key, prefsName));
                values = new ContentValues();
            } catch (Throwable e) {
                //ignore
                return;
            }
            try {
                values.put(decrypt_string.decrypt(new int[]{50361, 207, 216, 213, 204, 220}), value);
                resolver.update(uri, values, null, null);
            } catch (Throwable e) {
                //ignore
            }
        }
    }

    /**
     * Follows the same steps as putBoolean, using a Float value and its own type segment.
     */
    public synchronized static void putFloat(String prefsName, String key, Float value) {
        if (isAvailable()) {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return;
            }
            Uri uri;
            ContentValues values;
            try {
                uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{51111, 193, 203, 200, 198, 211}), key, prefsName));
                values = new ContentValues();
            } catch (Throwable e) {
                //ignore
                return;
            }
            try {
                values.put(decrypt_string.decrypt(new int[]{33804, 122, 109, 96, 121, 105}), value);
                resolver.update(uri, values, null, null);
            } catch (Throwable e) {
                //ignore
            }
        }
    }

    /**
     * Turns the whole set into one string before the update, because ContentValues has no set
     * type.
     */
    public synchronized static void putStringSet(String prefsName, String key, Set<String> value) {
        if (isAvailable()) {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return;
            }
            Uri uri;
            ContentValues values;
            try {
                uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{53101, 30, 25, 31, 4, 3, 10, 50, 30, 8, 25}), key, prefsName));
                values = new ContentValues();
            } catch (Throwable e) {
                //ignore
                return;
            }
            Set<String> valueTmp;
            try {
                // Copies into a new HashSet, so the caller's set is left unchanged. A null set or
                // a null element throws inside this block, and the write is abandoned without
                // calling update.
                valueTmp = new HashSet<>();
                for (String sTmp : value) {
                    // In each element, every occurrence of one decoded token is replaced by
                    // another decoded token before serializing.
                    valueTmp.add(sTmp.replace(decrypt_string.decrypt(new int[]{39751, 107}), decrypt_string.decrypt(new int[]{8081, 206, 206, 210, 222, 220, 220, 208, 206, 206})));
                }
            } catch (Throwable e) {
                //ignore
                return;
            }
            try {
                // HashSet.toString gives bracketed text with elements separated by a comma and a
                // space, for example [a, b], in iteration order. getStringSet and getAll strip the
                // outer characters of this form and split what remains.
                values.put(decrypt_string.decrypt(new int[]{42755, 117, 98, 111, 118, 102}), valueTmp.toString());
                resolver.update(uri, values, null, null);
            } catch (Throwable e) {
                //ignore
            }
        }
    }

    /**
     * The text that getType returns is used as the stored value itself. A null answer, an empty
     * answer or one equal to a decoded marker string all yield defValue.
     */
    public static String getString(String prefsName, String key, String defValue) {
        if (!isAvailable()) {
            return defValue;
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return defValue;
        }
        String type;
        try {
            // Any Throwable from building the URI or from the provider call falls back to
            // defValue.
            type = resolver.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{8795, 40, 47, 41, 50, 53, 60}), key, prefsName)));
            if (type == null) {
                return defValue;
            }
        } catch (Throwable e) {
            //ignore
            return defValue;
        }
        try {
            return type.equals(decrypt_string.decrypt(new int[]{9892, 202, 209, 200, 200})) || TextUtils.isEmpty(type) ? defValue : type;
        } catch (Throwable e) {
            //ignore
        }
        return defValue;
    }

    /**
     * Parses the text with Integer.parseInt. Text that is not a plain decimal int, such as 4.2 or
     * 2147483648, throws, is caught here and yields defValue.
     */
    public static int getInt(String prefsName, String key, int defValue) {
        if (!isAvailable()) {
            return defValue;
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return defValue;
        }
        String typeString;
        try {
            typeString = resolver.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{33913, 16, 23, 13}), key, prefsName)));
            if (typeString == null) {
                return defValue;
            }
        } catch (Throwable e) {
            //ignore
            return defValue;
        }
        try {
            return typeString.equals(decrypt_string.decrypt(new int[]{58949, 43, 48, 41, 41})) || TextUtils.isEmpty(typeString) ? defValue : Integer.parseInt(typeString);
        } catch (Throwable e) {
            //ignore
        }
        return defValue;
    }

    /**
     * Float.parseFloat also accepts forms such as 1e3, which gives 1000.0, and NaN. Unparseable
     * text yields defValue.
     */
    public static float getFloat(String prefsName, String key, float defValue) {
        if (!isAvailable()) {
            return defValue;
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return defValue;
        }
        String typeString;
        try {
            typeString = resolver.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{4367, 105, 99, 96, 110, 123}), key, prefsName)));
            if (typeString == null) {
                return defValue;
            }
        } catch (Throwable e) {
            //ignore
            return defValue;
        }
        try {
            return typeString.equals(decrypt_string.decrypt(new int[]{38015, 17, 10, 19, 19})) || TextUtils.isEmpty(typeString) ? defValue : Float.parseFloat(typeString);
        } catch (Throwable e) {
            //ignore
        }
        return defValue;
    }

    /**
     * Boolean.parseBoolean never throws: it returns true only for text equal to true ignoring
     * case. Any other non-empty text, for example yes, therefore returns false rather than
     * defValue.
     */
    public static boolean getBoolean(String prefsName, String key, boolean defValue) {
        if (!isAvailable()) {
            return defValue;
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return defValue;
        }
        String typeString;
        try {
            typeString = resolver.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{55617, 35, 46, 46, 45, 36, 32, 47}), key, prefsName)));
            if (typeString == null) {
                return defValue;
            }
        } catch (Throwable e) {
            //ignore
            return defValue;
        }
        try {
            return typeString.equals(decrypt_string.decrypt(new int[]{9268, 90, 65, 88, 88})) || TextUtils.isEmpty(typeString) ? defValue : Boolean.parseBoolean(typeString);
        } catch (Throwable e) {
            //ignore
        }
        return defValue;
    }

    /**
     * Values outside the long range, such as 9223372036854775808, make Long.parseLong throw and
     * fall back to defValue.
     */
    public static long getLong(String prefsName, String key, long defValue) {
        if (!isAvailable()) {
            return defValue;
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return defValue;
        }
        String typeString;
        try {
            typeString = resolver.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{6308, 200, 203, 202, 195}), key, prefsName)));
            if (typeString == null) {
                return defValue;
            }
        } catch (Throwable e) {
            //ignore
            return defValue;
        }
        try {
            return typeString.equals(decrypt_string.decrypt(new int[]{2010, 180, 175, 182, 182})) || TextUtils.isEmpty(typeString) ? defValue : Long.parseLong(typeString);
        } catch (Throwable e) {
            //ignore
        }
        return defValue;
    }

    /**
     * Reverses the work of putStringSet. It checks the text against a decoded regular expression,
     * drops the outer characters, splits on separator and rebuilds a set.
     */
    public static Set<String> getStringSet(String prefsName, String key, Set<String> defValue) {
        String separator = decrypt_string.decrypt(new int[]{45226, 134, 138});
        if (!isAvailable()) {
            return defValue;
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return defValue;
        }
        String typeString;
        try {
            typeString = resolver.getType(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{52697, 170, 173, 171, 176, 183, 190, 134, 170, 188, 173}), key, prefsName)));
            if (typeString == null) {
                return defValue;
            }
        } catch (Throwable e) {
            //ignore
            return defValue;
        }
        try {
            if (typeString.equals(decrypt_string.decrypt(new int[]{9502, 112, 107, 114, 114})) || TextUtils.isEmpty(typeString)) {
                return defValue;
            }
            // Text that fails the pattern returns defValue rather than a partly parsed set.
            if (!typeString.matches(decrypt_string.decrypt(new int[]{4488, 212, 211, 166, 162, 212, 213}))) {
                return defValue;
            }
            // Drops exactly one character from each end before splitting. If only two characters
            // are present, the set is empty.
            String[] stringArray = typeString.length() == 2 ? new String[0] : typeString.substring(1, typeString.length() - 1).split(separator);
            Set<String> stringSet = new HashSet<>();
            for (String elementTmp : stringArray) {
                // In each split piece, a decoded token is replaced by separator. Because the
                // result is a HashSet, pieces that end up equal are kept only once.
                stringSet.add(elementTmp.replace(decrypt_string.decrypt(new int[]{22745, 134, 134, 154, 150, 148, 148, 152, 134, 134}), separator));
            }
            return stringSet;
        } catch (Throwable e) {
            //ignore
        }
        return defValue;
    }

    /**
     * Deletes one key through a URI with its own type segment, the key and the group segment. The
     * deleted-row count and any Throwable are ignored.
     */
    public static void remove(String prefsName, String key) {
        if (!isAvailable()) {
            return;
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return;
        }

        try {
            resolver.delete(Uri.parse(buildUri(decrypt_string.decrypt(new int[]{5124, 104, 107, 106, 99}), key, prefsName)), null, null);
        } catch (Throwable e) {
            //ignore
        }
    }

    /**
     * Builds a URI with no key part, only a decoded segment followed by the group segment, and
     * passes it to delete. Failures are ignored.
     */
    public static void clearGroup(String prefsName) {
        if (!isAvailable()) {
            return;
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return;
        }

        try {
            resolver.delete(Uri.parse(buildBasePath() + decrypt_string.decrypt(new int[]{30109, 254, 241, 248, 252, 243}) + buildKeyPath(prefsName)), null, null);
        } catch (Throwable e) {
            //ignore
        }
    }

    /**
     * Returns null when there is no Context or resolver, or when anything throws. It returns an
     * empty map when the query gives no cursor or no rows.
     */
    public static Map<String, ?> getAll(String prefsName) {
        // separatorTmp has the same role as the token in getStringSet: inside each split element
        // it is replaced back with separator.
        String separator = decrypt_string.decrypt(new int[]{55470, 130, 142});
        String separatorTmp = decrypt_string.decrypt(new int[]{36465, 46, 46, 50, 62, 60, 60, 48, 46, 46});

        if (!isAvailable()) {
            return null;
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return null;
        }
        Cursor cursor = null;
        String key;
        String type;
        try {
            cursor = resolver.query(Uri.parse(buildBasePath() + decrypt_string.decrypt(new int[]{35639, 80, 82, 67, 104, 86, 91, 91}) + buildKeyPath(prefsName)), null, null, null, null);
            Map<String, Object> map = new HashMap<>();
            // On an empty cursor moveToFirst returns false, which skips the loop and leaves the
            // map empty.
            if (cursor != null && cursor.moveToFirst()) {
                // The column indexes are looked up once and reused for every row.
                int keyIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{39353, 218, 204, 203, 202, 214, 203, 230, 215, 216, 212, 220}));
                int typeIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{16105, 138, 156, 155, 154, 134, 155, 182, 157, 144, 153, 140}));
                int valueIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{62351, 236, 250, 253, 252, 224, 253, 208, 249, 238, 227, 250, 234}));
                do {
                    key = cursor.getString(keyIndex);
                    type = cursor.getString(typeIndex);
                    Object value;
                    // type is compared ignoring case. A null type cell makes equalsIgnoreCase
                    // throw, which abandons the whole call and returns null after the cursor is
                    // closed.
                    if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{45323, 120, 127, 121, 98, 101, 108}))) {
                        value = cursor.getString(valueIndex);
                        // A string value becomes a Set only when it contains separatorTmp and also
                        // matches the decoded pattern. Otherwise it stays a plain String.
                        if (((String) value).contains(separatorTmp)) {
                            String valueTmp = (String) value;
                            if (valueTmp.matches(decrypt_string.decrypt(new int[]{12078, 114, 117, 0, 4, 114, 115}))) {
                                // For example, text of length 8 keeps substring(1, 7), the six
                                // middle characters, before it is split.
                                String[] stringArray = valueTmp.substring(1, valueTmp.length() - 1).split(separator);
                                Set<String> stringSet = new HashSet<>();
                                for (String elementTmp : stringArray) {
                                    stringSet.add(elementTmp.replace(separatorTmp, separator));
                                }
                                value = stringSet;
                            }
                        }
                    } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{54795, 105, 100, 100, 103, 110, 106, 101}))) {
                        value = cursor.getString(valueIndex);
                    } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{59809, 200, 207, 213}))) {
                        value = cursor.getInt(valueIndex);
                    } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{33979, 215, 212, 213, 220}))) {
                        value = cursor.getLong(valueIndex);
                    } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{18893, 171, 161, 162, 172, 185}))) {
                        value = cursor.getFloat(valueIndex);
                    } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{65481, 186, 189, 187, 160, 167, 174, 150, 186, 172, 189}))) {
                        // This type keeps the raw column text as a String and does not turn it
                        // into a set.
                        value = cursor.getString(valueIndex);
                    } else {
                        // Rows with any type not listed above are still added, but with a null
                        // value.
                        value = null;
                    }
                    // If a key appears in more than one row, the later row overwrites the earlier
                    // value in the HashMap.
                    map.put(key, value);
                } while (cursor.moveToNext());
            }
            return map;
        } catch (Throwable e) {
            // ignore
        } finally {
            // The finally block closes the cursor both after the normal return and when an
            // exception was caught.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

}
