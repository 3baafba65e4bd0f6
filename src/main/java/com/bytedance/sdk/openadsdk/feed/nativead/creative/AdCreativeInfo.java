package com.bytedance.sdk.openadsdk.feed.nativead.creative;

/**
 * The feed ad that an interaction event is about, as the app's listener receives it.
 */
public interface AdCreativeInfo {
    String getTitle();

    /**
     * Whether a click on the creative counts as one on its labelled button, whatever view took
     * it. A creative that does not say leaves it to the clicked view (ButtonLoadHandler).
     */
    default boolean shouldMarkLabel() {
        return false;
    }
}
