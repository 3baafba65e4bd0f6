package com.bytedance.sdk.component.adexpress.render;

/**
 * One way of rendering an ad; a RenderRequest tries its renderers in turn until one succeeds.
 */
public interface Renderer {
    /**
     * Starts rendering; the outcome goes to the request's result listener.
     */
    boolean render(RenderRequest request);

    void release();
}
