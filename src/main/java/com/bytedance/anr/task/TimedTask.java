package com.bytedance.anr.task;

import android.os.Handler;

/**
 * A task run on a handler: first after the start delay, then again whenever it reschedules itself.
 */
public abstract class TimedTask implements Runnable {
    private final Handler handler;
    private final long delay;
    private final long interval;

    protected TimedTask(Handler handler, long delay, long interval) {
        this.handler = handler;
        this.delay = delay;
        this.interval = interval;
    }

    public void start() {
        schedule(delay);
    }

    protected void schedule(long delayMillis) {
        handler.removeCallbacks(this);
        handler.postDelayed(this, delayMillis);
    }

    protected long getInterval() {
        return interval;
    }
}
