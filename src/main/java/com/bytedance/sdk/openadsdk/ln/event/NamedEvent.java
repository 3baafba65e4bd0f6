/*
 * Carries a name, start time, end time and elapsed value, writes them into a caller's JSON object
 * under fixed keys, then adds video details through an inherited helper. Writing stops at the
 * first put that throws, keeping the keys already stored.
 */
package com.bytedance.sdk.openadsdk.ln.event;

import com.common.decrypt_string;

import org.json.JSONObject;

public class NamedEvent extends VideoReport {

    private String name;
    private long startTime;
    private long endTime;
    /**
     * This is stored only through its setter; nothing here computes it from the start and end
     * times.
     */
    private long elapsed;

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the stored elapsed value, which is 0 until it is set.
     */
    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    @Override
    public void writeJson(JSONObject object) {
        if (object == null) {
            return;
        }

        final String nameKey = decrypt_string.decrypt(new int[]{11275, 123, 121, 110, 103, 100, 106, 111, 84, 126, 121, 103});
        try {
            object.put(nameKey, name);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        final String startTimeKey = decrypt_string.decrypt(new int[]{38328, 200, 202, 221, 212, 215, 217, 220, 231, 203, 209, 194, 221});
        try {
            object.put(startTimeKey, startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        final String endTimeKey = decrypt_string.decrypt(new int[]{53380, 232, 235, 229, 224, 219, 240, 237, 233, 225});
        try {
            object.put(endTimeKey, endTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        final String elapsedKey = decrypt_string.decrypt(new int[]{53398, 250, 249, 245, 247, 250, 201, 245, 247, 245, 254, 243});
        try {
            object.put(elapsedKey, elapsed);
            // This is reached only after all four fields were written, and its failures are caught
            // and printed too.
            putVideoInfo(object);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
