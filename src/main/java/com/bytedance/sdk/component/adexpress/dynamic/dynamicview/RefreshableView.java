package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

/**
 * A widget that shows data which can change after the render, and shows it again on refresh.
 */
public interface RefreshableView {
    void refreshView();
}
