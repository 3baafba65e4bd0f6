/*
 * Tracks whether the app's UI is in front by registering activity lifecycle callbacks on the
 * Application handed to init. The callbacks record the hash of the activity most recently started
 * or resumed. A change of that hash from 0 to non-zero sets foregroundState to 1 and calls
 * onForeground on the listeners. Stopping the recorded activity resets the hash to 0, sets the
 * state to 0 and calls onBackground. isMainProcess seeds foregroundState from a process check only
 * while no lifecycle event has set it, and isAppForeground also requires that no pause is pending.
 */
package com.ss.android.socialbase.downloader.foreground;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ForegroundTracker {
    /**
     * Held weakly so the process-wide singleton does not keep a finished activity reachable.
     */
    private WeakReference<Activity> currentActivity;
    private AppStateCallback callback;
    private Application application;
    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and the JVM's
     * class-initialization rules make that creation thread-safe without locking.
     */
    private static final class InstanceHolder {
        private static final ForegroundTracker INSTANCE = new ForegroundTracker();
    }

    /**
     * Guarded by its own monitor; the notify methods iterate a snapshot instead, so listeners can
     * add or remove themselves from inside a callback.
     */
    private final List<Listener> listeners = new ArrayList();
    // -1 = not yet determined, 1 = foreground, 0 = background
    private volatile int foregroundState = -1;
    /**
     * Holds 0 when no activity is recorded, and only the change away from 0 fires a foreground
     * notification.
     */
    private int currentActivityHash = 0;
    /**
     * True between a pause and the next start, resume or stop; it is volatile so isAppForeground
     * on any thread sees the latest lifecycle write.
     */
    private volatile boolean paused = false;
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            ForegroundTracker.this.currentActivity = new WeakReference(activity);
            int oldId = ForegroundTracker.this.currentActivityHash;
            // A null activity keeps the previous hash rather than clearing it.
            ForegroundTracker.this.currentActivityHash = activity != null ? activity.hashCode() : oldId;
            ForegroundTracker.this.paused = false;
            // Moving from activity A to B starts B while A's hash is still recorded, so oldId is
            // non-zero and no second onForeground fires.
            if (oldId == 0) {
                ForegroundTracker.this.notifyForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            int oldId = ForegroundTracker.this.currentActivityHash;
            ForegroundTracker.this.paused = false;
            ForegroundTracker.this.currentActivityHash = activity != null ? activity.hashCode() : oldId;
            if (oldId == 0) {
                ForegroundTracker.this.notifyForeground();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ForegroundTracker.this.paused = true;
            // If a pause arrives before any start or resume recorded a hash, this activity is
            // adopted so its later stop can be matched.
            if (ForegroundTracker.this.currentActivityHash == 0 && activity != null) {
                ForegroundTracker.this.currentActivityHash = activity.hashCode();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Only stopping the recorded activity counts as going to background. In the A-to-B
            // case, A stops after B replaced the hash, so nothing is sent.
            if (activity != null && activity.hashCode() == ForegroundTracker.this.currentActivityHash) {
                ForegroundTracker.this.currentActivityHash = 0;
                ForegroundTracker.this.notifyBackground();
            }
            // The pause flag is cleared on every stop, matched or not.
            ForegroundTracker.this.paused = false;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private ForegroundTracker() {
    }

    public static ForegroundTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Only an Application context is accepted; any other Context is silently ignored. The
     * double-checked lock registers the callbacks at most once.
     */
    public void init(Context context) {
        if (this.application == null && (context instanceof Application)) {
            synchronized (this) {
                if (this.application == null) {
                    this.application = (Application) context;
                    this.application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
                }
            }
        }
    }

    public void setCallback(AppStateCallback callback) {
        this.callback = callback;
    }

    /**
     * Shares foregroundState with the notify methods. While the state is -1, it is computed once
     * from the process-name and importance check and cached; later lifecycle events overwrite it with 1 or 0.
     */
    public boolean isMainProcess() {
        int state = this.foregroundState;
        if (state == -1) {
            state = checkMainProcess() ? 1 : 0;
            this.foregroundState = state;
        }
        return state == 1;
    }

    /**
     * Example: state 1 with an activity paused but not yet stopped gives false, and after its
     * resume it gives true again.
     */
    public boolean isAppForeground() {
        return isMainProcess() && !this.paused;
    }

    /**
     * Null listeners are dropped, and a listener already present by equals is not added twice.
     */
    public void addListener(Listener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this.listeners) {
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    public void removeListener(Listener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Returns null rather than an empty array when there are no listeners, so the notify loops
     * skip work. The snapshot lets callbacks run outside the lock.
     */
    private Object[] copyListeners() {
        Object[] array;
        synchronized (this.listeners) {
            array = this.listeners.size() > 0 ? this.listeners.toArray() : null;
        }
        return array;
    }

    private void notifyForeground() {
        // The state is set before the callbacks run, so a listener calling isMainProcess already
        // sees the new value.
        this.foregroundState = 1;
        Object[] copy = copyListeners();
        if (copy != null) {
            for (Object l : copy) {
                ((Listener) l).onForeground();
            }
        }
    }

    private void notifyBackground() {
        int i = 0;
        // Written before notifying, for the same reason as in notifyForeground.
        this.foregroundState = 0;
        Object[] listeners = copyListeners();
        if (listeners != null) {
            int length = listeners.length;
            while (i < length) {
                Object l = listeners[i];
                ((Listener) l).onBackground();
                i++;
            }
        }
    }

    private boolean checkMainProcess() {
        try {
            // Before init stores an Application this returns false. isMainProcess then caches that
            // 0 until a lifecycle event overwrites it.
            Context context = this.application;
            if (context == null) {
                return false;
            }
            // The service is looked up by a name from decrypt_string and cast to ActivityManager;
            // a failed lookup or cast falls into the catch.
            ActivityManager activityManager = (ActivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{59959, 86, 84, 67, 94, 65, 94, 67, 78}));
            String processName = DownloadUtils.getProcessName(context);
            // Main process means the process name equals the package name; it must also have
            // foreground importance. Any throwable yields false.
            boolean isMain = TextUtils.equals(context.getPackageName(), processName);
            if (!isMain) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            // A null process list is treated as not in the foreground.
            if (processes == null) {
                return false;
            }
            // The first entry whose name matches this process decides the result.
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (TextUtils.equals(info.processName, processName)) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
            return false;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    /**
     * Declares no methods; the stored callback is never invoked here.
     */
    public interface AppStateCallback {
    }

    public interface Listener {
        void onBackground();
        void onForeground();
    }
}
