package com.bytedance.sdk.openadsdk.interaction.api.feed.listener;

import android.view.View;

/**
 * The app's listener for a template (express) feed ad's render: the view to show and its size, or
 * the ad's container and the slot's size when the render failed.
 */
public interface AdRenderListener {
    void onRenderResult(View view, float width, float height, boolean success);
}
