package com.vivo.mobilead.unified.base.error;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the activity behind a view's context, for dialogs that need a window.
 */
public class AdContextUtils {

    /**
     * The activity the context is or wraps, or null when there is none.
     */
    public static Activity getActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }

    /**
     * The activity behind the context when there is one, else the context itself.
     */
    public static Context getActivityContext(Context context) {
        Activity activity = getActivity(context);
        return activity != null ? activity : context;
    }

    /**
     * The context, unless it belongs to an activity that is finishing or destroyed; then null.
     */
    public static Context getValidContext(Context context) {
        Activity activity = getActivity(context);
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return null;
        }
        return context;
    }
}
