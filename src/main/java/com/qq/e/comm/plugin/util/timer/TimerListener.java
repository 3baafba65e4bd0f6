package com.qq.e.comm.plugin.util.timer;

/** Hears a TouchController's timer: its start, each tick with the time run so far, and its limit. */
public interface TimerListener {
    void onStart(long timeout);

    void onTick(long timeout);

    /** The time in milliseconds after which the timer stops by itself. */
    long getTimeout();
}
