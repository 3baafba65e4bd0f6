/*
 * Carries one playback sample (timestamp, duration, progress and state) filled in through setters.
 * writeJson serializes it into a JSONObject given by the caller, with four puts in fixed order.
 */
package com.bytedance.sdk.openadsdk.ln.event;

import com.common.decrypt_string;

import org.json.JSONObject;

public class PlaybackInfo implements JsonWritable {

    private long timestamp;
    private long duration;
    /**
     * progress and state get no range checks here, and fields that were never set are written as
     * 0.
     */
    private int progress;
    private int state;

    public PlaybackInfo() {

    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setProgress(int progress) {
        this.progress = progress;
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

        // Puts run in the order timestamp, duration, progress, state, and the first one that
        // throws ends the method. For example, a failure on duration leaves only the timestamp in
        // the object.
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{53669,199,208,195,195,192,215,214,250,209,204,200,192}), this.timestamp);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{52828,40,51,40,61,48,3,56,41,46,61,40,53,51,50}), this.duration);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{50080,214,194,212,212,255,211,203,201,208,255,212,217,208,197}), this.progress);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{2936,11,19,17,8,39,10,29,25,11,23,22}), this.state);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
