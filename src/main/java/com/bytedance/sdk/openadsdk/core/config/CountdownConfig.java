/*
 * Parses a config object from JSON into a type, a level, an interval in milliseconds and a token
 * string with an expiry time, and writes the same fields back with toJson. The token and expiry
 * sit in a nested block that toJson writes as a JSONObject. The constructor reads that block with
 * optString and reparses it, which accepts a JSON string or a nested object, so toJson output
 * parses back. The static helpers fetch the config from an AdModel and return null, false or 0
 * when the model or its config is missing.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class CountdownConfig {

    public int type;
    /**
     * Stays 100 when the constructor gets a null source, and optLong below also falls back to 100
     * when the key is absent.
     */
    public long intervalMs = 100;
    public int level;
    public String token;
    public long expireTime;


    public CountdownConfig(JSONObject source) {
        if (source != null) {
            // optInt yields 0 when the key is absent or not numeric, and isEnabled then reports
            // false.
            type = source.optInt(decrypt_string.decrypt(new int[]{474, 170, 168, 191, 182, 181, 187, 190, 133, 174, 163, 170, 191}));

            level = source.optInt(decrypt_string.decrypt(new int[]{23410, 2, 0, 23, 30, 29, 19, 22, 45, 16, 23, 26, 19, 4, 27, 29, 0}), 0);
            intervalMs = source.optLong(decrypt_string.decrypt(new int[]{64987, 182, 190, 182, 180, 169, 162, 132, 183, 178, 182, 178, 175}), 100);
            final String JSON_KEY_TOKEN = decrypt_string.decrypt(new int[]{47886, 98, 111, 96, 106, 103, 96, 105, 81, 126, 111, 105, 107, 81, 126, 124, 107, 98, 97, 111, 106, 81, 109, 97, 96, 104, 103, 105});
            try {
                final String jsonString = source.optString(JSON_KEY_TOKEN);
                // A missing or empty token block leaves token null and expireTime 0, so toJson
                // later writes no token object.
                if (TextUtils.isEmpty(jsonString)) {
                    return;
                }

                // Malformed text throws JSONException here; the catch below keeps token null and
                // expireTime 0.
                JSONObject tokenJson = new JSONObject(jsonString);
                final String JSON_KEY_TOKEN_CONTENT = decrypt_string.decrypt(new int[]{58897, 114, 121, 112, 127, 127, 116, 125, 78, 127, 112, 124, 116});
                // optString gives an empty string, not null, when the inner key is absent.
                token = tokenJson.optString(JSON_KEY_TOKEN_CONTENT);
                final String JSON_KEY_TIMESTAMP = decrypt_string.decrypt(new int[]{20294, 52, 35, 53, 41, 51, 52, 37, 35, 5, 41, 51, 40, 50});
                expireTime = tokenJson.optLong(JSON_KEY_TIMESTAMP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            final String JSON_KEY_TYPE = decrypt_string.decrypt(new int[]{16444, 76, 78, 89, 80, 83, 93, 88, 99, 72, 69, 76, 89});
            json.put(JSON_KEY_TYPE, type);
            final String JSON_KEY_LEVEL = decrypt_string.decrypt(new int[]{44398, 30, 28, 11, 2, 1, 15, 10, 49, 12, 11, 6, 15, 24, 7, 1, 28});
            json.put(JSON_KEY_LEVEL, level);
            final String JSON_KEY_INTERVAL = decrypt_string.decrypt(new int[]{48438, 91, 83, 91, 89, 68, 79, 105, 90, 95, 91, 95, 66});
            json.put(JSON_KEY_INTERVAL, intervalMs);

            // A null or empty token skips the nested object entirely, so the output then holds
            // only the three plain keys.
            if (TextUtils.isEmpty(token)) {
                return json;
            }

            JSONObject tokenJson = new JSONObject();
            final String JSON_KEY_TOKEN_CONTENT = decrypt_string.decrypt(new int[]{44045, 110, 101, 108, 99, 99, 104, 97, 82, 99, 108, 96, 104});
            tokenJson.put(JSON_KEY_TOKEN_CONTENT, token);
            final String JSON_KEY_TIMESTAMP = decrypt_string.decrypt(new int[]{52741, 119, 96, 118, 106, 112, 119, 102, 96, 70, 106, 112, 107, 113});
            tokenJson.put(JSON_KEY_TIMESTAMP, expireTime);

            final String JSON_KEY_TOKEN = decrypt_string.decrypt(new int[]{64214, 186, 183, 184, 178, 191, 184, 177, 137, 166, 183, 177, 179, 137, 166, 164, 179, 186, 185, 183, 178, 137, 181, 185, 184, 176, 191, 177});
            json.put(JSON_KEY_TOKEN, tokenJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public static String getToken(AdModel m) {
        return m != null && m.getCountdownConfig() != null ?
                m.getCountdownConfig().token : null;
    }

    /**
     * Needs type exactly 1 and a non-negative level; for example type 1 with level -1 gives false,
     * as does type 2 with level 5.
     */
    public static boolean isEnabled(AdModel m) {
        return m != null && m.getCountdownConfig() != null
                && m.getCountdownConfig().type == 1
                && m.getCountdownConfig().level >= 0;
    }

    public static long getIntervalMs(AdModel m) {
        // Falls back to 0 rather than the 100 field default when there is no model or config.
        return m != null && m.getCountdownConfig() != null ? m.getCountdownConfig().intervalMs : 0;
    }
}
