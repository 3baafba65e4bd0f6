package com.bytedance.sdk.openadsdk.core.ugeno.feed;

/**
 * A template feed ad's view, as its page reaches it: the page can run the ad's main action or
 * take the ad away.
 */
public interface UgenoFeedView {
    void performAction();

    void dismiss();
}
