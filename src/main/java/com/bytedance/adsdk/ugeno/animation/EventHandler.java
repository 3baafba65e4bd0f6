package com.bytedance.adsdk.ugeno.animation;

import android.view.MotionEvent;

import com.bytedance.adsdk.ugeno.component.BaseView;

/**
 * Sees every touch event of a template view.
 */
public interface EventHandler {
    void handleTouch(BaseView view, MotionEvent event);
}
