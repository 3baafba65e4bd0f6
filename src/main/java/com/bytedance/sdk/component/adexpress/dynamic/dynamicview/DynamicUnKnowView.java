package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;

/**
 * The widget of an element whose type is not known: it keeps the element's box and shows nothing.
 */
public class DynamicUnKnowView extends DynamicBaseWidgetImp {

    public DynamicUnKnowView(Context context, DynamicRootView rootView, LayoutNode2 layoutNode) {
        super(context, rootView, layoutNode);
    }
}
