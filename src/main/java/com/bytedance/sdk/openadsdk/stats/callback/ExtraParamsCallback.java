package com.bytedance.sdk.openadsdk.stats.callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the caller's own fields to an event's extra data just before the event is sent.
 */
public interface ExtraParamsCallback {
    void fillExtra(JSONObject extra) throws JSONException;
}
