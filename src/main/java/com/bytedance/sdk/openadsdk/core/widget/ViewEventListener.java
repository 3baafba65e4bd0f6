package com.bytedance.sdk.openadsdk.core.widget;

/**
 * Told of a user's action on a video view: a tap, a finish or a stop.
 */
public interface ViewEventListener {

    enum ViewEventType {
        TAP,
        FINISH,
        STOP
    }

    void onViewEvent(ViewEventType type, String videoViewId);
}
