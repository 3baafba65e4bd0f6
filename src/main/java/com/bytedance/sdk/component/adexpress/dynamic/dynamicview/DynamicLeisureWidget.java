package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;

/**
 * A container widget of an idle-time block: its children are laid out in its box.
 */
public class DynamicLeisureWidget extends DynamicBaseWidgetImp {

    public DynamicLeisureWidget(Context context, DynamicRootView rootView, LayoutNode2 layoutNode) {
        super(context, rootView, layoutNode);
    }
}
