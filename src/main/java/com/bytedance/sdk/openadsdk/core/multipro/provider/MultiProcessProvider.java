/*
 * Lets code in any process ask for frequency-limit state through ContentResolver.getType calls on
 * a content URI, and answers those calls on the providing side. The static helpers build a URI
 * from a shared prefix, a fixed segment and a per-query path, then send it to getType. For flag
 * queries they compare the reply with a fixed marker and return a boolean. For info queries they
 * return the reply as is. On the answering side, getType routes on one path segment to the
 * FrequencyController or FrequencyChecker singleton and replies with one of two fixed strings or
 * with limit info. The client helpers return false or null instead of throwing when no context or
 * resolver is available.
 */
package com.bytedance.sdk.openadsdk.core.multipro.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.ITTProvider;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.frequency.FrequencyChecker;
import com.bytedance.sdk.openadsdk.core.frequency.FrequencyController;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessConstants;
import com.common.decrypt_string;

public class MultiProcessProvider implements ITTProvider {
    private Context context;

    /**
     * Returns null both when AppContext has no context and when getting the resolver throws, so
     * every caller null-checks the result.
     */
    private static ContentResolver getContentResolver() {
        try {
            if (AppContext.getContext() != null) {
                return AppContext.getContext().getContentResolver();
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Per-key limit check against the controller, sent through queryLimited with the controller's
     * keyed path segment.
     */
    public static boolean isControllerLimited(String key) {
        return queryLimited(key, decrypt_string.decrypt(new int[]{32967, 164, 175, 162, 164, 172, 129, 181, 162, 182, 178, 162, 169, 164, 190}));
    }

    /**
     * Same per-key check, but with the checker's keyed path segment, so getType routes it to
     * FrequencyChecker.
     */
    public static boolean isCheckerLimited(String key) {
        return queryLimited(key, decrypt_string.decrypt(new int[]{38827, 200, 195, 206, 200, 192, 234, 204, 204, 237, 217, 206, 218, 222, 206, 197, 200, 210}));
    }

    // Asks the provider in the main process for a flag on the given path with the key as query parameter
    public static boolean queryLimited(String key, String path) {
        if (AppContext.getContext() == null) {
            return false;
        }
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                return false;
            }
            // The URI is the base, then the path, then a fixed query fragment, then the key
            // exactly as passed in; getType on the provider side reads a query parameter back from
            // it.
            String type = contentResolver.getType(Uri.parse(getBaseUri() + path + decrypt_string.decrypt(new int[]{17994, 117, 56, 35, 62, 119}) + key));
            try {
                // Calling equals on the constant tolerates a null reply, so an unanswered or
                // unknown path simply yields false.
                return decrypt_string.decrypt(new int[]{36377, 109, 107, 108, 124}).equals(type);
            } catch (Throwable e) {
                return false;
            }
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Key-less variant that asks whether the controller as a whole is limited.
     */
    public static boolean isControllerLimited() {
        return queryFlag(decrypt_string.decrypt(new int[]{46874, 115, 105, 73, 115, 118, 127, 116, 110}));
    }

    public static boolean isCheckerLimited() {
        return queryFlag(decrypt_string.decrypt(new int[]{40879, 198, 220, 238, 200, 200, 252, 198, 195, 202, 193, 219}));
    }

    /**
     * Same flow as queryLimited but with no query string, for the whole-state checks.
     */
    public static boolean queryFlag(String path) {
        if (AppContext.getContext() == null) {
            return false;
        }
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                return false;
            }
            String type = contentResolver.getType(Uri.parse(getBaseUri() + path));
            try {
                return decrypt_string.decrypt(new int[]{31400, 220, 218, 221, 205}).equals(type);
            } catch (Throwable e) {
                return false;
            }
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Returns the controller's limit info string unchanged, or null when no provider answer is
     * available.
     */
    public static String getControllerInfo() {
        return queryType(decrypt_string.decrypt(new int[]{59518, 19, 31, 6, 44, 23, 10}));
    }

    public static String getCheckerInfo() {
        return queryType(decrypt_string.decrypt(new int[]{48308, 217, 213, 204, 245, 211, 211, 230, 221, 192}));
    }

    /**
     * Unlike the flag helpers, the reply is passed through as is, so null covers a missing
     * context, a missing resolver, a failure and an unknown path alike.
     */
    public static String queryType(String path) {
        if (AppContext.getContext() == null) {
            return null;
        }
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver != null) {
                return contentResolver.getType(Uri.parse(getBaseUri() + path));
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Rebuilt on every call: prefix, separator, fixed segment, separator. Callers append their
     * path directly after the trailing separator.
     */
    private static String getBaseUri() {
        String baseUri = MultiProcessConstants.contentUriPrefix;
        String separator = decrypt_string.decrypt(new int[]{40355, 140});
        return baseUri + separator + decrypt_string.decrypt(new int[]{47708, 40, 3, 58, 46, 57, 45, 41, 57, 50, 40}) + separator;
    }

    @Override
    public void injectContext(Context context) {
        // An injected context takes precedence over AppContext in getContext.
        this.context = context;
    }

    private Context getContext() {
        if (this.context == null) {
            return AppContext.getContext();
        }
        return this.context;
    }

    @Override
    public void init() {
    }

    // Dispatches on the third segment of the URI path
    @Override
    public String getType(Uri uri) {
        // Logs every incoming URI before dispatching on it.
        Logger2.log(decrypt_string.decrypt(new int[]{20647, 225, 213, 194, 214, 210, 194, 201, 211, 228, 198, 203, 203, 247, 213, 200, 209, 206, 195, 194, 213, 238, 202, 215, 203}), decrypt_string.decrypt(new int[]{37274, 253, 255, 238, 186, 238, 227, 234, 255, 186, 239, 232, 243, 160, 186}) + uri);
        // Takes the element at index 2 of the split path. With a leading separator, element 0 is
        // empty, element 1 is the fixed segment from getBaseUri and element 2 is the query path. A
        // path with fewer pieces throws here.
        String segment = uri.getPath().split(decrypt_string.decrypt(new int[]{37209, 118}))[2];
        boolean equals = decrypt_string.decrypt(new int[]{53791, 124, 119, 122, 124, 116, 89, 109, 122, 110, 106, 122, 113, 124, 102}).equals(segment);
        // Name of the query parameter that the keyed branches read the key from.
        String paramName = decrypt_string.decrypt(new int[]{13472, 210, 201, 212});
        // The two fixed replies for flag queries. The client helpers compare against their own
        // marker constant.
        String trueValue = decrypt_string.decrypt(new int[]{45098, 94, 88, 95, 79});
        String falseValue = decrypt_string.decrypt(new int[]{5207, 49, 54, 59, 36, 50});
        if (equals) {
            // If the parameter is absent, getQueryParameter gives null and that null is passed
            // straight to isLimited.
            return !FrequencyController.getInstance().isLimited(uri.getQueryParameter(paramName)) ? falseValue : trueValue;
        } else if (decrypt_string.decrypt(new int[]{48328, 161, 187, 155, 161, 164, 173, 166, 188}).equals(segment)) {
            if (!FrequencyController.getInstance().isLimited()) {
                return falseValue;
            }
            return trueValue;
        } else if (decrypt_string.decrypt(new int[]{18753, 44, 32, 57, 19, 40, 53}).equals(segment)) {
            // Info requests return whatever the controller reports, without translating it.
            return FrequencyController.getInstance().getLimitInfo();
        } else {
            // The checker branches mirror the controller ones: keyed flag, whole flag, then info.
            if (decrypt_string.decrypt(new int[]{60042, 233, 226, 239, 233, 225, 203, 237, 237, 204, 248, 239, 251, 255, 239, 228, 233, 243}).equals(segment)) {
                if (!FrequencyChecker.getInstance().isLimited(uri.getQueryParameter(paramName))) {
                    return falseValue;
                }
                return trueValue;
            } else if (decrypt_string.decrypt(new int[]{14428, 53, 47, 29, 59, 59, 15, 53, 48, 57, 50, 40}).equals(segment)) {
                if (!FrequencyChecker.getInstance().isLimited()) {
                    return falseValue;
                }
                return trueValue;
            } else if (decrypt_string.decrypt(new int[]{55876, 41, 37, 60, 5, 35, 35, 22, 45, 48}).equals(segment)) {
                return FrequencyChecker.getInstance().getLimitInfo();
            } else {
                // Unknown segments answer null, which the client flag helpers read as false.
                return null;
            }
        }
    }

    /**
     * The provider only answers getType. Insert, delete, update and query are no-ops that return
     * null or 0.
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    /**
     * Fixed table name reported to the hosting provider.
     */
    @Override
    public String getTableName() {
        return decrypt_string.decrypt(new int[]{10274, 86, 125, 68, 80, 71, 83, 87, 71, 76, 86});
    }
}
