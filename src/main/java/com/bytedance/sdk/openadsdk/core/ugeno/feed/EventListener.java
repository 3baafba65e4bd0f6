package com.bytedance.sdk.openadsdk.core.ugeno.feed;

import com.bytedance.adsdk.ugeno.component.BaseView;

/**
 * Told of the view behind a template event that the host handles itself.
 */
public interface EventListener {
    void onViewEvent(BaseView view);
}
