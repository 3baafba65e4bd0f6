package com.bytedance.sdk.openadsdk.core.report;

import org.json.JSONObject;

/** A report that the event upload sends as one JSON object. */
public interface JsonSerializable {
    JSONObject toJson();
}
