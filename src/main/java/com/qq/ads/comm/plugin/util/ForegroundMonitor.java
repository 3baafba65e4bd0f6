/*
 * Tracks whether the app is in the foreground from activity lifecycle callbacks and notifies
 * registered VisibilityListeners on each change. It stores the hash of one activity. When an
 * activity starts or resumes while no hash is stored, it reports foreground, and when the activity
 * with the stored hash stops, it clears the hash and reports background. Listener callbacks run
 * inside ThreadUtil tasks, and a listener that returns true is removed. Lifecycle callbacks arrive
 * only after register is called with the Application; the instance is a lazily created singleton.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ForegroundMonitor {
    private Context context;
    /**
     * Stays UNKNOWN until a transition happens or isForeground queries the device state.
     */
    private volatile int state = AppState.UNKNOWN;
    /**
     * -1 until the first resumed activity that has an intent; after that, 0 if the intent had no
     * source bounds and 1 if it had.
     */
    private volatile int launchSource = -1;
    private volatile Activity currentActivity;
    private final List<VisibilityListener> listeners = new ArrayList<VisibilityListener>();
    /**
     * Set while a listener callback runs, so add and remove requests made during dispatch go
     * through ThreadUtil.post instead of execute.
     */
    private volatile boolean dispatching;
    /**
     * Hash of the activity currently treated as visible; 0 means none, which the start and resume
     * callbacks read as a return to the foreground.
     */
    private int activityHash;

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            log(decrypt_string.decrypt(new int[]{20392, 199, 198, 233, 203, 220, 193, 222, 193, 220, 209, 235, 218, 205, 201, 220, 205, 204}), activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            log(decrypt_string.decrypt(new int[]{10426, 213, 212, 251, 217, 206, 211, 204, 211, 206, 195, 254, 223, 201, 206, 200, 213, 195, 223, 222}), activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            log(decrypt_string.decrypt(new int[]{35017, 166, 167, 136, 170, 189, 160, 191, 160, 189, 176, 153, 168, 188, 186, 172, 173}), activity);
            // Pausing does not end the foreground. It only records a hash when none is stored,
            // which also means a later start will not report foreground again.
            if (activityHash == 0 && activity != null) {
                activityHash = activity.hashCode();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            log(decrypt_string.decrypt(new int[]{57760, 207, 206, 225, 195, 212, 201, 214, 201, 212, 217, 242, 197, 211, 213, 205, 197, 196}), activity);
            currentActivity = activity;
            // The previous value is read before it is overwritten, so moving from no activity (0)
            // to one fires onForeground.
            int cur = activityHash;
            if (activity != null) {
                activityHash = activity.hashCode();
            }

            if (cur == 0) {
                onForeground();
            }

            // Recorded once, for the first resumed activity that has an intent.
            if (launchSource < 0
                    && currentActivity != null
                    && currentActivity.getIntent() != null) {
                launchSource = currentActivity.getIntent().getSourceBounds() == null ? 0 : 1;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            log(decrypt_string.decrypt(new int[]{8358, 201, 200, 231, 197, 210, 207, 208, 207, 210, 223, 245, 210, 199, 212, 210, 195, 194}), activity);
            int cur = activityHash;
            // A null activity keeps the old hash.
            activityHash = activity != null ? activity.hashCode() : cur;
            if (cur == 0) {
                onForeground();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            log(decrypt_string.decrypt(new int[]{34767, 160, 161, 142, 172, 187, 166, 185, 166, 187, 182, 156, 187, 160, 191, 191, 170, 171}), activity);

            // Only the activity matching the stored hash triggers background. If A starts, then B
            // starts (hash now B), then A stops, nothing happens; when B then stops, background is
            // reported.
            if (currentActivity == activity) {
                currentActivity = null;
            }

            if (activity != null && activity.hashCode() == activityHash) {
                activityHash = 0;
                onBackground();
            }
        }
    };

    private void log(String msg, Activity activity) {
    }

    private ForegroundMonitor() {

    }

    public static ForegroundMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ForegroundMonitor INSTANCE = new ForegroundMonitor();
    }

    private void onBackground() {
        // State changes at once on the calling thread, while listeners are notified later inside a
        // ThreadUtil task.
        state = AppState.BACKGROUND;
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Iterator<VisibilityListener> itor = listeners.iterator();
                while (itor.hasNext()) {
                    VisibilityListener vl = itor.next();
                    dispatching = true;
                    // Returning true from the callback unsubscribes the listener; it is removed
                    // through the iterator so the loop can continue.
                    if (vl.onBackground()) {
                        itor.remove();
                    }
                    dispatching = false;
                }
            }
        });
    }

    private void onForeground() {
        state = AppState.FOREGROUND;
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Iterator<VisibilityListener> itor = listeners.iterator();
                while (itor.hasNext()) {
                    VisibilityListener vl = itor.next();
                    dispatching = true;
                    // Same one-shot rule as in onBackground: a true return removes the listener.
                    if (vl.onForeground()) {
                        itor.remove();
                    }
                    dispatching = false;
                }
            }
        });
    }

    static class AppState {
        /**
         * Plain ints compared with ==; these are the only values stored in state.
         */
        static int UNKNOWN = -1;
        static int BACKGROUND = 0;
        static int FOREGROUND = 1;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Callbacks are registered only when given an Application; any other Context is kept only for
     * DeviceStateUtil queries.
     */
    public void register(Context context) {
        this.context = context;
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public void addListener(final VisibilityListener listener) {
        if (listener == null) {
            return;
        }

        Runnable r = new Runnable() {
            @Override
            public void run() {
                // A listener already in the list is not added twice.
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        };
        if (dispatching) {
            ThreadUtil.post(r);
        } else {
            ThreadUtil.execute(r);
        }
    }

    public boolean addExpiringListener(final ExpiringListener listener) {
        // Refused when neither the tracked state nor DeviceStateUtil reports foreground; false is
        // returned and nothing is added.
        if (!isForeground()
                && !DeviceStateUtil.isAppForeground(context)) {
            return false;
        }

        addListener(listener);
        // Lifetime in milliseconds from plugin settings, 2000 by default.
        long expireTime = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{42200, 187, 185, 186, 172}), 2000);
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    // onExpired runs only if the listener is still registered, so a listener
                    // already removed by returning true or by removeListener gets no expiry call.
                    if (listeners.remove(listener)) {
                        listener.onExpired();
                    }
                }
            }
        }, expireTime);

        return true;
    }

    public void removeListener(final VisibilityListener listener) {
        if (listener == null) {
            return;
        }

        Runnable r = new Runnable() {
            @Override
            public void run() {
                listeners.remove(listener);
            }
        };
        if (dispatching) {
            ThreadUtil.post(r);
        } else {
            ThreadUtil.execute(r);
        }
    }

    public boolean isForeground() {
        // A query made before any lifecycle change asks DeviceStateUtil and caches the answer in
        // state.
        if (state == AppState.UNKNOWN) {
            state = DeviceStateUtil.isAppForeground(context) ? AppState.FOREGROUND : AppState.BACKGROUND;
        }

        return state == AppState.FOREGROUND;
    }

    public interface VisibilityListener {
        boolean onForeground();

        boolean onBackground();
    }

    public interface ExpiringListener extends VisibilityListener {
        void onExpired();
    }
}
