package com.efs.sdk.base.core.stat;

import android.os.Build;
import android.os.Handler;

import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.concurrent.WorkerThreads;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The reporter's view of itself: upload results and flow-limit hits are counted into statistics,
 * which are flushed as stat logs a minute after the first one of a batch.
 */
public final class MonitorCenter {
    static final long FLUSH_DELAY_MS = 60_000L;

    public static final class Holder {
        private static final MonitorCenter INSTANCE = new MonitorCenter();

        public static MonitorCenter getInstance() {
            return INSTANCE;
        }
    }

    public static final class Settings {
        public String tag = "efs_monitor";
    }

    public static final class Stats {
        public final AtomicInteger uploadSuccessCount = new AtomicInteger();
    }

    public volatile ControllerCenter sender;
    public final Settings settings = new Settings();
    public final Stats stats = new Stats();
    private final StatSender statSender = new StatSender();
    private final Handler handler = new Handler(WorkerThreads.handlerThread.getLooper());
    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            statSender.flush();
        }
    };

    private MonitorCenter() {
    }

    public void attach(ControllerCenter controllerCenter) {
        sender = controllerCenter;
        statSender.controller = controllerCenter;
    }

    public void reportHttpResult(String httpCode, String bizCode, String url) {
        add("http", httpCode, bizCode == null ? "" : bizCode);
    }

    public void reportLimitHit(int configVersion, String limitKey) {
        add("flow_limit", limitKey, String.valueOf(configVersion));
    }

    public void reportLimitExceeded(int configVersion) {
        add("flow_limit", "exceeded", String.valueOf(configVersion));
    }

    private void add(String event, String name, String param) {
        statSender.addStat(settings.tag, event + ":" + name, param);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !handler.hasCallbacks(flushTask)) {
            handler.postDelayed(flushTask, FLUSH_DELAY_MS);
        }
    }

    /**
     * Sends what is counted now instead of waiting for the delay.
     */
    public void flush() {
        handler.removeCallbacks(flushTask);
        statSender.flush();
    }
}
