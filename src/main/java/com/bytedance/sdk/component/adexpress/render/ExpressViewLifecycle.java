package com.bytedance.sdk.component.adexpress.render;

/**
 * A view that renders an ad: it is started with a callback, reports which kind of render it
 * does, and shows its result in contentView.
 */
public interface ExpressViewLifecycle<T> {
    void startRender(ExpressErrorCallback errorCallback);

    int getRenderType();

    T contentView();
}
