package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Whether an activity can still take windows, and showing dialogs only while it can.
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    /** Not null, not finishing and not destroyed. */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** The activity behind a context, unwrapping context wrappers; null for other contexts. */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** A context that is no activity is alive; an activity only while it is valid. */
    public static boolean isActivityAlive(Context context) {
        if (context == null) return false;
        Activity activity = findActivity(context);
        return activity == null || isActivityValid(activity);
    }

    /** Runs the show only while the context is alive; a failed show is logged. */
    public static void showSafely(ShowRunnable runnable, Context context) {
        if (runnable == null || !isActivityAlive(context)) return;
        try {
            runnable.show();
        } catch (Exception e) {
            VADLog.w("ActivityUtil", "show failed: " + e.getMessage());
        }
    }
}
