/*
 * Builds a string from a fixed prefix and the given value, adding a fixed suffix unless a marker
 * substring occurs after the first character of the value.
 */
package com.bytedance.sdk.component.adexpress.dynamic.json;

import android.text.TextUtils;

import com.common.decrypt_string;

public class BasePrefixHelper {

    public static String buildWithBase(String value) {
        // A null or empty value is returned unchanged, without the prefix.
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{61642,162,190,190,186,185,240,229,229,185,172,249,231,172,175,231,190,165,185,228,186,173,166,185,190,171,190,186,231,190,165,191,190,163,171,165,228,169,165,167,229,165,168,160,229,171,174,231,186,171,190,190,175,184,164,229,185,190,171,190,163,169,229,163,167,171,173,175,185,229}));
        // Because the test is > 0, a marker at index 0 does not count, so a value that starts with
        // the marker still gets the suffix.
        boolean hasMarker = value.indexOf(decrypt_string.decrypt(new int[]{16924,50})) > 0;
        if (!hasMarker) {
            sb.append(value).append(decrypt_string.decrypt(new int[]{31106,172,242,236,229}));
        } else {
            sb.append(value);
        }

        return sb.toString();
    }
}
