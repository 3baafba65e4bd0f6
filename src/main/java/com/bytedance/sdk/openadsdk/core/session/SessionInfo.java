package com.bytedance.sdk.openadsdk.core.session;

/**
 * A session of the app as the session report tells it: whether it counts, and where it started.
 */
public class SessionInfo {
    private final boolean valid;
    private final GeoInfo geoInfo;

    public SessionInfo(boolean valid, GeoInfo geoInfo) {
        this.valid = valid;
        this.geoInfo = geoInfo;
    }

    public boolean isValid() {
        return valid;
    }

    public GeoInfo getGeoInfo() {
        return geoInfo;
    }
}
