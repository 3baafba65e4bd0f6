/*
 * Tracks the app's activities through Application lifecycle callbacks. Each activity is keyed by
 * its hashCode to an ActivityInfo holding its latest lifecycle code. Subclasses override
 * updateActivity and call super to keep the map current.
 */
package com.vivo.unionsdk.state.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class ActivityRecorder {
    protected SparseArray<ActivityInfo> activities = new SparseArray<>();
    /**
     * Codes passed on: created 1, started 2, resumed 3, paused 4, stopped 5, destroyed 6. Saving
     * instance state is ignored.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityRecorder.this.updateActivity(activity, 1);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            ActivityRecorder.this.updateActivity(activity, 2);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ActivityRecorder.this.updateActivity(activity, 3);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ActivityRecorder.this.updateActivity(activity, 4);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            ActivityRecorder.this.updateActivity(activity, 5);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityRecorder.this.updateActivity(activity, 6);
        }
    };

    /**
     * Callbacks go to the application context, so every activity of the app is reported, not just
     * the one passed in.
     */
    public void register(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    public void unregister(Context context) {
        ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    protected void updateActivity(Activity activity, int state) {
        int key = activity.hashCode();
        LOG.d(decrypt_string.decrypt(new int[]{6092, 141, 175, 184, 165, 186, 165, 184, 181, 142, 173, 191, 169, 158, 169, 175, 163, 190, 168, 169, 190}), decrypt_string.decrypt(new int[]{17415, 117, 98, 100, 104, 117, 99, 39, 102, 100, 115, 110, 113, 110, 115, 126, 39}) + key + decrypt_string.decrypt(new int[]{44685, 161, 173}) + state);
        // Destroying removes the entry, so the map holds only activities not yet destroyed.
        if (state == 6) {
            this.activities.remove(key);
        } else if (this.activities.get(key) != null) {
            this.activities.get(key).mState = state;
        } else {
            this.activities.put(key, new ActivityInfo(activity, state));
        }
    }

    /**
     * Returns the live map rather than a copy, so callers see later updates and share it with
     * subclasses.
     */
    public SparseArray<ActivityInfo> getActivities() {
        return this.activities;
    }
}
