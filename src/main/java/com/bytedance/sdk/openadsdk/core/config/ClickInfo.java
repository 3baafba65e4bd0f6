package com.bytedance.sdk.openadsdk.core.config;

import android.view.View;

/**
 * A click's touch as the click reports read it: the touch record (AdEventListener) with whether
 * the user made it, the view that took the action and the one that was told, and the touch's
 * pressure and size.
 */
public class ClickInfo extends AdEventListener {
    private boolean userTriggered;
    private View actionView;
    private View notifyView;
    private float pressure = -1;
    private float touchSize = -1;

    public boolean isUserTriggered() {
        return userTriggered;
    }

    public void setUserTriggered(boolean userTriggered) {
        this.userTriggered = userTriggered;
    }

    public View getActionView() {
        return actionView;
    }

    public void setActionView(View actionView) {
        this.actionView = actionView;
    }

    public View getNotifyView() {
        return notifyView;
    }

    public void setNotifyView(View notifyView) {
        this.notifyView = notifyView;
    }

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public float getTouchSize() {
        return touchSize;
    }

    public void setTouchSize(float touchSize) {
        this.touchSize = touchSize;
    }
}
