package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * the json wrapper class
 */
public class JsonWrapper {
    
    // the json
    public JSONObject json;
    
    public JsonWrapper() {
    }
    
    @Override
    public String toString() {
        // A null json gives a fixed string instead of throwing, so toString never fails on an
        // empty wrapper.
        return json == null ? decrypt_string.decrypt(new int[]{60429}) : json.toString();
    }
    
    /**
     * Extract a string value from a nested object of the json
     *
     * @return summary data
     */
    public String getSummary() {
        // A null json and a missing nested object both lead to the fixed fallback string below.
        JSONObject summaryObj = (json == null) ? null :
                json.optJSONObject(decrypt_string.decrypt(new int[]{3446, 6, 19, 4, 16, 25, 4, 27, 23, 24, 21, 19, 41,
                        28, 5}));
        return (summaryObj != null) ? summaryObj.optString(decrypt_string.decrypt(new int[]{27392, 117, 114, 108})) : decrypt_string.decrypt(new int[]{61283});
    }
    
    /**
     * parse the string to Json
     *
     * @param json the json string
     * @return the wrapper, or null if the string is empty or invalid
     */
    public static JsonWrapper parse(String json) {
        // Null and empty input both return null rather than an empty wrapper, so callers must
        // null-check.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Malformed text ends in the empty catch and also returns null.
            return JsonWrapper.fromJson(new JSONObject(json));
        } catch (JSONException e) {
        }
        
        return null;
    }
    
    /**
     * make from json
     *
     * @param json the json to wrap
     * @return the new wrapper
     */
    public static JsonWrapper fromJson(JSONObject json) {
        JsonWrapper wrapper = new JsonWrapper();
        wrapper.json = json;
        return wrapper;
    }
}
