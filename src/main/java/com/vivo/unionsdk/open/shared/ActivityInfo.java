package com.vivo.unionsdk.open.shared;

import android.app.Activity;

/**
 * One tracked activity and its last lifecycle stage: 1 created, 2 started, 3 resumed, 4 paused,
 * 5 stopped.
 */
public class ActivityInfo {
    public final Activity mActivity;
    public int mState;

    public ActivityInfo(Activity activity, int state) {
        this.mActivity = activity;
        this.mState = state;
    }

    @Override
    public String toString() {
        return "ActivityInfo{" + mActivity + ", state=" + mState + "}";
    }
}
