package com.vivo.unionsdk;

/**
 * Tells the SDK's own activities from the game's.
 */
public class ActivityFilter {

    private static final String SDK_ROOT = ActivityFilter.class.getPackage().getName() + ".";

    public static boolean isAllowed(String activityName) {
        return activityName != null && activityName.startsWith(SDK_ROOT);
    }
}
