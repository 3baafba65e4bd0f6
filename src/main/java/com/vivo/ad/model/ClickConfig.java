/*
 * Parses three integer settings for click handling from JSON and exposes two of them as booleans.
 * These are true only for the exact value 1, so 2 or -1 read as false.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ClickConfig implements Serializable {
    private int count;
    private int enabled;
    private int clickable;

    public ClickConfig(JSONObject json) {
        this.enabled = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{64541, 126, 114, 115, 105, 111, 114, 113,
                95, 105, 115}), json, 0);
        // The count falls back to 1, while both flags fall back to 0, which reads as false.
        this.count = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{57633, 67, 85, 79, 98, 78, 84, 79, 85}),
                json, 1);
        this.clickable = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{65406, 29, 17, 16, 10, 12, 17, 18, 63,
                26, 58, 27, 10, 31, 23, 18, 59, 18, 27, 19, 27, 16, 10, 13}), json, 0);
    }

    public int getCount() {
        return this.count;
    }

    public boolean isClickable() {
        return this.clickable == 1;
    }

    public boolean isEnabled() {
        return this.enabled == 1;
    }
}
