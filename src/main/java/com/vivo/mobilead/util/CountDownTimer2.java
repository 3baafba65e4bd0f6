package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread that can be paused and resumed: it ticks every interval with the
 * time left and finishes when none is left.
 */
public class CountDownTimer2 {

    public interface CountDownTickListener {
        void onTick(long remaining);

        void onFinish();
    }

    private final long interval;
    private final CountDownTickListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remaining;
    private long endTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            remaining = Math.max(0, endTime - SystemClock.elapsedRealtime());
            if (remaining <= 0) {
                running = false;
                listener.onFinish();
                return;
            }
            listener.onTick(remaining);
            handler.postDelayed(this, Math.min(interval, remaining));
        }
    };

    public CountDownTimer2(long millisInFuture, long interval, CountDownTickListener listener) {
        this.remaining = millisInFuture;
        this.interval = interval;
        this.listener = listener;
    }

    /** Starts, or resumes after pause, with the time that was left. */
    public void start() {
        if (running || listener == null) return;
        running = true;
        endTime = SystemClock.elapsedRealtime() + remaining;
        handler.post(tick);
    }

    /** Stops ticking and keeps the time left for the next start. */
    public void pause() {
        if (!running) return;
        running = false;
        remaining = Math.max(0, endTime - SystemClock.elapsedRealtime());
        handler.removeCallbacks(tick);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public long getRemaining() {
        return running ? Math.max(0, endTime - SystemClock.elapsedRealtime()) : remaining;
    }
}
