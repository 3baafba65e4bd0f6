/*
 * Recognizes two fixed string values and lets a feature flag gate that check.
 */
package com.bytedance.sdk.component.adexpress.util;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.FeatureFlags;
import com.common.decrypt_string;

public class StringChecker {
    public static boolean isSpecialValue(String value) {
        // TextUtils.equals is null-safe, so a null value gives false rather than throwing.
        return TextUtils.equals(value, decrypt_string.decrypt(new int[]{7258, 60, 47, 54, 54, 41, 57, 40, 63, 63, 52, 5, 51, 52, 46, 63, 40, 41, 46, 51, 46, 51, 59, 54, 5, 59, 62}))
                || TextUtils.equals(value, decrypt_string.decrypt(new int[]{28717, 95, 72, 90, 76, 95, 73, 72, 73, 114, 91, 68, 73, 72, 66}));
    }

    public static boolean isSpecialValueSupported(String value) {
        // The flag is checked first, and short-circuit evaluation skips the comparison when it is
        // off.
        return FeatureFlags.isEnabled() && isSpecialValue(value);
    }
}
