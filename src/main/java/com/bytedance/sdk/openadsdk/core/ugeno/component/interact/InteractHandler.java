package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

/**
 * Told when a template view's interaction asks the host to act, outside the click report.
 */
public interface InteractHandler {
    void onTrigger();
}
