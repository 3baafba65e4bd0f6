/*
 * Masks a phone number or similar id for display, keeping a few leading and trailing characters.
 * It chooses among three forms according to what Validator2 reports about the input.
 */
package com.vivo.sdkplugin.account;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.validation.Validator2;

public class PhoneMasker {
    public static String maskPhone(String phone) {
        // Null or empty input returns a fixed placeholder string; one-character input falls
        // through every branch and is returned unchanged.
        if (TextUtils.isEmpty(phone)) {
            return decrypt_string.decrypt(new int[]{60409});
        }

        boolean hasSeparator = Validator2.isValidFormat(phone);
        int[] arr2 = new int[3];
        arr2[0] = 12651;
        arr2[1] = 65;
        arr2[2] = 65;
        String s1 = decrypt_string.decrypt(arr2);
        int maxPrefix = 4;
        // Applies the general keep-and-mask rule to the text before the separator only, then
        // re-attaches the separator and the second piece.
        if (hasSeparator) {
            // mask only the part in front of the separator
            String separator = decrypt_string.decrypt(new int[]{26022, 230});
            String[] parts = phone.split(separator);
            int length = parts[0].length();
            // Keeps length minus 3 leading characters, capped at 4, then the mask, then the last
            // character. A 6-character prefix keeps 3 and hides 2, while a 10-character one keeps
            // 4 and hides 5. Prefixes of 3 or fewer characters leave the input unchanged.
            if (length > 3) {
                int index = length - 3;
                if (index > 4) {
                    index = maxPrefix;
                }
                phone = parts[0].substring(0, index) + s1 + parts[0].substring(parts[0].length() - 1) + separator + parts[1];
            }
        } else if (Validator2.isPhoneNumber(phone)) {
            // Replaces positions 3 to 6 with a fixed string and keeps the rest. It relies on
            // accepted numbers having at least seven characters, because substring(7) throws
            // otherwise.
            phone = phone.substring(0, 3) + decrypt_string.decrypt(new int[]{263, 45, 45, 45, 45}) + phone.substring(7);
        } else {
            int length = phone.length();
            // Same keep-and-mask rule as the separator branch, applied to the whole input.
            if (length > 3) {
                int index = length - 3;
                if (index > 4) {
                    index = maxPrefix;
                }
                phone = phone.substring(0, index) + s1 + phone.substring(phone.length() - 1);
            } else {
                int[] arr1 = new int[2];
                arr1[0] = 19549;
                arr1[1] = 119;
                String tempStr2 = decrypt_string.decrypt(arr1);
                // For short input, three characters keep the first and last around a fixed filler,
                // and two keep only the first.
                if (3 == length) {
                    phone = phone.substring(0, 1) + tempStr2 + phone.substring(phone.length() - 1);
                } else if (2 == length) {
                    phone = phone.substring(0, 1) + tempStr2;
                }
            }
        }
        return phone;
    }
}
