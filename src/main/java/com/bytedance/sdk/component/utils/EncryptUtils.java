package com.bytedance.sdk.component.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Encryption type 3 of the network's request and response bodies, the one used when the armor
 * module is not: the text travels Base64-encoded in the message field, with its type beside it
 * (the fields that ResponseLoader's armor path writes).
 */
public class EncryptUtils {

    /** The body as a type-3 message; an empty text gives an object without a message. */
    public static JSONObject encodeToJson(String text) {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(text)) {
                json.put(decrypt_string.decrypt(new int[]{12194, 207, 199, 209, 209, 195, 197, 199}),
                        Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            }
            json.put(decrypt_string.decrypt(new int[]{5661, 126, 100, 109, 117, 120, 111}), 3);
        } catch (JSONException ignored) {
        }
        return json;
    }

    /** The text of a type-3 message; null when it is missing or not Base64. */
    public static String decode(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        try {
            return new String(Base64.decode(message, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
