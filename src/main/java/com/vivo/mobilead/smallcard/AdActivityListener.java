package com.vivo.mobilead.smallcard;

import android.app.Activity;

/**
 * Hears the activity events of the activities an ad may attach to, once the SDK is initialized.
 */
public interface AdActivityListener {
    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);
}
