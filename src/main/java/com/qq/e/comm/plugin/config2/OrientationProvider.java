package com.qq.e.comm.plugin.config2;

/** A source of the device's orientation that is started and stopped around its readers. */
public interface OrientationProvider {
    int[] getOrientation();

    boolean isRegistered();

    void start();

    void stop();
}
