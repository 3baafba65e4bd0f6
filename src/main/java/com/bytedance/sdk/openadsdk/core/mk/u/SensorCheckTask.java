/*
 * Base for the sensor checks: it reads the minimum interval between runs and the wait timeout from
 * the settings' sensor-check JSON, and it writes each outcome into the shared SensorCheckState
 * singleton. Subclasses call getMinInterval to decide whether a run is due, then call recordResult
 * with a status code and two timestamps.
 */
package com.bytedance.sdk.openadsdk.core.mk.u;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.mk.SensorCheckState;
import com.common.decrypt_string;

import org.json.JSONObject;

public abstract class SensorCheckTask {

    /**
     * Types 0 and 1 read one key and types 2 and 3 read another, and a missing key gives 0; a null
     * config or any other type gives -1, so a caller's test elapsed > -1 passes.
     */
    public int getMinInterval(int type) {
        JSONObject config = AppContext.getSettings().getSensorCheckConfig();
        int interval = -1;
        if (config != null) {
            if (usesCheckTime(type)) {
                interval = config.optInt(decrypt_string.decrypt(new int[]{26619, 158, 131, 139, 151, 146, 152, 146, 143, 164, 146, 149, 143, 158, 137, 141, 154, 151}), 0);
            } else if (!usesTimeoutTime(type)) {
                interval = -1;
            } else {
                interval = config.optInt(decrypt_string.decrypt(new int[]{9567, 62, 50, 61, 54, 56, 42, 48, 42, 44, 0, 54, 49, 43, 58, 45, 41, 62, 51}), 0);
            }
        }
        // The interval never exceeds one day.
        return interval > 86400000 ? 86400000 : interval;
    }

    protected void recordResult(int status, long primaryTime, long secondaryTime) {
        SensorCheckState state = SensorCheckState.getInstance();
        state.setStatus(status);
        state.setTimes(primaryTime, secondaryTime);
    }

    protected int getWaitTimeout(JSONObject config) {
        if (config != null) {
            // Gives 200 ms when the config is null or lacks the key.
            return config.optInt(decrypt_string.decrypt(new int[]{47275, 207, 206, 199, 202, 210}), 200);
        }
        return 200;
    }

    protected boolean usesCheckTime(int type) {
        return type == 0 || type == 1;
    }

    protected boolean usesTimeoutTime(int type) {
        boolean result = false;
        if (type == 2 || type == 3) {
            result = true;
        }
        return result;
    }
}
