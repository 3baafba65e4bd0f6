package com.ralnevan.insight.task;

import android.os.Handler;

import com.bytedance.anr.task.TimedTask;

/**
 * A task run on a handler: first after the start delay, then whenever it reschedules itself. The ANR
 * watcher's TimedTask is the same task.
 */
public abstract class DelayedTask extends TimedTask {
    protected DelayedTask(Handler handler, long delay, long interval) {
        super(handler, delay, interval);
    }
}
