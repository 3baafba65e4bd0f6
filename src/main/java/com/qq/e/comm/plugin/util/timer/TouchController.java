package com.qq.e.comm.plugin.util.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.callback.biz.LifecycleCallback;
import com.qq.e.comm.plugin.registry.ComponentCallback;
import com.qq.e.comm.plugin.registry.ComponentEvent;
import com.qq.e.comm.plugin.registry.ComponentRegistry;

/**
 * Times how long an ad's page has been in front: ticks its listener every second with the
 * milliseconds run so far, stops while the session's activity is paused and goes on when it
 * resumes, and ends at the listener's timeout or on release.
 */
public class TouchController {
    private static final long INTERVAL = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ComponentEvent<LifecycleCallback.State> lifecycleEvent;
    private TimerListener listener;
    private ComponentCallback<LifecycleCallback.State> lifecycleCallback;
    private long elapsed;
    private long resumedAt;
    private boolean started;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long time = currentTime();
            if (time >= listener.getTimeout()) {
                listener.onTick(listener.getTimeout());
                pause();
                return;
            }
            listener.onTick(time);
            handler.postDelayed(this, INTERVAL);
        }
    };

    public TouchController(AdInfo adInfo) {
        lifecycleEvent = ComponentRegistry.getInstance(adInfo.getSessionId(), LifecycleCallback.class)
                .lifecycleEvent();
    }

    /**
     * Starts the timer at once when startNow is set, else at the activity's first resume; from
     * then on it follows the activity's pauses and resumes.
     */
    public void attach(TimerListener listener, boolean startNow) {
        this.listener = listener;
        lifecycleCallback = new ComponentCallback<LifecycleCallback.State>(null) {
            @Override
            public void onResult(LifecycleCallback.State state) {
                if (state == LifecycleCallback.State.RESUMED) {
                    resume();
                } else {
                    pause();
                }
            }
        };
        lifecycleEvent.subscribe(lifecycleCallback);
        if (startNow) {
            resume();
        }
    }

    private long currentTime() {
        return running ? elapsed + SystemClock.elapsedRealtime() - resumedAt : elapsed;
    }

    private void resume() {
        if (listener == null || running || currentTime() >= listener.getTimeout()) {
            return;
        }
        if (!started) {
            started = true;
            listener.onStart(listener.getTimeout());
        }
        resumedAt = SystemClock.elapsedRealtime();
        running = true;
        handler.postDelayed(tick, INTERVAL);
    }

    private void pause() {
        if (!running) {
            return;
        }
        elapsed = currentTime();
        running = false;
        handler.removeCallbacks(tick);
    }

    public void release() {
        pause();
        if (lifecycleCallback != null) {
            lifecycleEvent.unregister(lifecycleCallback);
        }
        listener = null;
    }
}
