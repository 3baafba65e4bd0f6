package com.bytedance.sdk.openadsdk.core.event.builder;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bytedance.sdk.openadsdk.stats.callback.ExtraParamsCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one event from its tag, label, category, meta and extra text, and hands it to the event
 * upload (EventReporter2).
 */
public class EventBuilder {
    private String tag;
    private String label;
    private String category;
    private String meta;
    private String extra;

    public EventBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public EventBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public EventBuilder setCategory(String category) {
        this.category = category;
        return this;
    }

    public EventBuilder setMeta(String meta) {
        this.meta = meta;
        return this;
    }

    public EventBuilder setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    /**
     * The extra text is read as a JSON object (an empty one when it is not), the callback adds its
     * fields to it, and the event goes out.
     */
    public void send(ExtraParamsCallback callback) throws JSONException {
        JSONObject extraObject;
        try {
            extraObject = TextUtils.isEmpty(extra) ? new JSONObject() : new JSONObject(extra);
        } catch (JSONException e) {
            extraObject = new JSONObject();
        }
        if (callback != null) {
            callback.fillExtra(extraObject);
        }
        JSONObject event = new JSONObject();
        event.put("tag", tag);
        event.put("label", label);
        event.putOpt("category", category);
        event.putOpt("meta", meta);
        event.put("ad_extra_data", extraObject);
        event.put("timestamp", System.currentTimeMillis());
        EventReporter2.getInstance().reportJson(event);
    }
}
