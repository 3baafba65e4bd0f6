package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;

/**
 * The container of the countdown widgets: its children are laid out in its box.
 */
public class DynamicTimeOuterContainerWidgetImp extends DynamicBaseWidgetImp {

    public DynamicTimeOuterContainerWidgetImp(Context context, DynamicRootView rootView, LayoutNode2 layoutNode) {
        super(context, rootView, layoutNode);
    }
}
