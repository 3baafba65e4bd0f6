package com.bytedance.sdk.openadsdk.core.session;

import com.bytedance.sdk.openadsdk.core.device.LocationInfo;

/**
 * Where the device was when a session started: the fix and the kind of source that gave it.
 */
public class GeoInfo {
    private final int type;
    private final LocationInfo location;

    public GeoInfo(int type, LocationInfo location) {
        this.type = type;
        this.location = location;
    }

    public int getType() {
        return type;
    }

    /** The fix as "latitude,longitude". */
    @Override
    public String toString() {
        return location.latitude + "," + location.longitude;
    }
}
