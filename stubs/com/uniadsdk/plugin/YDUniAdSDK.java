/*
 * Stand-in for the YD unified ad SDK's entry point (an ad service, not in this build and served by
 * no registry): the app hands it touches, which it drops.
 */
package com.uniadsdk.plugin;

import android.view.MotionEvent;

public class YDUniAdSDK {
    private static final YDUniAdSDK instance = new YDUniAdSDK();

    public static YDUniAdSDK getInstance() {
        return instance;
    }

    public void onScreenTouchEventXY(MotionEvent event) {
    }
}
