/*
 * Writes a play event into JSON: a video id and a position, then one long copied from the attached
 * VideoConfig's JSON, then the shared fields from VideoReport.putVideoInfo.
 */
package com.bytedance.sdk.openadsdk.ln.event;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.common.decrypt_string;

import org.json.JSONObject;

public class PlayEventReport extends VideoReport {

    private String videoId;
    private long position;


    public PlayEventReport(String videoId, long position) {
        this.videoId = videoId;
        this.position = position;
    }

    @Override
    public void writeJson(JSONObject jsonObject) {
        // longKey is used both to read from the config's JSON and to write into the target, so the
        // value is copied under the same name.
        String longKey = decrypt_string.decrypt(new int[]{25060,150,145,138,187,144,133,151,143,187,137,141,136,136,151});
        if (jsonObject == null) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{48583,183,181,162,171,168,166,163,152,178,181,171}), this.videoId);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        // Any throw in this block skips the remaining steps, including putVideoInfo.
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{8928,144,146,133,140,143,129,132,191,147,137,154,133}), this.position);
            VideoConfig videoController = getVideoController();
            // With no config attached, only the id and position are written. optLong below yields
            // 0 when the config's JSON lacks the key.
            if (videoController != null) {
                jsonObject.put(longKey, videoController.getJson().optLong(longKey));
            }
            putVideoInfo(jsonObject);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
