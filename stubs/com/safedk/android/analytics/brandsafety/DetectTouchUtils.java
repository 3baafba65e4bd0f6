package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the ad-monitoring SDK's touch hook that instrumented views call before they dispatch
 * a touch. That SDK is an ad service and is not in the build: the hook records nothing and leaves the
 * view's own dispatch unchanged.
 */
public final class DetectTouchUtils {
    private DetectTouchUtils() {
    }

    public static void viewOnTouch(String sdkPackage, View view, MotionEvent event) {
    }
}
