/*
 * Wraps an org.json JSONObject with chainable put methods that ignore empty keys and log any
 * JSONException instead of throwing. Every constructor leaves a non-null object: null, blank or
 * matching text, unparsable text and a null JSONObject all fall back to an empty one. getJson
 * returns the live wrapped object, so changes through either reference show in both.
 */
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

    public JsonWrapper(String text) {
        try {
            // The input is lowercased before the comparison, so that match ignores case.
            this.json = (text == null || text.trim().isEmpty() || text.toLowerCase().equals(decrypt_string.decrypt(new int[]{5747, 29, 6, 31, 31}))) ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            Logger2.log(tag, e.getMessage(), e);
            this.json = new JSONObject();
        }
    }

    public JsonWrapper(JSONObject json) {
        // The given object is kept as is, not copied.
        this.json = json == null ? new JSONObject() : json;
    }

    public static JsonWrapper parse(String text) {
        return new JsonWrapper(text);
    }

    public JsonWrapper put(String key, double value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                // JSONObject rejects NaN and infinite doubles with a JSONException, which is
                // logged, and the key is left unset.
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            Logger2.log(tag, e.getMessage(), e);
        }
        return this;
    }

    public JsonWrapper put(String key, int value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            Logger2.log(tag, e.getMessage(), e);
        }
        return this;
    }

    public JsonWrapper put(String key, long value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            Logger2.log(tag, e.getMessage(), e);
        }
        return this;
    }

    public JsonWrapper put(String key, Object value) {
        try {
            // A null value is skipped rather than passed on, so it never removes a key that is
            // already set.
            if (!(TextUtils.isEmpty(key) || value == null)) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            Logger2.log(tag, e.getMessage(), e);
        }
        return this;
    }

    public JsonWrapper put(String key, String value) {
        try {
            // Empty strings are dropped as well as null, unlike in the Object overload.
            if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            Logger2.log(tag, e.getMessage(), e);
        }
        return this;
    }

    public JsonWrapper put(String key, boolean value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                this.json.put(key, value);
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
