package com.bytedance.sdk.openadsdk.api.model.info;

import java.util.Map;

/**
 * What the network tells the host of the app an ad advertises (its name, version, developer and
 * the links and permissions its store page shows), for the host's own compliance display.
 */
public abstract class AdInfo {
    public abstract String getAppName();

    public abstract String getAppVersion();

    public abstract String getDeveloperName();

    public abstract String getPrivacyUrl();

    /** Each permission the app asks for, by name, with what it is for. */
    public abstract Map<String, String> getPermissions();

    public abstract String getPermissionUrl();

    public abstract String getDescriptionUrl();

    public abstract String getRecordNumber();
}
