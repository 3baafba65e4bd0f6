package com.qq.e.comm.plugin.config;

import org.json.JSONObject;

/** One JSON object that replaces the whole previous one on each set; null clears it. */
class JsonCache extends JsonStoreBase {
    JsonCache() {
        super();
    }

    void set(JSONObject value) {
        this.json = value == null ? new JSONObject() : value;
    }

    /** Returns null for a missing key. */
    Object get(String key) {
        return json.opt(key);
    }
}
