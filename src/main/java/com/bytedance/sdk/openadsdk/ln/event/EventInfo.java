/*
 * Holds an event's type, timestamp and duration, set through the setters or the public fields.
 * writeJson copies them into a JSONObject supplied by the caller, under keys returned by
 * decrypt_string.decrypt.
 */
package com.bytedance.sdk.openadsdk.ln.event;

import com.common.decrypt_string;

import org.json.JSONObject;

public class EventInfo implements JsonWritable {

    public int type;
    public long timestamp;
    public long duration;

    public EventInfo() {

    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void writeJson(JSONObject jsonObject) {
        // A null target writes nothing and throws nothing.
        if (jsonObject == null) {
            return;
        }
        // Each put has its own try, and a failure returns at once. If the first put throws,
        // neither type nor duration is written.
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{64124,30,9,26,26,25,14,15,35,8,21,17,25}), this.timestamp);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{24102,68,83,64,64,67,84,85,121,69,73,83,72,82}), this.type);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{61320,252,231,252,233,228,215,236,253,250,233,252,225,231,230}), this.duration);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
