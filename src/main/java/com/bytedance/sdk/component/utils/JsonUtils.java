package com.bytedance.sdk.component.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers of the ad network's components.
 */
public class JsonUtils {

    /**
     * A copy of the object, so that later changes to the source do not show in it; null gives an
     * empty object.
     */
    public static JSONObject toJson(JSONObject source) {
        if (source == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(source.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
