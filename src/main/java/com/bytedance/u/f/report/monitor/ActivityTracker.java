package com.bytedance.u.f.report.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Follows the activity lifecycle so a report can say what the user was looking at: the last
 * resumed activity, the last lifecycle events, and the activities still alive.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final int MAX_EVENTS = 20;
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private final Map<String, String> alive = new LinkedHashMap<>();
    private final List<String> events = new ArrayList<>();
    private String lastResumed;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    void register(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    private synchronized void record(Activity activity, String event) {
        String name = activity.getClass().getName();
        events.add(name + " " + event);
        if (events.size() > MAX_EVENTS) {
            events.remove(0);
        }
        if ("onDestroy".equals(event)) {
            alive.remove(name + "@" + System.identityHashCode(activity));
        } else {
            alive.put(name + "@" + System.identityHashCode(activity), event);
        }
    }

    public synchronized JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("last_resumed", lastResumed);
            json.put("events", new JSONArray(events));
        } catch (JSONException ignored) {
        }
        return json;
    }

    /**
     * The activities that are created and not yet destroyed, with their latest event.
     */
    public synchronized JSONArray runningTasksJson() {
        JSONArray tasks = new JSONArray();
        for (Map.Entry<String, String> entry : alive.entrySet()) {
            JSONObject item = new JSONObject();
            try {
                item.put("activity", entry.getKey());
                item.put("state", entry.getValue());
            } catch (JSONException ignored) {
            }
            tasks.put(item);
        }
        return tasks;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        record(activity, "onCreate");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        record(activity, "onStart");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (this) {
            lastResumed = activity.getClass().getName();
        }
        record(activity, "onResume");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        record(activity, "onPause");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        record(activity, "onStop");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        record(activity, "onDestroy");
    }
}
