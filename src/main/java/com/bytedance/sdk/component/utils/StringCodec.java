package com.bytedance.sdk.component.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The encoding of values that the SDK keeps in its stores or puts in a url (ids, addresses, ad
 * JSON): UTF-8 bytes in url-safe Base64 without padding or line breaks. decode gives back what
 * encode was given, and null for text that is not such an encoding.
 */
public class StringCodec {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    public static String decode(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return encoded;
        }
        try {
            return new String(Base64.decode(encoded, FLAGS), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
