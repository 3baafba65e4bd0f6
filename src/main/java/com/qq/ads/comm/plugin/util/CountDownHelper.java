package com.qq.ads.comm.plugin.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread that can be paused and resumed: onTick gets the milliseconds left
 * every interval, onFinish runs once when none are left.
 */
public abstract class CountDownHelper {

    /** Hears a Timer's ticks and its end. */
    public interface Listener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /** A countdown that hands its ticks and its end to a listener. */
    public static class Timer extends CountDownHelper {
        private Listener listener;

        public Timer(long totalMillis, long intervalMillis) {
            super(totalMillis, intervalMillis);
        }

        public void setListener(Listener listener) {
            this.listener = listener;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (listener != null) {
                listener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long totalMillis;
    private final long intervalMillis;
    private long endTime;
    private long remaining;
    private boolean running;
    private boolean finished;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                finished = true;
                remaining = 0;
                onFinish();
                return;
            }
            onTick(left);
            handler.postDelayed(this, Math.min(intervalMillis, left));
        }
    };

    public CountDownHelper(long totalMillis, long intervalMillis) {
        this.totalMillis = totalMillis;
        this.intervalMillis = intervalMillis;
        this.remaining = totalMillis;
    }

    public long getInterval() {
        return intervalMillis;
    }

    /** The time left, as of the last pause while paused. */
    public synchronized long getRemaining() {
        return running ? Math.max(0, endTime - SystemClock.elapsedRealtime()) : remaining;
    }

    /** Sets the time left; a running countdown goes on from the new time. */
    public synchronized void setRemaining(long millis) {
        remaining = Math.max(0, millis);
        if (running) {
            endTime = SystemClock.elapsedRealtime() + remaining;
        }
    }

    /** Starts over from the full time. */
    public synchronized void start() {
        handler.removeCallbacks(tick);
        remaining = totalMillis;
        finished = false;
        run();
    }

    /** Stops the ticks and keeps the time left. */
    public synchronized void pause() {
        if (running) {
            running = false;
            handler.removeCallbacks(tick);
            remaining = Math.max(0, endTime - SystemClock.elapsedRealtime());
        }
    }

    /** Goes on with the time left at the last pause; does nothing once finished or cancelled. */
    public synchronized void resume() {
        if (!running && !finished) {
            run();
        }
    }

    public synchronized void cancel() {
        running = false;
        finished = true;
        handler.removeCallbacks(tick);
    }

    private void run() {
        running = true;
        endTime = SystemClock.elapsedRealtime() + remaining;
        handler.post(tick);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
