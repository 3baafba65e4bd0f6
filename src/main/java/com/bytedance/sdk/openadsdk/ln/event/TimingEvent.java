/*
 * Records a start time, end time, count and status, and writes them into a caller's JSON object
 * under fixed keys in that order. Writing stops at the first put that throws, so earlier keys
 * remain.
 */
package com.bytedance.sdk.openadsdk.ln.event;

import com.common.decrypt_string;

import org.json.JSONObject;

public class TimingEvent implements JsonWritable {
    /**
     * The fields are public, so callers may assign them directly instead of through the setters;
     * either way, writeJson reads the current values.
     */
    public long startTime;
    public long endTime;
    public int count;
    /**
     * Status starts at 0, the same value Java would give it anyway, so an event whose status was
     * never set writes 0.
     */
    public int status = 0;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void writeJson(JSONObject object) {
        if (object == null) {
            return;
        }
        final String startTimeKey = decrypt_string.decrypt(new int[]{23028, 128, 155, 128, 149, 152, 171, 144, 129, 134, 149, 128, 157, 155, 154});
        try {
            object.put(startTimeKey, startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        final String endTimeKey = decrypt_string.decrypt(new int[]{19252, 86, 65, 82, 82, 81, 70, 71, 107, 64, 93, 89, 81});
        try {
            object.put(endTimeKey, endTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        final String countKey = decrypt_string.decrypt(new int[]{50163, 145, 129, 150, 146, 152, 172, 129, 150, 146, 128, 156, 157});
        try {
            object.put(countKey, count);
        } catch (Throwable e) {
            e.printStackTrace();
            // A failed count put returns before the status is written.
            return;
        }
        final String statusKey = decrypt_string.decrypt(new int[]{43182, 216, 199, 202, 203, 193, 241, 204, 207, 205, 197, 219, 222});

        try {
            object.put(statusKey, status);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
