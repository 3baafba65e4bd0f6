/*
 * Wraps a JSONObject and, once at construction, pulls the nested object under a fixed key out into
 * the public extra field.
 */
package com.qq.e.comm.plugin.ad.model;

import com.common.decrypt_string;

import org.json.JSONObject;

public class JsonWrapper {
    private JSONObject json;
    public JSONObject extra;

    public JsonWrapper(JSONObject json) {
        this.json = json;
        // extra is null when json is null or when the key is missing or not an object. It is not
        // refreshed if json changes later.
        this.extra = null == json ? null : json.optJSONObject(decrypt_string.decrypt(new int[]{18321,225,253,240,232,242,247,246}));
    }

    public JSONObject getJson() {
        return json;
    }

    @Override
    public String toString() {
        // A null json prints a fixed string instead of throwing.
        return null == json ? decrypt_string.decrypt(new int[]{11374,21,19}) : json.toString();
    }
}
