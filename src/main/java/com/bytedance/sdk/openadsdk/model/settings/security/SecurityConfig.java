package com.bytedance.sdk.openadsdk.model.settings.security;

import org.json.JSONObject;

/**
 * What the settings server allows the security library to collect: for this user, device and
 * environment, in full mode and at this SDK version. A flag the server leaves out allows it.
 */
public class SecurityConfig {
    private final JSONObject values;

    public SecurityConfig(JSONObject values) {
        this.values = values == null ? new JSONObject() : values;
    }

    public boolean isUserAllowed() {
        return values.optBoolean("user_allowed", true);
    }

    public boolean isDeviceAllowed() {
        return values.optBoolean("device_allowed", true);
    }

    public boolean isEnvironmentAllowed() {
        return values.optBoolean("environment_allowed", true);
    }

    public boolean isFullModeAllowed() {
        return values.optBoolean("full_mode_allowed", true);
    }

    public boolean isCurrentVersionAllowed() {
        return values.optBoolean("current_version_allowed", true);
    }
}
