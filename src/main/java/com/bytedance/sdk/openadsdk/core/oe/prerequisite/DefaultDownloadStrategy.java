package com.bytedance.sdk.openadsdk.core.oe.prerequisite;

/**
 * The prompt of a template-mode download: it shows when the network, the size or the ad's confirm
 * mode asks for it (shouldSkip), within the controller's limit.
 */
public class DefaultDownloadStrategy extends LimitedShowCondition {

    @Override
    protected boolean checkLimited() {
        return shouldSkip();
    }
}
