package com.bytedance.sdk.openadsdk.core.click.handler;

import com.bytedance.sdk.openadsdk.core.click.intercept.BaseAdFlow;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;

import org.json.JSONObject;

import java.util.Map;

/**
 * The first step of an ad view's click: reports the click, under the view's slot, with the
 * click's extras. It never takes the click, so the steps after it run.
 */
public class AdEventDispatcher extends BaseAdFlow {

    @Override
    public boolean shouldIntercept(Map<String, Object> extras) {
        if (model == null) {
            return false;
        }
        JSONObject extra = extras == null ? new JSONObject() : new JSONObject(extras);
        AdEventReporter.sendClickEvent(model, slotId, AdUtils2.getDisplayLabel(model), extra);
        return false;
    }
}
