package com.bytedance.sdk.openadsdk.core.action.handler.report;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ClickInfo;

import java.util.Map;

/**
 * A report step of an ad's click: it reads the ad, the context and the click's touch data, and
 * sends its report when loadWithCallback runs with the click's extras.
 */
public abstract class BaseEventHandler {
    protected AdModel adModel;
    protected Context context;
    /** The touch data of the click being reported; null until the click hands it in. */
    protected ClickInfo handler;

    public void setHandler(ClickInfo handler) {
        this.handler = handler;
    }

    /** Sends the step's report; true when the step took the click. */
    public abstract boolean loadWithCallback(Map<String, Object> localInfo);
}
