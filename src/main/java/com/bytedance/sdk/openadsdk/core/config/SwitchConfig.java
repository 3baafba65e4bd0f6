/*
 * Reads an optional nested switch object into two values, an enabled flag and a mode, and writes
 * them back with toJson. The static checks fetch the instance from an AdModel and return false
 * when the model or its config is missing.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchConfig {
    private boolean enabled;
    private int mode;


    public SwitchConfig(JSONObject json) {
        JSONObject switchJson = json.optJSONObject(decrypt_string.decrypt(new int[]{10284, 64, 77, 66, 72, 69, 66, 75, 115, 92, 77, 75, 73, 115, 79, 67, 66, 74}));
        if (switchJson != null) {
            // Only the integer 1 enables. A missing key defaults to 0, which gives false, and so
            // does 2.
            enabled = switchJson.optInt(decrypt_string.decrypt(new int[]{62069, 6, 2, 28, 5, 16, 42, 23, 20, 22, 30, 42, 1, 12, 5, 16}), 0) == 1;
            mode = switchJson.optInt(decrypt_string.decrypt(new int[]{4200, 14, 1, 4, 28, 13, 26, 55, 28, 26, 9, 11, 3}), 0);
        }
    }

    /**
     * Unlike the constructor, this always writes the nested object, even when it was missing on
     * input, and stores enabled as 1 or 0. The two try blocks are separate so that a failure while
     * filling the inner object still lets it be attached.
     */
    public void toJson(JSONObject json) {
        JSONObject joSwitch = new JSONObject();
        try {
            joSwitch.put(decrypt_string.decrypt(new int[]{31001, 106, 110, 112, 105, 124, 70, 123, 120, 122, 114, 70, 109, 96, 105, 124}), enabled ? 1 : 0);
            joSwitch.put(decrypt_string.decrypt(new int[]{57283, 165, 170, 175, 183, 166, 177, 156, 183, 177, 162, 160, 168}), mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{18604, 192, 205, 194, 200, 197, 194, 203, 243, 220, 205, 203, 201, 243, 207, 195, 194, 202}), joSwitch);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static SwitchConfig getConfig(AdModel model) {
        if (model == null) {
            return null;
        }
        return model.getSwitchConfig();
    }


    public static boolean isEnabled(AdModel model) {
        SwitchConfig config = getConfig(model);
        if (config == null) {
            return false;
        }
        return config.enabled;
    }


    /**
     * Locked only when the mode is 1. A missing model, a missing config or the default mode 0 all
     * give false.
     */
    public static boolean isLocked(AdModel model) {
        SwitchConfig config = getConfig(model);
        if (config == null) {
            return false;
        }
        return config.mode == 1;
    }

}
