/*
 * Picks one value from an event map: the entry under a first decoded key, or, when that is missing
 * or empty, whatever a second decoded key holds, which may itself be null. A null or empty map
 * gives null.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Map;

public class ValueResolver {
    public static String resolve(Map<String, String> eventData) {
        if (eventData == null || eventData.isEmpty()) {
            return null;
        }
        String clickField = decrypt_string.decrypt(new int[]{41755, 120, 116, 117, 111, 126, 117, 111, 54, 111, 98, 107, 126});
        String fieldName = clickField;
        if (TextUtils.isEmpty(eventData.get(clickField))) {
            fieldName = decrypt_string.decrypt(new int[]{60523, 40, 4, 5, 31, 14, 5, 31, 70, 63, 18, 27, 14});
        }
        return eventData.get(fieldName);
    }
}
