package com.ralnevan.insight.crash;

import com.ralnevan.insight.AppContext;

/**
 * A crash within the launch window after the process started counts as a launch crash.
 */
final class LaunchChecker {
    private LaunchChecker() {
    }

    static boolean isLaunch(long time) {
        return time - AppContext.getStartTime() < AppContext.getConfig().getLaunchWindowMillis();
    }
}
