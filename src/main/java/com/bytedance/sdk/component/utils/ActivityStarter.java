package com.bytedance.sdk.component.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts an activity and tells the caller whether it could be started.
 */
public class ActivityStarter {

    public interface Callback {
        void onSuccess();

        void onError(Throwable error);
    }

    /** Starts it in a new task when the context is not an activity; a null callback is not told. */
    public static void start(Context context, Intent intent, Callback callback) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable error) {
            if (callback != null) {
                callback.onError(error);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
