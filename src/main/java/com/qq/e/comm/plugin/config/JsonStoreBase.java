/*
 * Holds the JSONObject that the store subclasses share. It is parsed from an optional JSON string
 * at construction and is never left null.
 */
package com.qq.e.comm.plugin.config;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONException;
import org.json.JSONObject;

class JsonStoreBase {
    protected volatile JSONObject json;

    /**
     * Delegates with a null string, which leads to an empty JSONObject.
     */
    JsonStoreBase() {
        this((String)null);
    }

    JsonStoreBase(String jsonString) {
        String simpleName = this.getClass().getSimpleName();
        String prefix = decrypt_string.decrypt(new int[]{1512, 161, 134, 129, 156, 129, 137, 132, 129, 146, 141, 200});
        GDTLogger.d(prefix + simpleName + decrypt_string.decrypt(new int[]{2382, 98, 4, 61, 33, 32, 115}) + jsonString);
        // Null or empty input skips parsing. Malformed text is logged and falls through. In both
        // cases the null check below installs an empty object.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                this.json = new JSONObject(jsonString);
            } catch (JSONException e) {
                GDTLogger.d(decrypt_string.decrypt(new int[]{30346, 192, 249, 229, 228, 207, 242, 233, 239, 250, 254, 227, 229, 228, 170, 221, 226, 227, 230, 239, 170, 232, 255, 227, 230, 238}) + simpleName + decrypt_string.decrypt(new int[]{13917, 125, 20, 51, 46, 41, 60, 51, 62, 56, 125, 59, 47, 50, 48, 125, 23, 14, 18, 19}));
            }
        }

        if (this.json == null) {
            this.json = new JSONObject();
        }

    }

    JSONObject getJson() {
        return this.json;
    }
}
