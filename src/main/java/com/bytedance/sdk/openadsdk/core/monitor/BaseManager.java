package com.bytedance.sdk.openadsdk.core.monitor;

import android.content.Context;

import org.json.JSONObject;

/**
 * A monitor of the network: when enabled, it gives the data it reports under its name, and hears
 * the result of the upload.
 */
public abstract class BaseManager {
    public abstract JSONObject getReportData(Context context);

    public abstract boolean isEnabled();

    public abstract String getName();

    public abstract void onResult(int code, AdResult result);

    /** Starts the monitor: when it is enabled, its data goes out once with the network's event reports. */
    public void init(Context context) {
        if (!isEnabled()) {
            return;
        }
        JSONObject data = getReportData(context);
        if (data != null) {
            com.bytedance.sdk.openadsdk.core.network.EventReporter2.getInstance().reportJson(data);
        }
    }
}
