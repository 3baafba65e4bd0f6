package com.bytedance.sdk.openadsdk.core.device;

/**
 * One reading of the device's position and when it was taken (milliseconds since the epoch).
 */
public class LocationInfo {
    public final float latitude;
    public final float longitude;
    public final long timestamp;

    public LocationInfo(float latitude, float longitude, long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timestamp = timestamp;
    }
}
