package com.qq.e.comm.plugin.config3;

/** A task driven by sensor events (a tilt or shake tracker) that its view starts, pauses and resets. */
public interface SensorTask {
    boolean isComplete();

    void start();

    void stop();

    boolean pause();

    boolean resume();

    void reset();
}
