package com.ralnevan.insight.entity;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.fileutil.ProcessUtils;
import com.ralnevan.insight.util.DeviceIdProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Who a report comes from: app, version, device and process, at the time of the event.
 */
public class Header {
    static final String[] REQUIRED = {"aid", "device_id", "app_version"};
    private final JSONObject json;

    Header(JSONObject json) {
        this.json = json;
    }

    public static Header create(Context context, long time) {
        JSONObject json = new JSONObject();
        try {
            json.put("aid", AppContext.getConfig().getAppId());
            json.put("device_id", DeviceIdProvider.getDeviceId(context));
            json.put("app_version", AppContext.getVersion());
            json.put("package", context.getPackageName());
            json.put("process_name", ProcessUtils.getProcessName(context));
            json.put("os", "Android");
            json.put("os_api", Build.VERSION.SDK_INT);
            json.put("device_model", Build.MODEL);
            json.put("device_brand", Build.BRAND);
            json.put("time", time);
        } catch (JSONException e) {
            ApmLogger.getInstance().logError("header", e);
        }
        return new Header(json);
    }

    public JSONObject getJson() {
        return json;
    }

    public JSONObject toJson() {
        return json;
    }

    /**
     * True when a field the collector needs to file the report is missing or empty.
     */
    public static boolean isIncomplete(JSONObject header) {
        for (String key : REQUIRED) {
            if (TextUtils.isEmpty(header.optString(key, null))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 1 when the app id is configured.
     */
    public static int getParamsState() {
        return TextUtils.isEmpty(AppContext.getConfig().getAppId()) ? 0 : 1;
    }

    /**
     * 1 when the device id is known.
     */
    public static int getDeviceState() {
        return TextUtils.isEmpty(DeviceIdProvider.getDeviceId(AppContext.getContext())) ? 0 : 1;
    }

    /**
     * 1 when the app version can be read.
     */
    public static int getPrimaryState() {
        return TextUtils.isEmpty(AppContext.getVersion()) ? 0 : 1;
    }

    /**
     * 1 when the host gave its device token.
     */
    public static int getSecondaryState() {
        return TextUtils.isEmpty(AppContext.getConfig().getToken()) ? 0 : 1;
    }
}
