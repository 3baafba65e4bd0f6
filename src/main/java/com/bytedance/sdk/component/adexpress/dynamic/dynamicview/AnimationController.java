package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

/**
 * A running animation of a widget, started and stopped with it.
 */
public interface AnimationController {
    void start();

    void stop();
}
