/*
 * Fills an AdData from a JSON object by reading its index, source id, url and type under encoded
 * keys. It then parses a nested config string into an ExtraConfig, falling back to a built-in
 * string.
 */
package com.qq.e.comm.plugin.ad.model;

import com.common.decrypt_string;

import org.json.JSONObject;

final class ConfigParser {

    static void populate(AdData adData, JSONObject object) {
        JSONObject temp;
        adData.index = object.optInt(decrypt_string.decrypt(new int[]{5621,131,144,135}));
        adData.sourceId = object.optString(decrypt_string.decrypt(new int[]{16852,189,176}));
        adData.url = object.optString(decrypt_string.decrypt(new int[]{34691,231,226,247,226}));
        // A missing or non-numeric value gives type 0.
        adData.type = object.optInt(decrypt_string.decrypt(new int[]{33284,107,118,109,97,106,112,101,112,109,107,106}), 0);
        String configString = object.optString(decrypt_string.decrypt(new int[]{45709,233,254,225,210,253,255,226}));
        // Values shorter than two characters skip parsing, and parse errors also leave temp null.
        if ((configString != null) && (configString.length() >= 2)) {
            try {
                temp = new JSONObject(configString);
            } catch (Exception e) {
                temp = null;
            }
        } else {
            temp = null;
        }
        // Fall back to the built-in config when the value is missing or invalid.
        if (temp == null) {
            configString = decrypt_string.decrypt(new int[]{38322,201,207});
            try {
                temp = new JSONObject(configString);
            } catch (Exception e) {
            }
        }
        // If neither string parses, adData.config keeps its previous value.
        if (temp != null) {
            adData.config = new ExtraConfig(temp);
        }
    }
}
