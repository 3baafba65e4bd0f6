/*
 * Tracks activity lifecycle callbacks to keep a shared map of per-activity states and derive
 * whether the app is in the foreground. Started and resumed events record state 1, while created,
 * paused and stopped events record state 2. Each of these events also sets the custom tag. When
 * auto-detect is on, each event updates CrashStateManager's map under its lock and then recomputes
 * the state. Foreground changes, and the map becoming empty, are reported to CrashStateManager
 * only when they differ from the last reported value.
 */
package com.uc.crashsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.common.decrypt_string;
import com.uc.crashsdk.net.CrashLog;

import java.util.Iterator;
import java.util.Map;

final class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    /**
     * Last reported foreground flag; it starts false, so the first computed true is reported.
     */
    private boolean foreground = false;
    /**
     * Starts false, so the first time the map is seen empty, onStopped fires.
     */
    private boolean noActivities = false;

    ActivityLifecycleMonitor() {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // A created activity counts as not visible (2), so it cannot make the app foreground until
        // it is started.
        recordActivityState(activity, 2);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        recordActivityState(activity, 1);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        recordActivityState(activity, 1);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        recordActivityState(activity, 2);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        recordActivityState(activity, 2);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        // Destroy removes the entry instead of recording a state, so the map holds only
        // undestroyed activities, and passing 2 makes the result depend on the remaining entries.
        if (CrashSdkConfig.isAutoDetectLifeCycle()) {
            CrashStateManager.scheduleLaunchIntent();
            synchronized (CrashStateManager.activityStates) {
                CrashStateManager.activityStates.remove(activity);
                refreshState(2);
            }
        }
    }

    private void recordActivityState(Activity activity, int state) {
        if (1 == state) {
            // The tag becomes the activity's short component name, such as "pkg/.MainActivity".
            CrashStateManager.customTag = activity.getComponentName().flattenToShortString();
        } else {
            CrashStateManager.customTag = decrypt_string.decrypt(new int[]{16643});
        }
        CrashStateManager.applyCustomTag();
        if (CrashSdkConfig.isAutoDetectLifeCycle()) {
            CrashStateManager.scheduleLaunchIntent();
            // The map is locked here and in onActivityDestroyed, so the put and the scan in
            // refreshState see one consistent map.
            synchronized (CrashStateManager.activityStates) {
                CrashStateManager.activityStates.put(activity, Integer.valueOf(state));
                refreshState(state);
            }
        }
    }

    private void refreshState(int state) {
        // When disabled, the method returns before updating either flag, so the next enabled call
        // compares against older values.
        if (CrashDispatcher.isStateUpdateDisabled()) {
            CrashLog.info(decrypt_string.decrypt(new int[]{10994, 145, 128, 147, 129, 154, 129, 150, 153}),
                    decrypt_string.decrypt(new int[]{45554, 169, 190, 155, 148, 151, 177, 139, 145, 158, 151, 175, 210,
                    155, 149, 156, 157, 128, 151, 210, 129, 134, 147, 134, 151, 210, 145, 154, 147, 156, 149, 151, 210,
                    133, 154, 155, 158, 151, 210, 145, 128, 147, 129, 154, 155, 156, 149}));
            return;
        }
        boolean inForeground = true;
        boolean framework = 1 == state;
        // In foreground if this activity is started or any tracked activity still is
        if (!framework) {
            Iterator<Map.Entry<Activity, Integer>> it = CrashStateManager.activityStates.entrySet().iterator();
            inForeground = framework;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Integer num = it.next().getValue();
                // The scan stops at the first started entry: with {A:2, B:1} the app is
                // foreground, and with {A:2} it is not.
                if (num != null && 1 == num.intValue()) {
                    inForeground = true;
                    break;
                }
            }
        } else {
            inForeground = framework;
        }
        if (this.foreground != inForeground) {
            CrashStateManager.onForegroundChanged(inForeground);
            this.foreground = inForeground;
        }
        boolean empty = CrashStateManager.activityStates.isEmpty();
        if (this.noActivities != empty) {
            // Only the change to empty triggers a callback; becoming non-empty just updates the
            // flag.
            if (empty) {
                CrashStateManager.onStopped();
            }
            this.noActivities = empty;
        }
    }
}
