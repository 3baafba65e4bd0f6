package com.bytedance.sdk.component.utils;

import org.json.JSONObject;

/**
 * Guards a JSON body: a missing object goes out as an empty one.
 */
public class JsonWrapper {

    public static JSONObject wrap(JSONObject json) {
        return json != null ? json : new JSONObject();
    }
}
