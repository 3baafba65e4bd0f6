/*
 * Keeps one process-wide integer state and a list of listeners. setState stores a change and calls
 * every listener at once on the caller's thread. addListener instead replays states up to the
 * current one, posted to the UI thread. init registers the recorder for lifecycle callbacks and
 * seeds it with a snapshot. Until then, getActivity has nothing to return. The recorder's restore
 * also adds it as a listener.
 */
package com.vivo.unionsdk.state;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.state.activity.ResumedActivityRecorder;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityStateManager {
    /**
     * Starts at 1, the state notifyStates always replays first.
     */
    private int state = 1;
    private List<ActivityListener> listeners = new ArrayList();
    private ResumedActivityRecorder recorder = new ResumedActivityRecorder();

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * guarantees a single instance.
     */
    public static ActivityStateManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final ActivityStateManager instance = new ActivityStateManager();
    }

    private ActivityStateManager() {
    }

    public void init(Context context, SparseArray<ActivityInfo> snapshot) {
        this.recorder.register(context);
        this.recorder.restore(snapshot);
    }

    public void addListener(ActivityListener listener) {
        // A listener already in the list is not added twice, but notifyStates still runs, so
        // adding it again replays the states to it again.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
        notifyStates(listener);
    }

    public void removeListener(ActivityListener listener) {
        this.listeners.remove(listener);
    }

    // Replays every state up to the current one to a newly added listener on the UI thread.
    private void notifyStates(final ActivityListener listener) {
        // Captured now, so the replay reflects the state at add time even if setState runs before
        // the posted task. Example: 4 replays 1,2,3,4; 3 or 5 replays 1,2,3; 2 or 6 replays 1,2;
        // any other value, such as 7, replays only 1.
        final int currentState = this.state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                listener.onStateChanged(1);
                if (currentState == 2 || currentState == 6) {
                    listener.onStateChanged(2);
                }
                if (currentState == 3 || currentState == 5) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                }
                if (currentState == 4) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                    listener.onStateChanged(4);
                }
            }
        });
    }

    public void setState(int state) {
        int previousState = this.state;
        String TAG = decrypt_string.decrypt(new int[]{16867, 164, 130, 142, 134, 175, 138, 133, 134, 128, 154, 128, 143, 134, 174, 130, 141, 130, 132, 134, 145});
        // Setting the current state again calls no listener.
        if (previousState == state) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{31284, 81, 89, 93, 64, 20, 88, 93, 82, 81, 87, 77, 87, 88, 81, 20, 71, 85, 89, 81, 20, 81, 66, 81, 90, 64, 20, 9, 20}) + state);
            return;
        }
        this.state = state;
        LOG.d(TAG, decrypt_string.decrypt(new int[]{54360, 61, 53, 49, 44, 120, 52, 49, 62, 61, 59, 33, 59, 52, 61, 120, 61, 46, 61, 54, 44, 120, 101, 120}) + state);
        // Iterating a copy lets a listener remove itself during the callback, as
        // ResumedActivityRecorder does on state 2, without breaking the loop.
        Iterator<ActivityListener> it = new ArrayList(this.listeners).iterator();
        while (it.hasNext()) {
            it.next().onStateChanged(state);
        }
    }

    public int getState() {
        return this.state;
    }

    public Activity getActivity() {
        return this.recorder.getResumedActivity();
    }
}
