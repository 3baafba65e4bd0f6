package com.bytedance.sdk.openadsdk.core.click.handler;

import com.bytedance.sdk.openadsdk.core.click.intercept.BaseAdFlow;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;

import java.util.Map;

/**
 * The last step of an ad view's click: logs whether an earlier step took it (status 1) or not
 * (status 0), under the view's slot. It never takes the click itself.
 */
public class AdStatusReporter extends BaseAdFlow {
    private int status;

    /** What the steps before this one made of the click. */
    public void setStatus(boolean taken) {
        status = taken ? 1 : 0;
    }

    @Override
    public boolean shouldIntercept(Map<String, Object> extras) {
        if (model != null) {
            AdEventLogger.logStatus(model, slotId, status);
        }
        return false;
    }
}
