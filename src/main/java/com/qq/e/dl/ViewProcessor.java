package com.qq.e.dl;

import com.qq.e.comm.plugin.sensor.TrackerCallback;

/**
 * Plays the sensor gestures of a rendered layout's nodes, and tells the media views registered
 * with it what the sensor tracker reports.
 */
public interface ViewProcessor extends ViewRenderer {

    void register(TrackerCallback view);

    void unregister(TrackerCallback view);

    /** Called when the gesture has started before the config is read, so it counts from the second stage. */
    void markStarted();
}
