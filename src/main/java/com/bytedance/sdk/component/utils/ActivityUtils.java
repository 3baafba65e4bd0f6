package com.bytedance.sdk.component.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Finds the activity behind a view, and starts activities from any context.
 */
public class ActivityUtils {

    /**
     * The activity the view's context wraps, or null.
     */
    public static Activity getActivity(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Starts the activity, in a new task when the context is not an activity; false when it
     * could not be started.
     */
    public static boolean startActivity(Context context, Intent intent, Bundle options) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent, options);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
