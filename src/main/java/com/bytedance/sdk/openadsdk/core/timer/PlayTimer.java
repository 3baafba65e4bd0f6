package com.bytedance.sdk.openadsdk.core.timer;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the seconds a reward page has played, one tick a second on the main thread while it runs.
 * The page's layout reads the same counter; each stop reports the time played for the ad.
 */
public class PlayTimer {
    private final AdModel adModel;
    private final AtomicInteger elapsed = new AtomicInteger();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsed.incrementAndGet();
            handler.postDelayed(this, 1000);
        }
    };

    public PlayTimer(AdModel adModel) {
        this.adModel = adModel;
    }

    /** With true the timer starts at once; a started timer keeps running either way. */
    public void setAutoStart(boolean autoStart) {
        if (autoStart) {
            start();
        }
    }

    /** Starts counting; a running timer goes on as it is. */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(tick);
        AdEventReporter.reportDuration(adModel, "reward_page", elapsed.get() * 1000L, null);
    }

    /** The time counted so far, in milliseconds (whole seconds). */
    public long getElapsedTime() {
        return elapsed.get() * 1000L;
    }

    public boolean isRunning() {
        return running;
    }

    /** Puts the count at the given seconds, as the video's own counter has them. */
    public void setElapsed(int seconds) {
        elapsed.set(seconds);
    }

    /** The counter itself, shared with the page's layout. */
    public AtomicInteger getCounter() {
        return elapsed;
    }
}
