package com.bytedance.adsdk.ugeno.util;

import android.text.TextUtils;

/**
 * Reads template attribute values, giving the default when a value is missing or not a number.
 */
public class AttributeParser {

    public static float parseFloat(String value, float defValue) {
        if (TextUtils.isEmpty(value)) return defValue;
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** A value written with a fraction, such as 2.0, is truncated. */
    public static int parseInt(String value, int defValue) {
        if (TextUtils.isEmpty(value)) return defValue;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return defValue;
            }
        }
    }

    public static long parseLong(String value, long defValue) {
        if (TextUtils.isEmpty(value)) return defValue;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return defValue;
            }
        }
    }

    /** Only the words true and false count, in any case. */
    public static boolean parseBoolean(String value, boolean defValue) {
        if (value == null) return defValue;
        String text = value.trim();
        if ("true".equalsIgnoreCase(text)) return true;
        if ("false".equalsIgnoreCase(text)) return false;
        return defValue;
    }
}
