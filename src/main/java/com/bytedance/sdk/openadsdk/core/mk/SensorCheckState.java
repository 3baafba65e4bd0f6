package com.bytedance.sdk.openadsdk.core.mk;

import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.openadsdk.core.AdTimeStats;

/**
 * The outcome of the last check of the device's motion sensors (mk.u): its status (1 a motion
 * came, 3 none came in time, 0 the sensors could not be started) and the times that the checks
 * are spaced by, kept in the SDK's stats preferences across starts.
 */
public class SensorCheckState {
    private static final String KEY_STATUS = "sensor_check_status";
    private static final String KEY_PRIMARY_TIME = "sensor_check_time";
    private static final String KEY_SECONDARY_TIME = "sensor_check_timeout_time";
    private static final SensorCheckState INSTANCE = new SensorCheckState();

    public static SensorCheckState getInstance() {
        return INSTANCE;
    }

    private SharedPrefs prefs() {
        return AdTimeStats.getPrefs();
    }

    public int getStatus() {
        return prefs().getInt(KEY_STATUS, -1);
    }

    public void setStatus(int status) {
        prefs().putInt(KEY_STATUS, status);
    }

    /** When the last check got a motion or found no sensors to start; 0 when the last one timed out. */
    public long getCheckTime() {
        return prefs().getLong(KEY_PRIMARY_TIME, 0L);
    }

    /** When the last check waited in vain; 0 when it did not. */
    public long getTimeoutTime() {
        return prefs().getLong(KEY_SECONDARY_TIME, 0L);
    }

    /**
     * An ad has shown: when the settings hold a sensor check, it runs for the check type that
     * they give, no more often than its interval allows (mk.u.TriggerSensorCheck).
     */
    public void onAdShow() {
        org.json.JSONObject config = com.bytedance.sdk.openadsdk.core.AppContext.getSettings().getSensorCheckConfig();
        if (config != null) {
            new com.bytedance.sdk.openadsdk.core.mk.u.TriggerSensorCheck().runIfDue(config, config.optInt("type"));
        }
    }

    public void setTimes(long checkTime, long timeoutTime) {
        prefs().putLong(KEY_PRIMARY_TIME, checkTime);
        prefs().putLong(KEY_SECONDARY_TIME, timeoutTime);
    }
}
