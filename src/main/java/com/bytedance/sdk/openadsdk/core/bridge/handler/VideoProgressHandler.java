/*
 * Handles three bridge calls that pause, resume or start the host's video, with one instance per
 * call name. register passes the same name as both registration key and action, and handle maps
 * that action to a code through a string switch before acting on the weakly held AdHost. Starting
 * reads a start flag and a progress value from the arguments and clamps the progress against the
 * ad model's video duration. It then reports the outcome code and the position actually used.
 * Pause and resume return an empty object.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdSettings2;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoProgressHandler extends Handler2<JSONObject, JSONObject> {
    /**
     * Fixed per instance; decides which of the three operations handle performs.
     */
    private final String action;
    private final WeakReference<AdHost> jqRef;

    public static void register(RequestController controller, AdHost host) {
        controller.register(decrypt_string.decrypt(new int[]{55695, 230, 225, 251, 234, 253, 238, 236, 251, 230, 249, 234, 220, 251, 238, 253, 251}), new VideoProgressHandler(host, decrypt_string.decrypt(new int[]{55695, 230, 225, 251, 234, 253, 238, 236, 251, 230, 249, 234, 220, 251, 238, 253, 251})));
        controller.register(decrypt_string.decrypt(new int[]{16849, 184, 191, 165, 180, 163, 176, 178, 165, 184, 167, 180, 151, 184, 191, 184, 162, 185}), new VideoProgressHandler(host, decrypt_string.decrypt(new int[]{16849, 184, 191, 165, 180, 163, 176, 178, 165, 184, 167, 180, 151, 184, 191, 184, 162, 185})));
        controller.register(decrypt_string.decrypt(new int[]{27971, 42, 45, 55, 38, 49, 34, 32, 55, 42, 53, 38, 6, 45, 39}), new VideoProgressHandler(host, decrypt_string.decrypt(new int[]{27971, 42, 45, 55, 38, 49, 34, 32, 55, 42, 53, 38, 6, 45, 39})));

    }

    public VideoProgressHandler(AdHost host, String action) {
        super();
        this.jqRef = new WeakReference<>(host);
        this.action = action;
    }

    @Override
    public JSONObject handle(JSONObject args, CallContext callContext) throws Exception {
        String progress = decrypt_string.decrypt(new int[]{21273, 107, 124, 125, 108, 122, 124, 70, 125, 108, 107, 120, 109, 112, 118, 119});
        JSONObject result = new JSONObject();
        AdHost host = this.jqRef.get();
        // A collected host yields an empty object and no action.
        if (host == null) {
            return result;
        } else {
            AdModel adModel = host.getAdModel();
            byte code = -1;
            // hashCode picks a candidate case and equals confirms it; an action matching none
            // leaves code at -1, so the second switch does nothing and the empty result is
            // returned.
            switch (this.action.hashCode()) {
                case -1055587680: {
                    if (this.action.equals(decrypt_string.decrypt(new int[]{56917, 60, 59, 33, 48, 39, 52, 54, 33, 60, 35, 48, 6, 33, 52, 39, 33}))) {
                        code = 0;
                    }

                    break;
                }
                case 803356313: {
                    if (this.action.equals(decrypt_string.decrypt(new int[]{56827, 146, 149, 143, 158, 137, 154, 152, 143, 146, 141, 158, 190, 149, 159}))) {
                        code = 1;
                    }

                    break;
                }
                case 1254561301: {
                    if (this.action.equals(decrypt_string.decrypt(new int[]{2973, 244, 243, 233, 248, 239, 252, 254, 233, 244, 235, 248, 219, 244, 243, 244, 238, 245}))) {
                        code = 2;
                    }

                    break;
                }
            }

            switch (code) {
                case 0:
                    host.pauseVideo();
                    break;
                case 1:
                    host.resumeVideo();
                    break;
                case 2:
                    String status = decrypt_string.decrypt(new int[]{34178, 228, 235, 236, 235, 241, 234});
                    // Starting is the default: a missing status field reads as 1 through optInt's
                    // fallback.
                    boolean isForceStart = true;
                    // stays -1 unless playback is started
                    int state = -1;

                    try {
                        isForceStart = args.optInt(status, 1) == 1;
                        int current = args.optInt(progress, -1);
                        // Stays 0 when there is no ad model, which clamps any non-negative
                        // progress to 0 below.
                        int voideoDuration = 0;
                        if (adModel != null) {
                            voideoDuration = (int) adModel.getVideoDuration();
                        }

                        // Worked cases: progress 120 with duration 90 becomes 90; a missing
                        // progress (-1) with duration 90 becomes 90; negative progress with
                        // negative duration becomes 0; non-negative progress with negative
                        // duration is kept unchanged.
                        if (current >= 0 && voideoDuration >= 0) {
                            current = Math.min(current, voideoDuration);
                        } else if (current < 0) {
                            if (voideoDuration >= 0) {
                                current = voideoDuration;
                            } else {
                                current = 0;
                            }
                        }

                        // Applied after clamping, so when this returns true both the started and
                        // the reported position are 0, whatever the arguments said.
                        if (AdSettings2.isRewardEnabled(adModel)) {
                            current = 0;
                        }

                        // With a status other than 1 nothing is started, yet the computed position
                        // is still reported under the progress key.
                        if (isForceStart) {
                            host.startVideo(current);
                            state = 0;
                        }

                        String resultCode = decrypt_string.decrypt(new int[]{50390, 181, 185, 178, 179});
                        result.put(resultCode, state);
                        result.put(progress, current);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }

            return result;
        }
    }
}
