package com.ralnevan.insight.runtime.collector;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.ralnevan.insight.anr.EventQueue;

import org.json.JSONArray;

/**
 * Follows the activity lifecycle: how many activities were started, when the app last went to the
 * foreground or background, and the recent lifecycle events.
 */
public final class ExtraData implements Application.ActivityLifecycleCallbacks {
    private static final ExtraData INSTANCE = new ExtraData();
    private int startedCount;
    private int visible;
    private long stateChangedAt = SystemClock.uptimeMillis();
    private long lastEventTime = -1;

    private ExtraData() {
    }

    public static ExtraData getInstance() {
        return INSTANCE;
    }

    public void register(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Activities started since the SDK began watching.
     */
    public static int getCount() {
        synchronized (INSTANCE) {
            return INSTANCE.startedCount;
        }
    }

    /**
     * Wall-clock time of the last lifecycle event, -1 before the first.
     */
    public static long getTime() {
        synchronized (INSTANCE) {
            return INSTANCE.lastEventTime;
        }
    }

    /**
     * How long, in ms, the app has been in its current foreground or background state.
     */
    public synchronized long getStateDuration() {
        return SystemClock.uptimeMillis() - stateChangedAt;
    }

    public JSONArray getLifecycleInfo() {
        return EventQueue.getInstance().getEvents();
    }

    private synchronized void record(Activity activity, String event, int visibleDelta) {
        lastEventTime = System.currentTimeMillis();
        boolean wasVisible = visible > 0;
        visible = Math.max(0, visible + visibleDelta);
        if (wasVisible != visible > 0) {
            stateChangedAt = SystemClock.uptimeMillis();
        }
        EventQueue.getInstance().add(activity.getClass().getName() + " " + event);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        record(activity, "onCreate", 0);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        synchronized (this) {
            startedCount++;
        }
        record(activity, "onStart", 1);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        record(activity, "onResume", 0);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        record(activity, "onPause", 0);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        record(activity, "onStop", -1);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        record(activity, "onDestroy", 0);
    }
}
