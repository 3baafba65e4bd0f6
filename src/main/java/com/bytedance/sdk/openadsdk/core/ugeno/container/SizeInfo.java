package com.bytedance.sdk.openadsdk.core.ugeno.container;

import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.render.ExpressRenderResult;

/**
 * The result of a native template render, with the container of its timer view when it has one.
 */
public class SizeInfo extends ExpressRenderResult {
    private FrameLayout timerContainer;

    public void setTimerContainer(FrameLayout timerContainer) {
        this.timerContainer = timerContainer;
    }
}
