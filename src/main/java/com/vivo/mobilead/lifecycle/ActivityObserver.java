package com.vivo.mobilead.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hears the app's activity events from ActivityTracker; an observer overrides the events it needs.
 */
public abstract class ActivityObserver {

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    /** No activity of the app is started any more. */
    public void onAppBackground() {
    }
}
