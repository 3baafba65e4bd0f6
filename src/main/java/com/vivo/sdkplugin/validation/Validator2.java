/*
 * Static string checks built on regular expressions. Each method either returns whether the whole
 * input matches its pattern or, in one case, rejects the input first without matching.
 */
package com.vivo.sdkplugin.validation;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.regex.Pattern;

public class Validator2 {

    public static boolean isValidFormat(String orderInfo) {
        boolean result = false;
        // A cheap test that rejects null, empty, or input without a fixed substring before the
        // pattern is compiled.
        if (TextUtils.isEmpty(orderInfo) || !orderInfo.contains(decrypt_string.decrypt(new int[]{6549, 213}))) {
            return false;
        }
        // The pattern is compiled again on every call. matches() requires the whole string to
        // match, not just part of it.
        Pattern pattern = Pattern.compile(decrypt_string.decrypt(new int[]{10757, 91, 94, 100, 40, 127, 68, 40, 95, 53, 40, 60, 88,
                94, 89, 114, 89, 43, 40, 88, 47, 94, 100, 40, 127, 68, 40, 95, 53, 40, 60, 88, 69, 94, 100, 40, 127, 68,
                40, 95, 53, 40, 60, 88, 94, 89, 114, 89, 43, 40, 88, 47, 94, 100, 40, 127, 68, 40, 95, 53, 40, 60, 88,
                89, 43, 94, 100, 40, 127, 68, 40, 95, 88, 94, 100, 40, 127, 68, 40, 95, 89, 43, 88, 47, 94, 100, 40,
                127, 68, 40, 95, 88, 33}));
        result = pattern.matcher(orderInfo).matches();
        return result;
    }

    /**
     * An 11-digit mobile number starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        // For example, "13800000000" returns true. "1380000000" has ten digits and returns false,
        // and null returns false.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * Unlike isPhoneNumber, nothing checks for null before matching, so code must be non-null or
     * the matcher throws.
     */
    public static boolean isValidCode(String code) {
        String regular = decrypt_string.decrypt(new int[]{60461, 115, 118, 29, 0, 20, 112, 86, 28, 28, 80, 9});
        // The pattern is compiled on every call, and matches() tests the whole code against it.
        return Pattern.compile(regular).matcher(code).matches();

    }
}
