/*
 * Tracks activity lifecycles through the platform callbacks, keeping one insertion-ordered map per
 * task id from activity hash code to a numeric state: 1 created, 2 started, 3 resumed, 4 paused, 5
 * stopped and 6 destroyed during a configuration change. Each callback overwrites the activity's
 * state in its task's map, and a normal destroy removes the entry. When an activity is created,
 * the newest entry already in its task decides what happens. A leftover state-6 entry is dropped.
 * A state-5 entry makes the new activity's hash the top activity hash, which getTopActivityHash
 * returns until that activity is destroyed.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import com.common.decrypt_string;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityStateTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile ActivityStateTracker instance;
    /**
     * Zero means unset; only onActivityCreated sets it, and onActivityDestroyed resets it when
     * that same activity goes away.
     */
    private int topActivityHash;
    /**
     * Keyed by task id. The inner maps keep insertion order, and putting an existing key again
     * keeps its original position.
     */
    SparseArray<LinkedHashMap<Integer, Integer>> taskStates = new SparseArray<>();

    private ActivityStateTracker() {
    }

    /**
     * Creates and stores an empty map for a task not seen before, so callers never get null; no
     * task map is ever removed from taskStates.
     */
    private LinkedHashMap<Integer, Integer> getTaskStack(Activity activity) {
        LinkedHashMap<Integer, Integer> linkedHashMap = this.taskStates.get(activity.getTaskId());
        if (linkedHashMap == null) {
            linkedHashMap = new LinkedHashMap<>();
            this.taskStates.put(activity.getTaskId(), linkedHashMap);
        }
        return linkedHashMap;
    }

    private void recordState(Activity activity, int i) {
        // An activity already present only gets its value changed; a new activity is appended at
        // the end of its task's map.
        getTaskStack(activity).put(Integer.valueOf(activity.hashCode()), Integer.valueOf(i));
    }

    private void recordEvent(Activity activity, String str) {
    }

    public static ActivityStateTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityStateTracker.class) {
                if (instance == null) {
                    instance = new ActivityStateTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Walks to the last entry, which is the activity most recently added to the task, not the most
     * recently updated one; returns null for a task with no entries.
     */
    private Map.Entry<Integer, Integer> getTopEntry(Activity activity) {
        Iterator<Map.Entry<Integer, Integer>> it = getTaskStack(activity).entrySet().iterator();
        Map.Entry<Integer, Integer> entry = null;
        while (it.hasNext()) {
            entry = it.next();
        }
        return entry;
    }

    public int getTopActivityHash() {
        return this.topActivityHash;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Map.Entry<Integer, Integer> topEntry = getTopEntry(activity);
        if (topEntry != null) {
            // After a rotation, the old instance was left as state 6 and the recreated one has a
            // different hash, so the stale entry is removed before the new one is appended.
            if (topEntry.getValue().intValue() == 6) {
                getTaskStack(activity).remove(topEntry.getKey());
            } else if (topEntry.getValue().intValue() == 5) {
                this.topActivityHash = activity.hashCode();
            }
        }
        recordEvent(activity, decrypt_string.decrypt(new int[]{30426, 181, 180, 155, 185, 174, 179, 172, 179, 174, 163, 153, 168, 191, 187, 174, 191, 190}));
        // Recorded after the check so the check sees the previous newest entry rather than this
        // activity.
        recordState(activity, 1);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
        // Keeping the entry as state 6 lets the next creation in this task find and discard it;
        // any other destroy removes the entry at once.
        if (activity.isChangingConfigurations()) {
            recordState(activity, 6);
        } else {
            getTaskStack(activity).remove(Integer.valueOf(activity.hashCode()));
        }
        // Clears the top hash only when the destroyed activity is the one being tracked.
        if (activity.hashCode() == this.topActivityHash) {
            this.topActivityHash = 0;
        }
        recordEvent(activity, decrypt_string.decrypt(new int[]{30744, 119, 118, 89, 123, 108, 113, 110, 113, 108, 97, 92, 125, 107, 108, 106, 119, 97, 125, 124}));
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
        recordEvent(activity, decrypt_string.decrypt(new int[]{37822, 209, 208, 255, 221, 202, 215, 200, 215, 202, 199, 238, 223, 203, 205, 219, 218}));
        recordState(activity, 4);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
        recordEvent(activity, decrypt_string.decrypt(new int[]{23234, 173, 172, 131, 161, 182, 171, 180, 171, 182, 187, 144, 167, 177, 183, 175, 167, 166}));
        recordState(activity, 3);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        recordEvent(activity, decrypt_string.decrypt(new int[]{55199, 240, 241, 222, 252, 235, 246, 233, 246, 235, 230, 204, 235, 254, 237, 235, 250, 251}));
        recordState(activity, 2);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        recordEvent(activity, decrypt_string.decrypt(new int[]{27131, 148, 149, 186, 152, 143, 146, 141, 146, 143, 130, 168, 143, 148, 139, 139, 158, 159}));
        recordState(activity, 5);
    }
}
