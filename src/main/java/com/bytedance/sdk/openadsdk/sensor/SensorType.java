package com.bytedance.sdk.openadsdk.sensor;

/** The class of connection that a sensor strategy reports for the page: five known kinds and the rest. */
public enum SensorType {
    FIRST,
    SECOND,
    THIRD,
    FOURTH,
    FIFTH,
    OTHER
}
