/*
 * Carries a start time, an end time and a count set through setters, and writes them into a
 * caller's JSON object under fixed keys, stopping at the first put that throws.
 */
package com.bytedance.sdk.openadsdk.ln.event;

import com.common.decrypt_string;

import org.json.JSONObject;

public class CountEvent implements JsonWritable {

    /**
     * Fields left unset are written as 0.
     */
    private long startTime;
    private long endTime;
    private int count;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void writeJson(JSONObject object) {
        // A null target means nothing is written.
        if (object == null) {
            return;
        }

        final String startTimeKey = decrypt_string.decrypt(new int[]{40345, 239, 240, 253, 252, 246, 198, 234, 237, 248, 235, 237, 198, 253, 236, 235, 248, 237, 240, 246, 247});
        try {
            object.put(startTimeKey, startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        final String endTimeKey = decrypt_string.decrypt(new int[]{5939, 69, 90, 87, 86, 92, 108, 80, 82, 80, 91, 86, 108, 64, 90, 73, 86});
        try {
            object.put(endTimeKey, endTime);
        } catch (Throwable e) {
            e.printStackTrace();
            // After a failed end-time put, the start time stays in the object but the count is
            // skipped.
            return;
        }

        final String countKey = decrypt_string.decrypt(new int[]{46260, 221, 199, 235, 213, 193, 192, 219, 235, 196, 216, 213, 205});
        try {
            object.put(countKey, count);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
