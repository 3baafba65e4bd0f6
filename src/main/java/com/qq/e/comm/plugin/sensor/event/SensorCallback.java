package com.qq.e.comm.plugin.sensor.event;

/** Hears a shake detector: each sensor event, the progress toward a shake, and the shake. */
public interface SensorCallback {
    void onSensorEvent();

    void onProgress(float progress);

    void onShake(float[] values);
}
