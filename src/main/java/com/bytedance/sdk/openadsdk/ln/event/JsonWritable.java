package com.bytedance.sdk.openadsdk.ln.event;

import org.json.JSONObject;

/** A part of a video event report that writes its own keys into the report's JSON object. */
public interface JsonWritable {
    void writeJson(JSONObject object);
}
