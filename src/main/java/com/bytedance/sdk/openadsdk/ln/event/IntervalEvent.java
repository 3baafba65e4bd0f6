/*
 * Writes a start time and an end time, both set through setters, into a caller's JSON object under
 * two fixed keys; a null object is ignored.
 */
package com.bytedance.sdk.openadsdk.ln.event;

import com.common.decrypt_string;

import org.json.JSONObject;

public class IntervalEvent implements JsonWritable {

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

        final String startTimeKey = decrypt_string.decrypt(new int[]{11101, 63, 40, 59, 59, 56, 47, 46, 2, 41, 52, 48, 56});
        try {
            object.put(startTimeKey, startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            // If the first put fails, the method returns before writing the end time, so the
            // object gets neither value.
            return;
        }
        final String endTimeKey = decrypt_string.decrypt(new int[]{5455, 59, 32, 59, 46, 35, 16, 43, 58, 61, 46, 59, 38, 32, 33});
        try {
            object.put(endTimeKey, endTime);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
