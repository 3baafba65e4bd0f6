package com.qq.e.comm.plugin.util.strategy;

/** Hears a load's measured progress: the observer that measured it and the measured value. */
public interface ProgressCallback {
    void onSpeedMeasured(PlaybackObserver observer, double value);
}
