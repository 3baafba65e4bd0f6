/*
 * Writes a start time and an end time, set through setters, into a caller's JSON object under two
 * fixed keys, ignoring a null object.
 */
package com.bytedance.sdk.openadsdk.ln.event;

import com.common.decrypt_string;

import org.json.JSONObject;

public class SpanEvent implements JsonWritable {
    /**
     * Both default to 0 when they are never set.
     */
    private long startTime;
    private long endTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public void writeJson(JSONObject object) {
        if (object == null) {
            return;
        }

        final String startTimeKey = decrypt_string.decrypt(new int[]{40124, 222, 201, 218, 218, 217, 206, 207, 227, 200, 213, 209, 217});
        try {
            object.put(startTimeKey, startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            // A failed start-time put ends the method here, so the end time is not written either.
            return;
        }
        final String endTimeKey = decrypt_string.decrypt(new int[]{58587, 175, 180, 175, 186, 183, 132, 191, 174, 169, 186, 175, 178, 180, 181});
        try {
            object.put(endTimeKey, endTime);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
