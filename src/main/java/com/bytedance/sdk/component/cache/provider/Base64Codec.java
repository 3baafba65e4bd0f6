package com.bytedance.sdk.component.cache.provider;

import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;

/**
 * URL-safe and unwrapped: the output has no '+', '/' or line breaks.
 */
public class Base64Codec {

    public static String encodeBase64(String str) {
        // Null and empty input return a fixed string without calling Base64.
        if (TextUtils.isEmpty(str)) {
            return decrypt_string.decrypt(new int[] {
                    4445
            });
        }
        return Base64.encodeToString(str.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String decodeBase64(String str) {
        if (TextUtils.isEmpty(str)) {
            return decrypt_string.decrypt(new int[] {
                    2283
            });
        }
        // Malformed input makes Base64.decode throw IllegalArgumentException.
        byte[] b64 = Base64.decode(str, Base64.URL_SAFE | Base64.NO_WRAP);
        return new String(b64);
    }
}
