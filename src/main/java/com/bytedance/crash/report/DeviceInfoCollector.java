package com.bytedance.crash.report;

import android.content.Context;

import com.bytedance.appinit.util.DeviceInfo;

import org.json.JSONObject;

/**
 * Device, package and memory state at the time a report is made.
 */
public class DeviceInfoCollector {
    private final JSONObject json;

    public DeviceInfoCollector(Context context) {
        json = DeviceInfo.describe(context);
        DeviceInfo.appendInfo(context, json);
    }

    public JSONObject getJson() {
        return json;
    }
}
