package com.bytedance.sdk.openadsdk.core.appinfo;

/** An activity that shows an ad full screen, told of the ad's state and of its live stroke. */
public interface FullscreenHost {
    void setState(int state);

    void setStrokeVisible(boolean visible);
}
