/*
 * Tracks the app's activity lifecycle to tell when it moves between foreground and background,
 * remembers the most recently resumed activity, and passes each callback on to registered
 * listeners. onActivityStarted and onActivityStopped keep a list of started activities; when a
 * stop empties that list the app counts as backgrounded, and the next start fires the foreground
 * callbacks. Resumed activities are tracked by hash code, and onActivityDestroyed runs and then
 * drops any tasks registered through addOnDestroyTask for that hash. Session timing lives in
 * static fields: the first resume records a start time, and a stop reports the session on a
 * background task and clears firstResumed so the next resume starts timing again.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.adexpress.ExpressWebListener;
import com.bytedance.sdk.component.config.ConfigLoader;
import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AdTimeStats;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.MainHandlerHolder;
import com.bytedance.sdk.openadsdk.core.SessionUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bytedance.sdk.openadsdk.stats.battery.BatteryLogger;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Starts false, becomes true only when onActivityStopped empties startedActivities, and goes
     * back to false when onActivityStarted adds a new entry.
     */
    private final AtomicBoolean isInBackground = new AtomicBoolean(false);
    /**
     * Hash codes of activities from onActivityResumed until onActivityDestroyed; pause does not
     * remove them, so isActivityResumed stays true for a paused activity until it is destroyed.
     */
    private final HashSet<Integer> resumedActivityHashes = new HashSet<>();

    /**
     * Held weakly so that registering a listener does not keep it alive; entries whose referent
     * has been collected are skipped in onActivityDestroyed but stay in the list.
     */
    private volatile CopyOnWriteArrayList<WeakReference<ExpressWebListener>> renderListeners = new CopyOnWriteArrayList<>();
    /**
     * Weak so the tracker never keeps an activity alive; it is replaced on each resume and set to
     * null when that same activity is destroyed.
     */
    private volatile WeakReference<Activity> currentActivity;
    private volatile ActivityStateListener stateListener;
    /**
     * A single slot set by setForegroundListener; dispatchForeground calls it before the listeners
     * in foregroundListeners.
     */
    private volatile ForegroundListener foregroundListener;
    private volatile CopyOnWriteArrayList<ForegroundListener> foregroundListeners = new CopyOnWriteArrayList<>();

    /**
     * Entries are compared by the activity's toString value, so a repeated start of the same
     * activity adds nothing and a matching stop removes it.
     */
    private final ArrayList<String> startedActivities = new ArrayList<>();
    /**
     * Tasks to run when an activity with the given hash code is destroyed; addOnDestroyTask and
     * onActivityDestroyed both synchronize on this map.
     */
    private SparseArray<Set<Runnable>> pendingRunnables = new SparseArray<>();

    /**
     * Milliseconds from System.currentTimeMillis; reportBackgroundTime divides both values by 1000
     * before reporting them.
     */
    public static long foregroundStartTime;
    public static long backgroundTime;
    /**
     * Gate for foregroundStartTime: set by the first resume, cleared by the reporting task so the
     * next resume starts a new session.
     */
    public static boolean firstResumed;

    /**
     * Returns null before any resume and after the current activity has been destroyed.
     */
    public WeakReference<Activity> getCurrentActivityRef() {
        return currentActivity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // No-op
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (stateListener != null) {
            stateListener.onCreated();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Checked before the flag is cleared below, so after all activities have stopped the next
        // start fires onForeground exactly once and then marks the app foreground again.
        if (isInBackground.get()) {
            dispatchForeground(true);
        }

        if (!startedActivities.contains(activity.toString())) {
            startedActivities.add(activity.toString());
            isInBackground.set(false);
            BatteryLogger.onForeground();
        }

        // Runs on every start, not only the first one.
        reportLaunchEvent();
        if (stateListener != null) {
            stateListener.onStarted();
        }

        DisplayUtils.checkNotchAsync(activity);
    }

    /**
     * The whole loop sits in one try, so an exception from any listener stops the remaining
     * listeners for this dispatch and is ignored.
     */
    private void dispatchForeground(boolean isForeground) {
        try {
            if (isForeground) {
                if (foregroundListener != null) {
                    foregroundListener.onForeground();
                }
                for (ForegroundListener listener : foregroundListeners) {
                    if (listener != null) {
                        listener.onForeground();
                    }
                }
            } else {
                if (foregroundListener != null) {
                    foregroundListener.onBackground();
                }
                for (ForegroundListener listener : foregroundListeners) {
                    if (listener != null) {
                        listener.onBackground();
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != null) {
            resumedActivityHashes.add(activity.hashCode());
        }

        if (stateListener != null) {
            stateListener.onResumed();
        }

        // The config index is parsed from a decoded string, and ConfigLoader is refreshed on every
        // resume.
        String numberText = decrypt_string.decrypt(new int[]{33860, 117, 119, 115, 117});
        ConfigLoader.refreshByIndex(AppContext.getContext(), Integer.parseInt(numberText));

        // Only the first resume after firstResumed is cleared records the start time; later
        // resumes keep it, so a session spans activity switches until a stop reports it.
        if (!firstResumed) {
            foregroundStartTime = System.currentTimeMillis();
            firstResumed = true;
        }

        SessionUtils.refresh();
        currentActivity = new WeakReference<>(activity);

        // When tracking is disabled neither the start record nor the intent handling runs.
        if (!AdSdkManager.getInstance().isTrackingDisabled()) {
            if (activity != null && activity.getComponentName() != null) {
                ActionStats.getInstance().recordStart(activity.getComponentName().getClassName());
            }

            if (activity != null && activity.getIntent() != null) {
                LaunchTracker.getInstance().handleIntent(activity.getIntent());
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (stateListener != null) {
            stateListener.onPaused();
        }

        // Counterpart of recordStart in onActivityResumed, under the same tracking check.
        if (!AdSdkManager.getInstance().isTrackingDisabled() && activity != null && activity.getComponentName() != null) {
            ActionStats.getInstance().recordEnd(activity.getComponentName().getClassName());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only the removal that empties the list marks the background state, logs the battery
        // event and notifies listeners, in that order.
        if (startedActivities.contains(activity.toString())) {
            startedActivities.remove(activity.toString());
            if (startedActivities.size() == 0) {
                isInBackground.set(true);
                BatteryLogger.onBackground();
                dispatchForeground(false);
            }
        }

        if (stateListener != null) {
            stateListener.onStopped();
        }

        // Called on every stop, not only on the one that empties the list.
        reportBackgroundTime();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity != null) {
            resumedActivityHashes.remove(activity.hashCode());
        }

        if (stateListener != null) {
            stateListener.onDestroyed();
        }

        // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners may remove themselves
        // during the callback; each call catches its own Throwable so one failure does not skip
        // the others.
        if (renderListeners != null && renderListeners.size() > 0) {
            for (WeakReference<ExpressWebListener> ref : renderListeners) {
                if (ref != null && ref.get() != null) {
                    try {
                        ref.get().onActivityDestroyed(activity);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }

        // Compared by identity, so destroying a different activity leaves the current one in
        // place.
        if (currentActivity != null && currentActivity.get() == activity) {
            currentActivity = null;
        }

        if (activity != null) {
            int hashCode = activity.hashCode();
            // Tasks run on the calling thread while the lock is held, and the set is then removed
            // so each registered task runs at most once.
            synchronized (pendingRunnables) {
                Set<Runnable> runnables = pendingRunnables.get(hashCode);
                if (runnables != null) {
                    for (Runnable r : runnables) {
                        if (r != null) {
                            r.run();
                        }
                    }
                    pendingRunnables.remove(hashCode);
                }
            }
        }
    }

    public boolean isAppForeground() {
        return checkForeground();
    }

    /** Whether the last of the app's activities has stopped, as the lifecycle callbacks saw it. */
    public boolean isInBackground() {
        return isInBackground.get();
    }

    /**
     * Returns defaultValue when there is no current activity, when it has been collected, or when
     * it has no window; otherwise it reports the decor view's window focus.
     */
    public boolean isWindowFocused(boolean defaultValue) {
        if (currentActivity == null) {
            return defaultValue;
        }

        Activity activity = currentActivity.get();
        if (activity == null) {
            return defaultValue;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return defaultValue;
        }

        View decorView = window.getDecorView();
        return decorView.hasWindowFocus();
    }

    /**
     * The bridge answer wins when the call succeeds; if it throws, or returns null so that
     * unboxing throws NullPointerException, the result comes from the lifecycle flag.
     */
    private boolean checkForeground() {
        Bridge bridge = AdSdkManager.getInstance().getBridge();
        if (bridge != null) {
            try {
                return bridge.call(2, null, Boolean.class);
            } catch (Exception e) {
                // ignore
            }
        }

        return isInBackground.get();
    }

    /**
     * A null activity is never treated as resumed.
     */
    public boolean isActivityResumed(Activity activity) {
        if (activity == null) {
            return false;
        }
        return resumedActivityHashes.contains(activity.hashCode());
    }

    private void reportBackgroundTime() {
        if (AdSdkManager.getInstance().isTrackingDisabled()) {
            return;
        }

        // The session report is only queued when isAppForeground returns true at the time of the
        // stop.
        if (isAppForeground()) {
            AsyncTask2 task = new AsyncTask2(decrypt_string.decrypt(new int[]{
                    58651, 105, 126, 107, 116, 105, 111, 72, 127, 112, 78, 104, 126, 79, 114, 118, 126
            })) {
                @Override
                public void run() {
                    // Clearing the gate lets the next onActivityResumed record a new
                    // foregroundStartTime.
                    firstResumed = false;
                    backgroundTime = System.currentTimeMillis();

                    // Sends 1 when sessionFlag is false and 0 when it is true; the flag is then
                    // reset to false, so later reports send 1 unless something sets it again.
                    int isForegroundLong = !MainHandlerHolder.sessionFlag.get() ? 1 : 0;
                    // Integer division truncates, for example 12345678 ms becomes 12345 s.
                    long startTimeSec = foregroundStartTime / 1000;
                    long bgTimeSec = backgroundTime / 1000;
                    EventReporter2.getInstance().reportSession(startTimeSec, bgTimeSec, isForegroundLong);
                    MainHandlerHolder.sessionFlag.set(false);
                }
            };
            TaskExecutor.submit(task);
        }
    }

    private void reportLaunchEvent() {
        if (AdSdkManager.getInstance().isTrackingDisabled()) {
            return;
        }

        AsyncTask2 task = new AsyncTask2(decrypt_string.decrypt(new int[]{
                31647, 234, 239, 243, 240, 254, 251, 192, 251, 239, 243
        })) {
            @Override
            public void run() {
                SharedPrefs prefs = AdTimeStats.getStore();
                String timeKey = decrypt_string.decrypt(new int[]{
                        55271, 148, 134, 145, 130, 184, 131, 151, 139, 184,
                        148, 146, 132, 132, 130, 148, 148, 184, 147, 142, 138, 130
                });
                // A missing key yields 0, and the task then stops without reporting.
                long lastLaunchTime = prefs.getLong(timeKey, 0L);
                if (lastLaunchTime <= 0L) {
                    return;
                }

                long now = System.currentTimeMillis();
                // 86400000 ms is 24 hours; for example, a stored time 5000 ms before now gives
                // diff 5000, which passes, while a stored time in the future gives a negative diff
                // and is ignored.
                long diff = now - lastLaunchTime;
                // only within one day of the stored time
                if (diff < 86400000L && diff > 0L) {
                    String firstKey = decrypt_string.decrypt(new int[]{
                            14848, 115, 97, 118, 101, 95, 100, 112, 108, 95,
                            115, 117, 99, 99, 101, 115, 115, 95, 97, 100,
                            95, 116, 97, 103
                    });
                    String defaultVal = decrypt_string.decrypt(new int[]{43594});
                    String firstValue = prefs.getString(firstKey, defaultVal);

                    String secondKey = decrypt_string.decrypt(new int[]{
                            23722, 217, 203, 220, 207, 245, 206, 218, 198, 245,
                            217, 223, 201, 201, 207, 217, 217, 245, 199, 203, 222, 207,
                            216, 195, 203, 198, 199, 207, 222, 203
                    });
                    String secondValue = prefs.getString(secondKey, defaultVal);

                    // Reports only when both stored values are non-empty.
                    if (!TextUtils.isEmpty(firstValue) && !TextUtils.isEmpty(secondValue)) {
                        AdEventReporter.report(diff, firstValue, secondValue);
                    }
                }
            }
        };
        ThreadUtils2.post(task);
    }

    public void setStateListener(ActivityStateListener listener) {
        stateListener = listener;
    }

    /**
     * Duplicates are not checked, so a listener added twice gets two onActivityDestroyed calls.
     */
    public void addRenderListener(ExpressWebListener listener) {
        WeakReference<ExpressWebListener> ref = new WeakReference<>(listener);
        renderListeners.add(ref);
    }

    public boolean removeRenderListener(ExpressWebListener listener) {
        // references compare by identity, so look up the one holding the listener
        for (WeakReference<ExpressWebListener> ref : renderListeners) {
            if (ref != null && ref.get() == listener) {
                // Removes only the first matching reference; remove matches it by identity because
                // WeakReference does not override equals.
                return renderListeners.remove(ref);
            }
        }
        return false;
    }

    /**
     * Unlike setForegroundListener, which replaces one slot, this appends to a list and skips
     * listeners that are already present.
     */
    public void addForegroundListener(ForegroundListener listener) {
        if (!foregroundListeners.contains(listener)) {
            foregroundListeners.add(listener);
        }
    }

    public void setForegroundListener(ForegroundListener listener) {
        foregroundListener = listener;
    }

    public void clearStateListener() {
        if (stateListener != null) {
            stateListener = null;
        }
    }

    /**
     * Returns false for a null activity, or when the same Runnable is already registered for that
     * hash code; tasks for an activity that is never destroyed stay in the map.
     */
    public boolean addOnDestroyTask(Activity activity, Runnable task) {
        if (activity == null) {
            return false;
        }

        int hashCode = activity.hashCode();
        synchronized (pendingRunnables) {
            Set<Runnable> runnables = pendingRunnables.get(hashCode);
            if (runnables == null) {
                runnables = new HashSet<>();
                pendingRunnables.put(hashCode, runnables);
            }
            return runnables.add(task);
        }
    }

    public void clearActivityCache() {
        ActionStats.getInstance().clear();
    }

    /**
     * Each method is called from the matching lifecycle callback, for every activity in the app.
     */
    public interface ActivityStateListener {
        void onStopped();

        void onStarted();

        void onCreated();

        void onDestroyed();

        void onResumed();

        void onPaused();
    }

    /**
     * onForeground fires when an activity starts after all activities have stopped; onBackground
     * fires when the last started activity stops.
     */
    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }
}
