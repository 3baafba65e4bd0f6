/*
 * Reads four playback settings from a nested JSON object and writes them back in the same nested
 * shape. Static checks look up the settings for each ad through AdSettings2.getExtraConfig. When
 * the nested object or the per-ad config is missing, the flags read as false and the counts as 0.
 * The download check combines the enabled flag with the ad's main type, sub type, ad type and
 * session id.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackConfig {

    private boolean enabled;

    private boolean autoPlay;

    private int maxCount;

    private int minCount;

    /**
     * jsonObject must not be null, because optJSONObject is called on it directly. When the nested
     * key is absent or is not an object, the constructor returns early and every field keeps its
     * Java default of false or 0. Missing or mistyped keys inside the nested object also fall back
     * to false and 0.
     */
    public PlaybackConfig(JSONObject jsonObject) {
        JSONObject playback = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{
                64941, 218, 196, 195, 201, 194, 218, 242, 193, 204, 195, 201, 196, 195, 202
        }));
        if (null == playback) {
            return;
        }
        enabled = playback.optBoolean(decrypt_string.decrypt(new int[]{
                34512, 179, 177, 190, 143, 186, 165, 189, 160, 143, 164, 191, 143, 188, 177, 190, 180, 185, 190, 183
        }), false);
        autoPlay = playback.optBoolean(decrypt_string.decrypt(new int[]{
                21910, 245, 247, 248, 201, 245, 250, 255, 245, 253, 201, 226, 249, 201, 250, 247, 248, 242, 255, 248, 241
        }), false);
        maxCount = playback.optInt(decrypt_string.decrypt(new int[]{
                47357, 156, 136, 137, 146, 162, 137, 146, 162, 145, 156, 147, 153, 148, 147, 154, 162, 137, 132, 141, 152
        }), 0);
        minCount = playback.optInt(decrypt_string.decrypt(new int[]{
                42882, 227, 247, 246, 237, 221, 246, 237, 221, 238, 227, 236, 230, 235, 236, 229, 221, 246, 235, 239, 231
        }), 0);
    }

    /**
     * A null target is ignored. Otherwise the four fields go into a fresh object attached under
     * one key, replacing any value already stored there. If a JSONException occurs, its message is
     * logged and the target is left unchanged, because attaching is the last put.
     */
    public void writeTo(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }
        JSONObject playback = new JSONObject();
        try {
            playback.put(decrypt_string.decrypt(new int[]{
                    50970, 121, 123, 116, 69, 112, 111, 119, 106, 69, 110, 117, 69, 118, 123, 116, 126, 115, 116, 125
            }), enabled);
            playback.put(decrypt_string.decrypt(new int[]{
                    68, 39, 37, 42, 27, 39, 40, 45, 39, 47, 27, 48, 43, 27, 40, 37, 42, 32, 45, 42, 35
            }), autoPlay);
            playback.put(decrypt_string.decrypt(new int[]{
                    38451, 82, 70, 71, 92, 108, 71, 92, 108, 95, 82, 93, 87, 90, 93, 84, 108, 71, 74, 67, 86
            }), maxCount);
            playback.put(decrypt_string.decrypt(new int[]{
                    6667, 106, 126, 127, 100, 84, 127, 100, 84, 103, 106, 101, 111, 98, 101, 108, 84, 127, 98, 102, 110
            }), minCount);
            jsonObject.put(decrypt_string.decrypt(new int[]{
                    31548, 75, 85, 82, 88, 83, 75, 99, 80, 93, 82, 88, 85, 82, 91
            }), playback);
        } catch (JSONException e) {
            Logger2.log(decrypt_string.decrypt(new int[]{23221, 197, 212, 199, 198, 208, 149, 223, 198, 218, 219, 143}) + e.getMessage());
        }
    }

    /**
     * Returns true only when every gate passes in this order: a config exists and is enabled, the
     * main type is 1 or 2, the pair is neither (main 2, sub 3) nor (main 2, sub 7), the ad type is
     * 5 or 15, and the session id is non-empty. For example, main 2, sub 5, ad type 5 with a
     * session id passes, while the same ad with sub 7 fails.
     */
    public static boolean isDownloadAllowed(AdModel adModel) {
        final PlaybackConfig playback = AdSettings2.getExtraConfig(adModel);
        if (null == playback) {
            return false;
        }
        if (!playback.enabled) {
            return false;
        }
        if (adModel.getMainType() != 1 && adModel.getMainType() != 2) {
            return false;
        }
        if (adModel.getMainType() == 2 && adModel.getSubType() == 3) {
            return false;
        }
        if (adModel.getMainType() == 2 && adModel.getSubType() == 7) {
            return false;
        }
        // With main type 1 and ad type 15 the method gets here and passes, while ad type 6 is
        // rejected.
        if (adModel.getAdType() != 5 && adModel.getAdType() != 15) {
            return false;
        }
        return !TextUtils.isEmpty(getSessionId(adModel));
    }

    public static boolean isAutoPlayEnabled(AdModel adModel) {
        final PlaybackConfig playback = AdSettings2.getExtraConfig(adModel);
        if (null == playback) {
            return false;
        }
        return playback.autoPlay;
    }

    /**
     * Both count getters return the stored value, or 0 when no config is found. A caller therefore
     * cannot tell a missing config from a configured 0.
     */
    public static int getMaxCount(AdModel adModel) {
        final PlaybackConfig playback = AdSettings2.getExtraConfig(adModel);
        if (null == playback) {
            return 0;
        }
        return playback.maxCount;
    }

    public static int getMinCount(AdModel adModel) {
        final PlaybackConfig playback = AdSettings2.getExtraConfig(adModel);
        if (null == playback) {
            return 0;
        }
        return playback.minCount;
    }

    public static String getSessionId(AdModel adModel) {
        if (null == adModel) {
            // A null model gets a fixed decoded constant instead of a session id. Otherwise the
            // model's own value is returned as is.
            return decrypt_string.decrypt(new int[]{24319});
        }
        return adModel.getSessionId();
    }
}
