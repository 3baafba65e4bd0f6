/*
 * Parses one nested JSON object into video playback, reward and layout settings, and marks the
 * config enabled when that object is present; writeTo puts part of it back into a JSONObject.
 * Static getters take an AdModel, fetch its VideoConfig through extractSettings and return a fixed
 * fallback when the model or its config is null. The timeout is the only value range-checked while
 * parsing; the rest are stored as read, with the org.json defaults for missing keys.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONObject;

public class VideoConfig {
    /**
     * True only when the constructor finds the nested object; while it is false, writeTo does
     * nothing and the static isEnabled returns false.
     */
    private boolean enabled;
    /**
     * Within 1 to 300 once parsed, because the constructor sets it through setTimeoutSeconds; a
     * config built without the nested object keeps 0.
     */
    private int timeoutSeconds;
    private String buttonText;
    private String iconUrl;
    private String videoUrl;
    private String coverUrl;
    private String endCardUrl;
    /**
     * -1 when the key is missing, unlike the 0 that getPlayLimit returns when there is no config
     * at all.
     */
    private int playLimit;
    private int maxPlayTime;
    private int skipSeconds;
    private int closeDelay;
    private int rewardAmount;
    private int rewardType;
    // The live-video settings that the express payload passes on under the same keys.
    private int playMode;
    private int muteMode;
    private int minPlayTime;
    private int startTime;
    private int endTime;
    private int loopCount;
    private int coverMode;
    private int preloadSize;
    private int bufferSize;
    private int skipTime;
    private int quality;


    public boolean isEnabled() {
        return enabled;
    }

    public VideoConfig(JSONObject object) {
        // A null object leaves every field at its Java default: enabled false, numbers 0 and
        // strings null.
        if (object == null) {
            return;
        }
        JSONObject videoObject = object.optJSONObject(decrypt_string.decrypt(new int[]{23564,96,101,122,105,83,109,104}));
        // optJSONObject gives null for a missing key or a value that is not a JSON object, so the
        // config stays disabled and every field keeps its default.
        if (videoObject != null) {
            enabled = true;
            // The timeout defaults to 60 when absent and then passes through setTimeoutSeconds, so
            // an out-of-range value also becomes 60.
            setTimeoutSeconds(videoObject.optInt(decrypt_string.decrypt(new int[]{45427,31,26,5,22,44,0,27,28,4,44,7,26,30,22}), 60));
            // optString returns an empty string for a missing key, so the string fields are never
            // null once the nested object is found.
            buttonText = videoObject.optString(decrypt_string.decrypt(new int[]{40411,183,178,173,190,132,186,174,175,179,180,169,132,181,178,184,176,181,186,182,190}));
            playLimit = videoObject.optInt(decrypt_string.decrypt(new int[]{9953,141,136,151,132,190,128,148,149,137,142,147,190,135,142,141,141,142,150,132,147,190,130,142,148,143,149}), -1);
            maxPlayTime = videoObject.optInt(decrypt_string.decrypt(new int[]{38852,168,173,178,161,155,179,165,176,167,172,155,167,171,177,170,176}), -1);
            iconUrl = videoObject.optString(decrypt_string.decrypt(new int[]{43998,178,183,168,187,129,186,187,173,189,172,183,174,170,183,177,176}));
            videoUrl = videoObject.optString(decrypt_string.decrypt(new int[]{8997,73,76,83,64,122,67,64,64,65,122,80,87,73}));
            endCardUrl = videoObject.optString(decrypt_string.decrypt(new int[]{21687,219,222,193,210,232,212,216,193,210,197,232,222,218,214,208,210,232,194,197,219}));
            coverUrl = videoObject.optString(decrypt_string.decrypt(new int[]{47404,64,69,90,73,115,77,90,77,88,77,94,115,89,94,64}));
            // optInt without a default gives 0 for a missing or non-numeric value; every later int
            // is read the same way.
            skipSeconds = videoObject.optInt(decrypt_string.decrypt(new int[]{2893,33,36,59,40,18,44,59,44,57,44,63,18,58,36,41,57,37}));
            closeDelay = videoObject.optInt(decrypt_string.decrypt(new int[]{20582,10,15,16,3,57,7,16,7,18,7,20,57,14,3,15,1,14,18}));
            rewardAmount = videoObject.optInt(decrypt_string.decrypt(new int[]{62450,158,155,132,151,173,145,157,132,151,128,173,133,155,150,134,154}));
            rewardType = videoObject.optInt(decrypt_string.decrypt(new int[]{9838,2,7,24,11,49,13,1,24,11,28,49,6,11,7,9,6,26}));
            playMode = videoObject.optInt(decrypt_string.decrypt(new int[]{58844,176,181,170,185,131,175,180,179,171,131,168,181,177,185}));
            muteMode = videoObject.optInt(decrypt_string.decrypt(new int[]{62442,134,131,156,143,181,139,159,158,130,133,152,181,132,131,137,129,132,139,135,143}));
            minPlayTime = videoObject.optInt(decrypt_string.decrypt(new int[]{55457,205,200,215,196,254,192,212,213,201,206,211,254,199,206,205,205,206,214,196,211,254,194,206,212,207,213}));
            startTime = videoObject.optInt(decrypt_string.decrypt(new int[]{35239,203,206,209,194,248,195,194,212,196,213,206,215,211,206,200,201}));
            endTime = videoObject.optInt(decrypt_string.decrypt(new int[]{56526,162,167,184,171,145,168,171,171,170,145,187,188,162}));
            loopCount = videoObject.optInt(decrypt_string.decrypt(new int[]{35127,91,94,65,82,104,84,88,65,82,69,104,94,90,86,80,82,104,66,69,91}));
            coverMode = videoObject.optInt(decrypt_string.decrypt(new int[]{19323,23,18,13,30,36,26,13,26,15,26,9,36,14,9,23}));
            preloadSize = videoObject.optInt(decrypt_string.decrypt(new int[]{9357,225,228,251,232,210,238,226,251,232,255,210,228,224,236,234,232,210,250,228,233,249,229}));
            bufferSize = videoObject.optInt(decrypt_string.decrypt(new int[]{22918,234,239,240,227,217,229,233,240,227,244,217,239,235,231,225,227,217,238,227,239,225,238,242}));
            skipTime = videoObject.optInt(decrypt_string.decrypt(new int[]{56671,51,54,41,58,0,62,41,62,43,62,45,0,40,54,59,43,55}));
            quality = videoObject.optInt(decrypt_string.decrypt(new int[]{47245,225,228,251,232,210,236,251,236,249,236,255,210,229,232,228,234,229,249}));
        }
    }

    /**
     * 写入到json对象中
     */
    public void writeTo(JSONObject object) {
        // A disabled config writes nothing, so the caller's object is left unchanged.
        if (!enabled) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
        } catch (Exception e) {
            return;
        }
        // Each put has its own try block and a failure returns at once. The nested object is
        // attached to the caller's object only in the final step, so any earlier failure leaves
        // the caller's object unchanged.
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{47674,86,83,76,95,101,73,82,85,77,101,78,83,87,95}), timeoutSeconds);
        } catch (Exception e) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{45609,69,64,95,76,118,72,92,93,65,70,91,118,71,64,74,66,71,72,68,76}), buttonText);
        } catch (Exception e) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{22623,51,54,41,58,0,62,42,43,55,48,45,0,57,48,51,51,48,40,58,45,0,60,48,42,49,43}), playLimit);
        } catch (Exception e) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{54834,94,91,68,87,109,69,83,70,81,90,109,81,93,71,92,70}), maxPlayTime);
        } catch (Exception e) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{59659,103,98,125,110,84,111,110,120,104,121,98,123,127,98,100,101}), iconUrl);
        } catch (Exception e) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{21764,104,109,114,97,91,98,97,97,96,91,113,118,104}), videoUrl);
        } catch (Exception e) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{50540,0,5,26,9,51,15,3,26,9,30,51,5,1,13,11,9,51,25,30,0}), endCardUrl);
        } catch (Exception e) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{21224,132,129,158,141,183,137,158,137,156,137,154,183,157,154,132}), coverUrl);
        } catch (Exception e) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{609,13,8,23,4,62,2,14,23,4,19,62,22,8,5,21,9}), rewardAmount);
        } catch (Exception e) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{30735,99,102,121,106,80,108,96,121,106,125,80,103,106,102,104,103,123}), rewardType);
        } catch (Exception e) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{60562,254,251,228,247,205,243,228,243,230,243,224,205,229,251,246,230,250}), skipSeconds);
        } catch (Exception e) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{9966,130,135,152,139,177,143,152,143,154,143,156,177,134,139,135,137,134,154}), closeDelay);
        } catch (Exception e) {
            return;
        }
        // Attaches the filled nested object under its key, replacing any value already at that
        // key.
        try {
            object.put(decrypt_string.decrypt(new int[]{38854,170,175,176,163,153,167,162}), jsonObject);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Returns null for a null model, otherwise whatever adModel.getVideoConfig() gives; every
     * static getter then checks that result for null.
     */
    private static VideoConfig extractSettings(AdModel adModel) {
        if (adModel == null) {
            return null;
        }
        return adModel.getVideoConfig();
    }

    /**
     * Static overload of isEnabled: false for a null model or a missing config, otherwise the
     * enabled flag.
     */
    public static boolean isEnabled(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            return false;
        }
        return settings.enabled;
    }

    /**
     * Returns 0 when there is no config; a parsed config holds a value from 1 to 300, or 0 if the
     * nested object was missing.
     */
    public static int getTimeoutSeconds(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            return 0;
        }
        return settings.timeoutSeconds;
    }

    /**
     * Accepts 1 to 300 inclusive and stores 60 for anything else. Example: 0 and 301 become 60,
     * while 1, 45 and 300 are kept.
     */
    public void setTimeoutSeconds(int timeoutSeconds) {
        if (timeoutSeconds < 1  || timeoutSeconds > 300) {
            this.timeoutSeconds = 60;
        } else {
            this.timeoutSeconds = timeoutSeconds;
        }
    }

    public static String getButtonText(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            // The fixed fallback is used only when there is no VideoConfig; a config parsed
            // without the nested object returns its null buttonText instead.
            return decrypt_string.decrypt(new int[]{27197});
        }
        return settings.buttonText;
    }

    /**
     * Returns 0 when there is no config, whereas a parsed config that lacked the key holds -1.
     */
    public static int getPlayLimit(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            return 0;
        }
        return settings.playLimit;
    }

    /**
     * Same fallbacks as getPlayLimit: 0 when there is no config, -1 when the key was missing.
     */
    public static int getMaxPlayTime(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            return 0;
        }
        return settings.maxPlayTime;
    }

    /**
     * As with getButtonText, the decrypted fallback applies only when there is no config; a parsed
     * config returns an empty string for a missing key, and null if the nested object was never
     * found.
     */
    public static String getIconUrl(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            return decrypt_string.decrypt(new int[]{17445});
        }
        return settings.iconUrl;
    }

    public static String getVideoUrl(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            return decrypt_string.decrypt(new int[]{60513});
        }
        return settings.videoUrl;
    }

    public static String getEndCardUrl(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            return decrypt_string.decrypt(new int[]{61796});
        }
        return settings.endCardUrl;
    }

    public static String getCoverUrl(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            return decrypt_string.decrypt(new int[]{55645});
        }
        return settings.coverUrl;
    }

    /**
     * Returns 0 both when there is no config and when the key was missing, so the result alone
     * does not tell the two apart.
     */
    public static int getSkipSeconds(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            return 0;
        }
        return settings.skipSeconds;
    }

    public static int getCloseDelay(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            return 0;
        }
        return settings.closeDelay;
    }

    /**
     * Returned exactly as parsed; no range check is applied to the reward values.
     */
    public static int getRewardAmount(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            return 0;
        }
        return settings.rewardAmount;
    }

    public static int getRewardType(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            return 0;
        }
        return settings.rewardType;
    }

    /**
     * This getter and the ones after it read fields that only the constructor fills; writeTo does
     * not include them.
     */
    public static int getPlayMode(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            return 0;
        }
        return settings.playMode;
    }

    public static int getMuteMode(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            return 0;
        }
        return settings.muteMode;
    }

    public static int getMinPlayTime(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            return 0;
        }
        return settings.minPlayTime;
    }

    public static int getStartTime(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            return 0;
        }
        return settings.startTime;
    }

    public static int getEndTime(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            return 0;
        }
        return settings.endTime;
    }

    public static int getLoopCount(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            return 0;
        }
        return settings.loopCount;
    }

    public static int getCoverMode(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            return 0;
        }
        return settings.coverMode;
    }

    public static int getPreloadSize(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            return 0;
        }
        return settings.preloadSize;
    }

    public static int getBufferSize(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            return 0;
        }
        return settings.bufferSize;
    }

    public static int getSkipTime(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            return 0;
        }
        return settings.skipTime;
    }

    /**
     * Like every int getter here, returns 0 when adModel or its config is null.
     */
    public static int getQuality(AdModel adModel) {
        VideoConfig settings = extractSettings(adModel);
        if (settings == null) {
            return 0;
        }
        return settings.quality;
    }
}
