/*
 * Reads an optional nested settings object out of a larger JSON object, checks and clamps its
 * values, and can write it back with toJson. The constructor uses private setters that repair bad
 * input. The public static accessors take an AdModel, fetch its AdSettings3 through getSettings,
 * and return a fixed default when the model or its settings are null. isPreload also asks
 * DeviceStatus whether the model is supported. The label setter reads position, so the constructor
 * must set position before the label.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.live.DeviceStatus;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSettings3 {
    /**
     * Becomes true only when the constructor finds the nested object. While it is false, toJson
     * writes nothing and isPermitted and isPreload return their defaults.
     */
    private boolean enabled = false;

    /**
     * setMode keeps this between 1 and 4. It stays 0 when the nested object is missing, and
     * getMode then returns that 0 rather than its null-model default of 1.
     */
    private int mode;
    private int position;

    private String label;

    private int timeout;
    private int maxCount;




    public AdSettings3(JSONObject json) {
        JSONObject settingsJson = json.optJSONObject(decrypt_string.decrypt(new int[]{18742, 68, 83, 65, 87, 68, 82, 105, 90, 95, 64, 83}));
        if (settingsJson != null) {
            enabled = true;
            setMode(settingsJson.optInt(decrypt_string.decrypt(new int[]{13721, 235, 252, 238, 248, 235, 253, 198, 245, 240, 239, 252, 198, 237, 224, 233, 252}), 1));
            // Position must be set before the label, because setLabel picks its default text by
            // checking for position 3.
            setPosition(settingsJson.optInt(decrypt_string.decrypt(new int[]{5561, 203, 220, 206, 216, 203, 221, 230, 213, 208, 207, 220, 230, 202, 205, 192, 213, 220}), 1));
            setLabel(settingsJson.optString(decrypt_string.decrypt(new int[]{24146, 32, 55, 37, 51, 32, 54, 13, 62, 59, 36, 55, 13, 38, 55, 42, 38})));
            setTimeout(settingsJson.optInt(decrypt_string.decrypt(new int[]{17977, 75, 92, 78, 88, 75, 93, 102, 74, 77, 88, 75, 77, 102, 77, 80, 84, 92}), 5));
            setMaxCount(settingsJson.optInt(decrypt_string.decrypt(new int[]{42036, 70, 81, 67, 85, 70, 80, 107, 87, 88, 91, 71, 81, 107, 64, 93, 89, 81}), 10));
        }
    }


    public void toJson(JSONObject json) {
        // Skipping a disabled object means that an instance built without the nested settings
        // leaves the target JSON untouched.
        if (!enabled) {
            return;
        }

        try {
            JSONObject settingsJson = new JSONObject();
            settingsJson.put(decrypt_string.decrypt(new int[]{48240, 2, 21, 7, 17, 2, 20, 47, 28, 25, 6, 21, 47, 4, 9, 0, 21}), mode);
            settingsJson.put(decrypt_string.decrypt(new int[]{5013, 231, 240, 226, 244, 231, 241, 202, 249, 252, 227, 240, 202, 230, 225, 236, 249, 240}), position);
            settingsJson.put(decrypt_string.decrypt(new int[]{46194, 0, 23, 5, 19, 0, 22, 45, 30, 27, 4, 23, 45, 6, 23, 10, 6}), label);
            settingsJson.put(decrypt_string.decrypt(new int[]{29720, 106, 125, 111, 121, 106, 124, 71, 107, 108, 121, 106, 108, 71, 108, 113, 117, 125}), timeout);
            settingsJson.put(decrypt_string.decrypt(new int[]{11366, 20, 3, 17, 7, 20, 2, 57, 5, 10, 9, 21, 3, 57, 18, 15, 11, 3}), maxCount);
            json.put(decrypt_string.decrypt(new int[]{2863, 93, 74, 88, 78, 93, 75, 112, 67, 70, 89, 74}), settingsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isEnabled(AdModel model) {
        AdSettings3 adSettings = getSettings(model);
        if (adSettings == null) {
            return false;
        }
        return adSettings.enabled;
    }


    public static int getMode(AdModel model) {
        AdSettings3 adSettings = getSettings(model);
        if (adSettings == null) {
            return 1;
        }
        return adSettings.mode;
    }

    /**
     * Returns true when there is no model, no settings or disabled settings. Otherwise only mode 1
     * permits, so modes 2, 3 and 4 return false.
     */
    public static boolean isPermitted(AdModel model) {
        AdSettings3 adSettings = getSettings(model);
        if (adSettings == null) {
            return true;
        }
        if (!adSettings.enabled) {
            return true;
        }
        return adSettings.mode == 1;
    }

    /**
     * All three must hold: the settings are enabled, DeviceStatus reports support for this model,
     * and the mode is 3 or 4.
     */
    public static boolean isPreload(AdModel model) {
        AdSettings3 adSettings = getSettings(model);
        if (adSettings == null) {
            return false;
        }
        if (!adSettings.enabled) {
            return false;
        }
        if (DeviceStatus.getInstance().isSupported(model)) {
            return adSettings.mode == 3 || adSettings.mode == 4;
        }
        return false;
    }

    private void setMode(int mode) {
        // Any value outside 1 to 4 falls back to 1, so both 0 and 7 are stored as 1.
        if (mode != 1 && mode != 2 && mode != 3 && mode != 4) {
            mode = 1;
        }
        this.mode = mode;
    }

    public static int getPosition(AdModel model) {
        AdSettings3 adSettings = getSettings(model);
        if (adSettings == null) {
            return 1;
        }
        return adSettings.position;
    }

    private void setPosition(int position) {
        if (position != 1 && position != 2 && position != 3) {
            position = 1;
        }
        this.position = position;
    }

    public static String getLabel(AdModel model) {
        AdSettings3 adSettings = getSettings(model);
        if (adSettings == null) {
            return decrypt_string.decrypt(new int[]{61583, 107316, 102937, 92028, 96589, 100228, 99963, 103458, 133, 107360, 103263, 107202, 186, 252, 95032, 110360, 109017, 107070, 107625});
        }
        return adSettings.label;
    }

    private void setLabel(String label) {
        // An empty or null label is replaced by one of two fixed defaults. Position 3 gets one and
        // any other position gets the other.
        if (TextUtils.isEmpty(label)) {
            if (position == 3) {
                label = decrypt_string.decrypt(new int[]{17376, 213, 147, 71662, 73702, 69082, 68736, 115210, 69960, 74163, 72928, 74102, 119827, 234, 70856, 74102, 119827, 117282, 79083, 79124, 75597, 234, 69647, 73776, 70061, 213, 147, 114775, 72823, 72374, 69969, 71430});
            } else {
                label = decrypt_string.decrypt(new int[]{60885, 114286, 102211, 96806, 91159, 105182, 105249, 100728, 223, 114234, 101893, 114584, 224, 166, 93794, 111170, 111747, 114532, 112947});
            }
        }
        this.label = label;
    }

    public static int getTimeout(AdModel model) {
        AdSettings3 adSettings = getSettings(model);
        if (adSettings == null) {
            return 5;
        }
        // Negative values are clamped to 0, so -2 returns 0. A null model instead gets 5.
        return Math.max(adSettings.timeout, 0);
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public static int getMaxRetry(AdModel model) {
        AdSettings3 adSettings = getSettings(model);
        if (adSettings == null) {
            return 10;
        }
        // setMaxCount already raises the value to at least 3, so this max only matters when the
        // field was never set. Settings built without the nested object hold 0, and this returns
        // 3, while a null model returns 10.
        return Math.max(adSettings.maxCount, 3);
    }

    private void setMaxCount(int maxCount) {
        // Values up to 3 become 3, so a configured 2 reads back as 3 and a configured 10 stays 10.
        if (maxCount <= 3) {
            maxCount = 3;
        }
        this.maxCount = maxCount;
    }

    /**
     * Every static accessor uses this null-safe lookup, and a null result makes each of them
     * return its own default.
     */
    private static AdSettings3 getSettings(AdModel model) {
        if (model == null) {
            return null;
        }
        return model.getAdSettings();
    }
}
