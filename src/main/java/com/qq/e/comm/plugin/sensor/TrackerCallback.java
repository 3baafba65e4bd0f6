package com.qq.e.comm.plugin.sensor;

/** Hears a tilt tracker: the angles turned on each axis against the target, and the events around them. */
public interface TrackerCallback {
    void onProgress(int angleX, int angleY, int angleZ, int targetAngle, float progress);

    void onComplete(int angleX, int angleY, int angleZ, int targetAngle, long elapsed);

    void onSensorEvent();

    void onReset();
}
