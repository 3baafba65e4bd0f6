package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.widget.ScrollView;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;

/**
 * A scroll container inside the ad whose children scroll up and down.
 */
public class DynamicVerticalScrollWidgetImp extends DynamicBaseScrollWidgetImp {

    public DynamicVerticalScrollWidgetImp(Context context, DynamicRootView rootView, LayoutNode2 layoutNode) {
        super(context, rootView, layoutNode, new ScrollView(context));
    }
}
