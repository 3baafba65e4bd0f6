/*
 * Holds two integer flags that default to 1 and read as set only while equal to 1, and serializes
 * both into a new JSON object through toJson.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import org.json.JSONObject;

public class ToggleSettings {
    int primary;
    int secondary;

    public ToggleSettings() {
        primary = 1;
        secondary = 1;
    }

    public void setPrimary(int v) {
        primary = v;
    }

    public void setSecondary(int v) {
        secondary = v;
    }

    public boolean isPrimary() {
        return primary == 1;
    }

    public boolean isSecondary() {
        return secondary == 1;
    }

    /**
     * If the first put fails, the error is logged and the empty object is returned without the
     * second key; a failure on the second put is logged and the partial object is still returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{
                    2670,
                    15,
                    6
            }), primary);
        } catch (Exception e) {
            Logger2.error(e.toString());
            return json;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{
                    33816,
                    121,
                    117
            }), secondary);
        } catch (Exception e) {
            Logger2.error(e.toString());
        }
        return json;
    }
}
