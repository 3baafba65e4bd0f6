/*
 * Fills an ExtraConfig from JSON: two flags from integer keys, and an AdConfig built from a JSON
 * object stored as a string under a third key. A built-in default string is parsed instead when
 * that nested text is absent or not valid JSON.
 */
package com.qq.e.comm.plugin.ad.model;

import com.common.decrypt_string;

import org.json.JSONObject;

final class NestedConfigParser {
    static void parseNested(ExtraConfig config, JSONObject obj) {
        // typeTwo is true only for the value 2 and typeOne only for 1. Any other value or a
        // missing key gives false.
        config.typeTwo = obj.optInt(decrypt_string.decrypt(new int[]{64441, 213, 216, 215, 221, 208, 215, 222, 230, 201, 216, 222, 220})) == 2;
        config.typeOne = obj.optInt(decrypt_string.decrypt(new int[]{36514, 202, 195, 209, 253, 199, 204, 198, 193, 195, 208, 198})) == 1;
        String configString = obj.optString(decrypt_string.decrypt(new int[]{65285, 96, 125, 113}));
        JSONObject json = null;
        // Text shorter than two characters cannot hold a JSON object and is skipped. Parse errors
        // are swallowed and leave json null.
        if (configString != null && configString.length() >= 2) {
            try {
                json = new JSONObject(configString);
            } catch (Exception e) {
            }
        }
        // fall back to a built-in default when the nested config is missing or invalid
        if (json == null) {
            configString = decrypt_string.decrypt(new int[]{12602, 65, 71});
            try {
                json = new JSONObject(configString);
            } catch (Exception e2) {
            }
        }
        // If even the default text fails to parse, adConfig is left as it was.
        if (json != null) {
            config.adConfig = new AdConfig(json);
        }
    }
}
