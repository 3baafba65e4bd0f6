/*
 * Holds a named, categorized measurement and writes it into a caller's JSON object under fixed
 * keys. The measurement is a start time, an end time, a count, a category and a tag, all filled
 * through setters. Fields are written one at a time in a fixed order, each in its own try block.
 * The first put that throws ends the method, so the object keeps only the keys written before the
 * failure. After the last field, an inherited helper adds video details.
 */
package com.bytedance.sdk.openadsdk.ln.event;

import com.common.decrypt_string;

import org.json.JSONObject;

public class CategorizedEvent extends VideoReport {

    private String name;
    private long startTime;
    private long endTime;
    /**
     * Numeric fields that are never set keep Java's default of 0 and are written as 0.
     */
    private int count;
    private String category;
    private String tag;

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void writeJson(JSONObject object) {
        // A null target is ignored rather than raising an error.
        if (object == null) {
            return;
        }

        final String nameKey = decrypt_string.decrypt(new int[]{8072, 248, 250, 237, 228, 231, 233, 236, 215, 253, 250, 228});
        try {
            object.put(nameKey, name);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        final String startTimeKey = decrypt_string.decrypt(new int[]{26428, 76, 78, 89, 80, 83, 93, 88, 99, 79, 85, 70, 89});
        try {
            object.put(startTimeKey, startTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        final String endTimeKey = decrypt_string.decrypt(new int[]{53083, 55, 52, 58, 63, 4, 47, 50, 54, 62});
        try {
            object.put(endTimeKey, endTime);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        final String countKey = decrypt_string.decrypt(new int[]{59404, 105, 126, 126, 99, 126, 83, 111, 99, 104, 105});
        try {
            object.put(countKey, count);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        final String categoryKey = decrypt_string.decrypt(new int[]{2564, 97, 118, 118, 107, 118, 91, 105, 97, 119, 119, 101, 99, 97});
        try {
            object.put(categoryKey, category);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        final String tagKey = decrypt_string.decrypt(new int[]{61105, 212, 195, 195, 222, 195, 238, 220, 212, 194, 194, 208, 214, 212, 238, 194, 212, 195, 199, 212, 195});
        try {
            object.put(tagKey, tag);
            // This runs only if every earlier put succeeded; anything it throws is caught and
            // printed, like the put failures.
            putVideoInfo(object);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
