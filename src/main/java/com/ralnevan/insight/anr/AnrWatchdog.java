package com.ralnevan.insight.anr;

import com.ralnevan.insight.runtime.TimerThread;

/**
 * Runs the ANR monitor's check every second on its own thread.
 */
final class AnrWatchdog implements Runnable {
    static final long INTERVAL_MS = 1000L;
    private final AnrMonitor monitor;
    private final TimerThread timer = new TimerThread("insight-anr");
    private volatile boolean running = true;

    AnrWatchdog(AnrMonitor monitor) {
        this.monitor = monitor;
        timer.postDelayed(this, INTERVAL_MS);
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        monitor.checkNow();
        timer.postDelayed(this, INTERVAL_MS);
    }

    void stop() {
        running = false;
        timer.remove(this);
    }

    void resume() {
        if (!running) {
            running = true;
            timer.postDelayed(this, INTERVAL_MS);
        }
    }
}
