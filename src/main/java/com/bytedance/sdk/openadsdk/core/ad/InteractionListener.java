package com.bytedance.sdk.openadsdk.core.ad;

/**
 * Told whether the ad's detail strip fitted its container: AdDetailRenderer calls one of the two
 * once the strip has been laid out.
 */
public interface InteractionListener {
    void onRenderSuccess();

    void onRenderFail();
}
