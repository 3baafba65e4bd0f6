package com.efs.sdk.base.core.stat;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * One statistics log: its type, its name, the tag of the page it belongs to and its values.
 */
public final class StatLog {
    private final String logType;
    private final JSONObject body = new JSONObject();

    public StatLog(String logType, String logName, String tag) {
        this.logType = logType;
        try {
            body.put("log_type", logType);
            body.put("log_name", logName);
            body.put("tag", tag);
            body.put("time", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
    }

    public void put(String key, Object value) {
        try {
            body.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public String getLogType() {
        return logType;
    }

    public byte[] toBytes() {
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }
}
