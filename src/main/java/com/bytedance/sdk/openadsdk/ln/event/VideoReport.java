/*
 * Abstract base for JSON reports that carry video details. It stores a VideoConfig through
 * setVideoController, and putVideoInfo copies three values from the config's getters, plus an int
 * and a nested object from its JSON, into the target. The config must be set before writeJson
 * runs, or no video fields appear.
 */
package com.bytedance.sdk.openadsdk.ln.event;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * Base for reports that add fields from a VideoConfig. Subclasses call putVideoInfo from
 * writeJson.
 */
public abstract class VideoReport implements JsonWritable {

    /**
     * Null until setVideoController is called; while it is null, putVideoInfo writes nothing.
     */
    private VideoConfig videoController;

    public void setVideoController(VideoConfig videoController) {
        this.videoController = videoController;
    }

    public VideoConfig getVideoController() {
        return videoController;
    }

    protected void putVideoInfo(JSONObject jsonObject) {
        String objectKey = decrypt_string.decrypt(new int[]{11111,23,6,4,12,6,0,2});
        String intKey = decrypt_string.decrypt(new int[]{12354,39,58,54,29,50,46,55,37,43,44,29,33,45,38,39});
        try {
            // Read once into a local, so the null check and every later use see the same
            // reference.
            VideoConfig videoController = this.videoController;
            if (videoController == null || jsonObject == null) {
                return;
            }
            JSONObject jsonExtra = videoController.getJson();

            // A failed put returns at once, skipping every later key, including the two taken from
            // the config's JSON.
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{47062,166,191,162,183,175,183,137,181,183,181,190,179,137,165,191,172,179}), videoController.getJsonInt());
            } catch (Exception e) {
                return;
            }

            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{54908,12,21,8,29,5,29,35,31,19,24,25}), videoController.getJsonIntAlt());
            } catch (Exception e) {
                return;
            }

            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{14494,238,247,234,255,231,255,193,243,237,249}), videoController.getJsonString());
            } catch (Exception e) {
                return;
            }

            // optInt gives 0 and optJSONObject gives null for a missing key. With org.json,
            // putting null removes the key, so a missing nested object leaves the key absent. Any
            // exception here is swallowed by the outer catch.
            jsonObject.put(intKey, jsonExtra.optInt(intKey));
            jsonObject.put(objectKey, jsonExtra.optJSONObject(objectKey));
        } catch (Exception e) {
        }

    }
}
