package com.ss.android.socialbase.appdownloader.install;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decodes the values that the server's settings carry encoded: Base64 of the text's bytes, each
 * XORed with the matching byte of the key (the key repeating). Without a key the bytes are taken
 * as they are. null when the value is empty or not Base64.
 */
public class ResolveException {

    public static String decode(String value, String key) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        byte[] data;
        try {
            data = Base64.decode(value, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (!TextUtils.isEmpty(key)) {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
            }
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String resolve(String value, String key) {
        return decode(value, key);
    }

    public static String decodeValue(String value) {
        return decode(value, null);
    }
}
