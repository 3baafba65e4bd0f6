package com.vivo.unionsdk.cmd;

import android.app.Activity;

import com.vivo.unionsdk.state.ActivityStateManager;

/**
 * Picks the activity a forced jump starts from.
 */
public class HookUtil {

    /**
     * The given activity while it is alive, else the game's top activity.
     */
    public Activity hookActivity(Activity activity, String account) {
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return ActivityStateManager.getInstance().getActivity();
    }
}
