/*
 * Writes a start time, end time, count, status and label into a caller's JSON object under fixed
 * keys, in that order. Each put sits in its own try block, and a failure returns at once. Keys
 * written earlier stay in the object and later ones are skipped, and nothing is rethrown to the
 * caller.
 */
package com.bytedance.sdk.openadsdk.ln.event;

import com.common.decrypt_string;

import org.json.JSONObject;

public class LabeledEvent implements JsonWritable {
    private long startTime;
    private long endTime;
    /**
     * Count and status default to 0 when their setters are never called, and are then written as
     * 0.
     */
    private int count;
    private int status;
    private String label;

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

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void writeJson(JSONObject object) {
        // A null object makes the call a no-op.
        if (object == null) {
            return;
        }

        final String startTimeKey = decrypt_string.decrypt(new int[]{54153, 235, 252, 239, 239, 236, 251, 250, 214, 253, 224, 228, 236});
        try {
            object.put(startTimeKey, startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        final String endTimeKey = decrypt_string.decrypt(new int[]{33848, 76, 87, 76, 89, 84, 103, 92, 77, 74, 89, 76, 81, 87, 86});
        try {
            object.put(endTimeKey, endTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        final String countKey = decrypt_string.decrypt(new int[]{59332, 161, 182, 182, 171, 182, 155, 167, 171, 160, 161});
        try {
            object.put(countKey, count);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        final String statusKey = decrypt_string.decrypt(new int[]{51980, 105, 116, 120, 126, 109, 83, 105, 126, 126, 99, 126, 83, 111, 99, 104, 105});
        try {
            object.put(statusKey, status);
        } catch (Throwable e) {
            e.printStackTrace();
            // A failed status put skips the label, which is the last field written.
            return;
        }
        final String labelKey = decrypt_string.decrypt(new int[]{42120, 237, 250, 250, 231, 250, 215, 229, 237, 251, 251, 233, 239, 237});
        try {
            object.put(labelKey, label);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
