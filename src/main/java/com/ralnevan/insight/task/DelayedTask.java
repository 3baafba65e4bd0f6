package com.ralnevan.insight.task;

import android.os.Handler;

/**
 * A task run on a handler: first after the start delay, then whenever it reschedules itself.
 */
public abstract class DelayedTask implements Runnable {
    private final Handler handler;
    private final long delay;
    private final long interval;

    protected DelayedTask(Handler handler, long delay, long interval) {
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
