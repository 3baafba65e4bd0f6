/*
 * Converts strings to and from URL-safe Base64 without line breaks, using the platform default
 * charset for the bytes; a null or empty input instead returns the value of a
 * decrypt_string.decrypt call.
 */
package com.bytedance.sdk.component.cache.provider;

import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;

public class Base64Codec {

    public static String encodeBase64(String text) {
        if (TextUtils.isEmpty(text)) {
            return decrypt_string.decrypt(new int[] {
                    4445
            });
        }
        return Base64.encodeToString(text.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String decodeBase64(String text) {
        if (TextUtils.isEmpty(text)) {
            return decrypt_string.decrypt(new int[] {
                    2283
            });
        }
        return new String(Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP));
    }
}
