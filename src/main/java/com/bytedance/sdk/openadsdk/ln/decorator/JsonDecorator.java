package com.bytedance.sdk.openadsdk.ln.decorator;

import org.json.JSONException;
import org.json.JSONObject;

/** Adds its keys to a report's JSON object, after any decorator it wraps. */
public interface JsonDecorator {
    void decorate(JSONObject object) throws JSONException;
}
