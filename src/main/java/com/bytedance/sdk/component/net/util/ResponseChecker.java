package com.bytedance.sdk.component.net.util;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Map;

public class ResponseChecker {
    /**
     * Reads one header, falling back to a second name when the first is missing or empty, and
     * tests its value for a fixed substring. Map.get is exact, so header-name case must match.
     */
    public static boolean containsFlag(Map<String, String> headers) {
        if (headers == null) {
            return false;
        }
        String query = decrypt_string.decrypt(new int[]{0x24F2, 0x91, 0x9D, 0x9C, 0x86, 0x97, 0x9C, 0x86, 0xDF, 0x86, 0x8B, 0x82, 0x97});
        String content;
        if (TextUtils.isEmpty(headers.get(query))) {
            query = decrypt_string.decrypt(new int[]{0x3BA7, 0xE4, 0xC8, 0xC9, 0xD3, 0xC2, 0xC9, 0xD3, 0x8A, 0xF3, 0xDE, 0xD7, 0xC2});
            content = TextUtils.isEmpty(headers.get(query)) ? decrypt_string.decrypt(new int[]{0xAE3F}) : headers.get(query);
        } else {
            content = headers.get(query);
        }
        return content.contains(decrypt_string.decrypt(new int[]{0x2ED3, 0xB2, 0xA3, 0xA3, 0xBF, 0xBA, 0xB0, 0xB2, 0xA7, 0xBA, 0xBC, 0xBD, 0xFC, 0xBC, 0xB0, 0xA7, 0xB6, 0xA7, 0xFE, 0xA0, 0xA7, 0xA1, 0xB6, 0xB2, 0xBE}));
    }
}
