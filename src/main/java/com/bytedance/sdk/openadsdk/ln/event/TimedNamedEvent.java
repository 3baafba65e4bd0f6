/*
 * Writes a name and a start time, both fixed at construction, into a caller's JSON object, then
 * adds video details through an inherited helper.
 */
package com.bytedance.sdk.openadsdk.ln.event;

import com.common.decrypt_string;

import org.json.JSONObject;

public class TimedNamedEvent extends VideoReport {
    private String name;
    private long startTime;

    /**
     * Only this constructor assigns the two fields.
     */
    public TimedNamedEvent(String name, long startTime) {
        this.name = name;
        this.startTime = startTime;
    }

    @Override
    public void writeJson(JSONObject object) {
        if (object == null) {
            return;
        }

        final String nameKey = decrypt_string.decrypt(new int[]{65302, 102, 100, 115, 122, 121, 119, 114, 73, 99, 100, 122});
        try {
            object.put(nameKey, name);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        final String startTimeKey = decrypt_string.decrypt(new int[]{49394, 130, 128, 151, 158, 157, 147, 150, 173, 129, 155, 136, 151});
        try {
            object.put(startTimeKey, startTime);
            // This is skipped if the name put failed, since that path returns early; its own
            // failures are caught and printed.
            putVideoInfo(object);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
