package com.bytedance.sdk.openadsdk.core.report.request;

import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bytedance.sdk.openadsdk.ln.decorator.JsonDecorator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad event built field by field: its tag and label, the ad's id and log extra, and the data a
 * decorator adds just before it goes to the event upload.
 */
public class ReportRequestBuilder {
    private String adId;
    private String tag;
    private String label;
    private String logExtra;

    public ReportRequestBuilder setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public ReportRequestBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ReportRequestBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public ReportRequestBuilder setLogExtra(String logExtra) {
        this.logExtra = logExtra;
        return this;
    }

    /** Builds the event and hands it on; a decorator that fails leaves out only what it did not add. */
    public void report(JsonDecorator decorator) {
        JSONObject event = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            event.put("tag", tag);
            event.put("label", label);
            event.put("timestamp", System.currentTimeMillis());
            event.putOpt("ad_id", adId);
            event.putOpt("log_extra", logExtra);
            if (decorator != null) {
                decorator.decorate(data);
            }
        } catch (JSONException ignored) {
        }
        try {
            event.put("ad_extra_data", data);
        } catch (JSONException ignored) {
        }
        EventReporter2.getInstance().reportJson(event);
    }
}
