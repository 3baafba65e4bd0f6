package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper {
    private static final String tag = "com.qq.e.comm.plugin.util.j0";
    private JSONObject json;

    public JsonWrapper() {
        this.json = new JSONObject();
    }

    /**
     * Null, blank and one fixed literal (compared case-insensitively) all give an empty object.
     * Malformed JSON is logged and also gives an empty object, so this never throws.
     */
    public JsonWrapper(String str) {
        try {
            this.json = (str == null || str.trim().isEmpty() || str.toLowerCase().equals(decrypt_string.decrypt(new int[]{5747, 29, 6, 31, 31}))) ? new JSONObject() : new JSONObject(str);
        } catch (JSONException e) {
            Logger2.log(tag, e.getMessage(), e);
            this.json = new JSONObject();
        }
    }

    public JsonWrapper(JSONObject jSONObject) {
        // The given object is stored, not copied, so changes through either reference are visible
        // to the other.
        this.json = jSONObject == null ? new JSONObject() : jSONObject;
    }

    public static JsonWrapper parse(String str) {
        return new JsonWrapper(str);
    }

    /**
     * All put methods skip empty keys, log and swallow JSONException (for example NaN or infinite
     * doubles here), and return this for chaining.
     */
    public JsonWrapper put(String str, double d) {
        try {
            if (!TextUtils.isEmpty(str)) {
                this.json.put(str, d);
            }
        } catch (JSONException e) {
            Logger2.log(tag, e.getMessage(), e);
        }
        return this;
    }

    public JsonWrapper put(String str, int i) {
        try {
            if (!TextUtils.isEmpty(str)) {
                this.json.put(str, i);
            }
        } catch (JSONException e) {
            Logger2.log(tag, e.getMessage(), e);
        }
        return this;
    }

    public JsonWrapper put(String str, long j) {
        try {
            if (!TextUtils.isEmpty(str)) {
                this.json.put(str, j);
            }
        } catch (JSONException e) {
            Logger2.log(tag, e.getMessage(), e);
        }
        return this;
    }

    /**
     * Only a null value is skipped here. The String overload also skips empty strings.
     */
    public JsonWrapper put(String str, Object obj) {
        try {
            if (!(TextUtils.isEmpty(str) || obj == null)) {
                this.json.put(str, obj);
            }
        } catch (JSONException e) {
            Logger2.log(tag, e.getMessage(), e);
        }
        return this;
    }

    public JsonWrapper put(String str, String str2) {
        try {
            // An empty string value is not stored, so put(key, "") leaves any existing value in
            // place.
            if (!(TextUtils.isEmpty(str) || TextUtils.isEmpty(str2))) {
                this.json.put(str, str2);
            }
        } catch (JSONException e) {
            Logger2.log(tag, e.getMessage(), e);
        }
        return this;
    }

    public JsonWrapper put(String str, boolean z) {
        try {
            if (!TextUtils.isEmpty(str)) {
                this.json.put(str, z);
            }
        } catch (JSONException e) {
            Logger2.log(tag, e.getMessage(), e);
        }
        return this;
    }

    public JSONObject getJson() {
        return this.json;
    }

    public String toString() {
        return this.json.toString();
    }
}
