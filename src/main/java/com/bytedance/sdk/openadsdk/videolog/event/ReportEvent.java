package com.bytedance.sdk.openadsdk.videolog.event;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.ln.event.JsonWritable;

import org.json.JSONObject;

/**
 * A video event on its way to the report: the ad it belongs to, its tag (the event name), the
 * payload built so far and the event part that writes its own keys into that payload.
 */
public class ReportEvent<T extends JsonWritable> {

    private final AdModel adModel;
    private final String eventName;
    private final JSONObject payload;
    private final T event;
    private boolean silent;

    public ReportEvent(AdModel adModel, String eventName, JSONObject payload, T event) {
        this.adModel = adModel;
        this.eventName = eventName;
        this.payload = payload != null ? payload : new JSONObject();
        this.event = event;
    }

    /** An event is valid when it belongs to an ad and carries an event part. */
    public boolean isValid() {
        return adModel != null && event != null;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public String getEventName() {
        return eventName;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public T getEvent() {
        return event;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }
}
