package com.bytedance.sdk.component.adexpress.render;

/**
 * Told how a render request ended: the renderer's view and result, or the last error code.
 */
public interface RenderResultListener {
    void onRenderSuccess(ExpressViewLifecycle<?> view, ExpressRenderResult result);

    void onRenderFail(int errorCode);
}
