package com.bytedance.sdk.openadsdk.model.config.device;

/** A location that the host gives the SDK in place of its own lookup. */
public class LocationSignal {
    private final double latitude;
    private final double longitude;

    public LocationSignal(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
