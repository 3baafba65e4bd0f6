package com.bytedance.sdk.openadsdk.core.ugeno.feed;

import com.bytedance.adsdk.ugeno.component.BaseView;

/**
 * Told of a click on a view of a rendered feed template.
 */
public interface TouchView {
    void onViewClick(BaseView view);
}
