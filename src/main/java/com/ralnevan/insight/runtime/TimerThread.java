package com.ralnevan.insight.runtime;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named looper thread for the SDK's delayed and repeated work. It starts on first use.
 */
public class TimerThread {
    private final String name;
    private volatile Handler handler;

    public TimerThread(String name) {
        this.name = name;
    }

    public synchronized void startLoop() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    /**
     * Null until the loop started.
     */
    public Handler getHandler() {
        return handler;
    }

    public boolean post(Runnable task) {
        startLoop();
        return handler.post(task);
    }

    public boolean postDelayed(Runnable task, long delayMillis) {
        startLoop();
        return handler.postDelayed(task, delayMillis);
    }

    public void remove(Runnable task) {
        if (handler != null) {
            handler.removeCallbacks(task);
        }
    }
}
