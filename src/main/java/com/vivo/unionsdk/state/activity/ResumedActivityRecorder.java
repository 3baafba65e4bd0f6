/*
 * Extends the recorder to remember the last resumed activity. It is stored as the main key when
 * ActivityChecker accepts its class name, otherwise as the secondary key, and getResumedActivity
 * prefers the main one. Lifecycle events become manager states: 3 for the first activity, 4 when a
 * main activity resumes, 5 and 7 when the main activity pauses or stops, 6 when the map empties.
 * As a listener it reacts once to state 2, then removes itself.
 */
package com.vivo.unionsdk.state.activity;

import android.app.Activity;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.vivo.unionsdk.ActivityChecker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.state.ActivityListener;
import com.vivo.unionsdk.state.ActivityStateManager;
import com.vivo.unionsdk.utils.LOG;

public class ResumedActivityRecorder extends ActivityRecorder implements ActivityListener {
    /**
     * Both keys start at 0 and are never cleared, so after the main activity is destroyed mainKey
     * still holds its old hash.
     */
    private int mainKey;
    private int secondaryKey;

    public void restore(SparseArray<ActivityInfo> activities) {
        // Only snapshot entries not already recorded are copied, so live callbacks win. A copied
        // entry in state 3 becomes the main key without the ActivityChecker test.
        for (int i = 0; i < activities.size(); i++) {
            int key = activities.keyAt(i);
            LOG.d(decrypt_string.decrypt(new int[]{45777, 144, 178, 165, 184, 167, 184, 165, 168, 130, 165, 176, 165, 180, 131, 180, 178, 190, 163, 181, 180, 163}), decrypt_string.decrypt(new int[]{45104, 66, 85, 83, 95, 66, 84, 16, 64, 66, 85, 70, 16, 81, 83, 68, 89, 70, 89, 68, 73, 16}) + key);
            if (this.activities.get(key) == null) {
                this.activities.put(key, activities.valueAt(i));
                if (activities.valueAt(i).mState == 3) {
                    this.mainKey = key;
                }
            }
        }
        // Adding the listener replays the manager's states. If the state is beyond 1 or 7,
        // onStateChanged(2) later reaches this object on the UI thread.
        ActivityStateManager.getInstance().addListener(this);
    }

    public Activity getResumedActivity() {
        ActivityInfo info = this.activities.get(this.mainKey);
        LOG.d(decrypt_string.decrypt(new int[]{39977, 104, 74, 93, 64, 95, 64, 93, 80, 122, 93, 72, 93, 76, 123, 76, 74, 70, 91, 77, 76, 91}), decrypt_string.decrypt(new int[]{36193, 10, 4, 24, 92}) + this.mainKey + decrypt_string.decrypt(new int[]{30459, 215, 219, 154, 152, 143, 146, 141, 146, 143, 130, 198}) + info);
        // Falls back to the secondary activity only when the main entry is missing. A paused or
        // stopped main activity is still returned.
        if (info != null) {
            return info.mActivity;
        }
        ActivityInfo secondaryInfo = this.activities.get(this.secondaryKey);
        if (secondaryInfo != null) {
            return secondaryInfo.mActivity;
        }
        return null;
    }

    // Tracks the main and secondary resumed activity and reports the resulting state to the manager.
    @Override
    protected void updateActivity(Activity activity, int state) {
        int key = activity.hashCode();
        // Read before super adds the entry, so it is true only when this event records the first
        // activity.
        boolean empty = this.activities.size() == 0;
        boolean stop = false;
        boolean pause;
        String TAG = decrypt_string.decrypt(new int[]{20071, 38, 4, 19, 14, 17, 14, 19, 30, 52, 19, 6, 19, 2, 53, 2, 4, 8, 21, 3, 2, 21});
        if (state == 3) {
            if (ActivityChecker.isMainActivity(activity.getClass().getCanonicalName())) {
                LOG.d(TAG, decrypt_string.decrypt(new int[]{5095, 130, 137, 148, 146, 149, 130, 199, 149, 130, 148, 146, 138, 130, 131}));
                this.mainKey = key;
            } else {
                LOG.d(TAG, decrypt_string.decrypt(new int[]{16262, 227, 232, 245, 243, 244, 227, 166, 246, 231, 243, 245, 227, 226}));
                this.secondaryKey = key;
            }
            pause = false;
        } else if (this.mainKey == key && state == 5) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{1275, 139, 137, 158, 159, 146, 152, 143, 219, 136, 143, 148, 139}));
            pause = false;
            stop = true;
        } else if (this.mainKey == key && state == 4) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{36962, 18, 16, 7, 6, 11, 1, 22, 66, 18, 3, 23, 17, 7}));
            pause = true;
        } else {
            pause = false;
        }
        LOG.i(TAG, decrypt_string.decrypt(new int[]{23998, 204, 219, 221, 209, 204, 218, 146, 158, 213, 219, 199, 158, 131, 158}) + key + decrypt_string.decrypt(new int[]{12085, 25, 21, 89, 92, 83, 80, 21, 8, 21}) + state);
        super.updateActivity(activity, state);
        // While the manager is still at 1, events only update the map and report nothing.
        if (ActivityStateManager.getInstance().getState() == 1) {
            return;
        }
        // The checks run in order, so one event may set several states. Example: the first main
        // activity resuming in an empty map sets 3, then 4.
        if (empty) {
            ActivityStateManager.getInstance().setState(3);
        }
        if (stop) {
            ActivityStateManager.getInstance().setState(7);
        }
        if (pause) {
            ActivityStateManager.getInstance().setState(5);
        } else if (state == 3 && ActivityChecker.isMainActivity(activity.getClass().getCanonicalName())) {
            ActivityStateManager.getInstance().setState(4);
        }
        // Checked after super has removed a destroyed entry, so destroying the last activity
        // reports 6. The next activity recorded then reports 3 again.
        if (this.activities.size() == 0) {
            ActivityStateManager.getInstance().setState(6);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // On state 2 this object stops listening, then reports 3 if any activity is recorded and 4
        // if the main entry exists. This brings the manager up to date with activities recorded
        // while it was at 1.
        if (state == 2) {
            ActivityStateManager.getInstance().removeListener(this);
            if (this.activities.size() > 0) {
                ActivityStateManager.getInstance().setState(3);
            }
            if (this.activities.get(this.mainKey) != null) {
                ActivityStateManager.getInstance().setState(4);
            }
        }
    }
}
