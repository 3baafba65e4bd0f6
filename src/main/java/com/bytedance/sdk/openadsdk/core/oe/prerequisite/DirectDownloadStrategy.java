package com.bytedance.sdk.openadsdk.core.oe.prerequisite;

/**
 * The download starts at once; the prompt shows only when the network, the size or the ad's
 * confirm mode asks for it (shouldSkip). No material is fetched for it (AdShowController.showAd).
 */
public class DirectDownloadStrategy extends ShowCondition {

    @Override
    protected boolean checkCondition() {
        return shouldSkip();
    }
}
