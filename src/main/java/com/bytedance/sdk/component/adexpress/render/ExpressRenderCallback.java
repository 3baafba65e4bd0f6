package com.bytedance.sdk.component.adexpress.render;

import android.view.View;

import com.bytedance.sdk.component.adexpress.ClickInfo;

/**
 * What the rendered page reports back: the result of its render, and clicks on it.
 */
public interface ExpressRenderCallback {
    void onRenderResult(ExpressRenderResult result);

    void onInteraction(View view, int type, ClickInfo clickInfo);

    void onInteraction(View view, int type, ClickInfo clickInfo, int areaType);
}
