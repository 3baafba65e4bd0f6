package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;

/**
 * A scroll container inside the ad whose children scroll sideways.
 */
public class DynamicBaseInternalScrollWidgetImp extends DynamicBaseScrollWidgetImp {

    public DynamicBaseInternalScrollWidgetImp(Context context, DynamicRootView rootView, LayoutNode2 layoutNode) {
        super(context, rootView, layoutNode);
    }
}
