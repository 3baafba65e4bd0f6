package com.bytedance.adsdk.ugeno.animation;

/**
 * Follows a template tree: its build and update, and its root view's window and drawing.
 */
public interface LifecycleListener {
    void onCreateStart();

    void onCreateEnd();

    void onUpdateStart();

    void onEvent(RenderEvent event);

    void onViewAttached();

    void onViewDetached();

    void onWindowFocusChanged(boolean hasFocus);

    void onAppear();

    void onDisappear();

    void onMeasure();

    void onLayout();

    void onDraw();
}
