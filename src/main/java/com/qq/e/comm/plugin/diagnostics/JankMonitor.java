package com.qq.e.comm.plugin.diagnostics;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Watches the main looper's messages: while one runs, a watcher thread checks every interval
 * milliseconds and reports the main thread's stack once the message has run for the threshold.
 */
class JankMonitor implements MainLooperMonitor.MonitorListener {
    private final StackTraceLogger stackLogger = new StackTraceLogger();
    private int thresholdMillis = 700;
    private int intervalMillis = 100;
    private HandlerThread watcherThread;
    private Handler watcher;
    private volatile long messageStart;
    private volatile boolean reported;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (!reported && SystemClock.uptimeMillis() - messageStart >= thresholdMillis) {
                reported = true;
                stackLogger.printStack(Looper.getMainLooper().getThread());
            } else if (!reported) {
                watcher.postDelayed(this, intervalMillis);
            }
        }
    };

    JankMonitor configure(int thresholdMillis, int intervalMillis) {
        this.thresholdMillis = thresholdMillis;
        this.intervalMillis = intervalMillis;
        return this;
    }

    JankMonitor setEnabled(boolean enabled) {
        stackLogger.setEnabled(enabled);
        return this;
    }

    synchronized void start() {
        if (watcherThread != null) {
            return;
        }
        watcherThread = new HandlerThread("JankMonitor");
        watcherThread.start();
        watcher = new Handler(watcherThread.getLooper());
        MainLooperMonitor.getInstance(Looper.getMainLooper()).addListener(this);
    }

    synchronized void stop() {
        if (watcherThread == null) {
            return;
        }
        MainLooperMonitor.getInstance(Looper.getMainLooper()).removeListener(this);
        watcher.removeCallbacks(check);
        watcherThread.quit();
        watcherThread = null;
    }

    @Override
    public void onStart() {
        Handler handler = watcher;
        if (handler == null) {
            return;
        }
        messageStart = SystemClock.uptimeMillis();
        reported = false;
        handler.removeCallbacks(check);
        handler.postDelayed(check, intervalMillis);
    }

    @Override
    public void onEnd() {
        Handler handler = watcher;
        if (handler != null) {
            handler.removeCallbacks(check);
        }
    }
}
