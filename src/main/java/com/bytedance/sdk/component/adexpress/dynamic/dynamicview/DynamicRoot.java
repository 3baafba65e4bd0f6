package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;

/**
 * The widget of the template's root element: the box the other widgets are laid out in.
 */
public class DynamicRoot extends DynamicBaseWidgetImp {

    public DynamicRoot(Context context, DynamicRootView rootView, LayoutNode2 layoutNode) {
        super(context, rootView, layoutNode);
    }
}
