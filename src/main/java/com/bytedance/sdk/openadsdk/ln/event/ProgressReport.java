/*
 * Holds a timestamp, an elapsed time and a state, set through setters. writeJson writes them into
 * a caller-supplied JSONObject, stopping at the first put that fails.
 */
package com.bytedance.sdk.openadsdk.ln.event;

import com.common.decrypt_string;

import org.json.JSONObject;

public class ProgressReport implements JsonWritable {

    private long timestamp;
    private long elapsed;
    /**
     * Starts at 0, so writeJson writes 0 when setState is never called.
     */
    private int state = 0;

    public ProgressReport() {

    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void writeJson(JSONObject jsonObject) {
        // A null target writes nothing.
        if (jsonObject == null) {
            return;
        }
        // If the timestamp put throws, the method returns before elapsed and state are written.
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{895,11,16,11,30,19,32,27,10,13,30,11,22,16,17}), this.timestamp);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{26713,59,44,63,63,60,43,42,6,45,48,52,60}), this.elapsed);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{455,177,174,163,162,168,152,165,166,164,172,178,183}), this.state);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
