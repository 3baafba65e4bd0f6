package com.bytedance.sdk.openadsdk.core.endcard.webview.handlers;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;

import org.json.JSONObject;

import java.util.Map;

/** Reports the click through the event reporter, with the request's report info as extra. */
public class TraceHandler extends EndCardHandler {
    @Override
    public boolean handle(Map<String, Object> params) {
        AdModel model = model(params);
        if (model == null) {
            return false;
        }
        Object reportInfo = params.get("report_info");
        JSONObject extra = reportInfo instanceof Map ? new JSONObject((Map<?, ?>) reportInfo) : null;
        AdEventReporter.sendClickEvent(model, tag(params, model), AdUtils2.getDisplayLabel(model), extra);
        return true;
    }
}
