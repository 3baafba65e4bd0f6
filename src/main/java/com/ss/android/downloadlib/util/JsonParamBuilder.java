/*
 * Packs up to four caller values into a JSON object and returns it as a string. The second value
 * is added only when it is non-empty, and the boolean is always stored. If a JSONException occurs,
 * its stack trace is printed and whatever was added before it is still serialized.
 */
package com.ss.android.downloadlib.util;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParamBuilder {
    public JsonParamBuilder() {
    }

    public static String buildJsonParams(String value, String optionalValue, boolean flag, String extraValue) {
        // The first key is decrypted into a local before the object is built. Android's org.json
        // removes a mapping when put receives a null value, so a null value leaves this key out.
        String decrypt = decrypt_string.decrypt(new int[]{41988, 97, 124, 112, 118, 101});
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt, value);
            // TextUtils.isEmpty treats both null and "" as empty, so neither produces this entry.
            if (!TextUtils.isEmpty(optionalValue)) {
                jsonObject.put(decrypt_string.decrypt(new int[]{55001, 183, 182, 173, 176, 191, 176, 186, 184, 173, 176, 182, 183, 134, 179, 172, 180, 169, 134, 172, 171, 181}), optionalValue);
            }
            jsonObject.put(decrypt_string.decrypt(new int[]{35954, 1, 26, 29, 5, 45, 6, 29, 19, 1, 6}), flag);
            jsonObject.put(decrypt_string.decrypt(new int[]{20129, 195, 212, 210, 200, 207, 196, 210, 210, 254, 213, 216, 209, 196}), extraValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
