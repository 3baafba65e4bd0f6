/*
 * Writes one timestamp, set through its setter, into a caller's JSON object under a fixed key; a
 * failed put only prints a stack trace.
 */
package com.bytedance.sdk.openadsdk.ln.event;

import com.common.decrypt_string;

import org.json.JSONObject;

public class TimestampEvent implements JsonWritable {
    /**
     * Written as 0 if it is never set.
     */
    private long timestamp;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void writeJson(JSONObject object) {
        if (object == null) {
            return;
        }

        final String timestampKey = decrypt_string.decrypt(new int[]{61511, 49, 46, 35, 34, 40, 24, 36, 38, 36, 47, 34, 24, 52, 46, 61, 34});
        try {
            object.put(timestampKey, timestamp);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
