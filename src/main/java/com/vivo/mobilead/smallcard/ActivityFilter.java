package com.vivo.mobilead.smallcard;

import android.app.Activity;

/**
 * Which activities an ad may attach to: the app's own, not the ad SDK's screens.
 */
public class ActivityFilter {

    private static final String[] SDK_PACKAGES = {"com.vivo.mobilead.", "com.vivo.ad."};
    private static final ActivityFilter INSTANCE = new ActivityFilter();

    public static ActivityFilter getInstance() {
        return INSTANCE;
    }

    public boolean isAllowed(Activity activity) {
        if (activity == null) return false;
        String name = activity.getClass().getName();
        for (String prefix : SDK_PACKAGES) {
            if (name.startsWith(prefix)) return false;
        }
        return true;
    }
}
