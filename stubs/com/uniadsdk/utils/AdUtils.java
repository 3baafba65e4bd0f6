/*
 * Stand-in for the YD unified ad SDK's utilities (an ad service, not in this build and served by
 * no registry): the members the app calls. Skip mode is off, and reports are only logged.
 */
package com.uniadsdk.utils;

import android.util.Log;

public class AdUtils {
    /**
     * Whether the ad SDK's configuration skips the channel's account login: never here.
     */
    public static boolean isSkip() {
        return false;
    }

    public static void doTDCommonReport(String event, String label, String value) {
        Log.i("AdUtils", event + " " + label + " " + value);
    }
}
