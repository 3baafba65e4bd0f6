package com.bytedance.sdk.component.adexpress.dynamic.interact;

/**
 * Told when a touch gesture on an element counts as the element's action (a click or a slide).
 */
public interface TouchCallback {
    void onTrigger();
}
