package com.bytedance.sdk.component.adexpress.dynamic.engine;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicRootView;
import com.bytedance.sdk.component.adexpress.dynamic.factory.WidgetFactory;

/**
 * Builds the widget tree of a laid out template in its root view: one widget per element, each
 * added to the widget of its parent element, the root element's widget to the root view.
 */
public class DynamicEngine {

    /**
     * Returns the widget of the node with its children's widgets in it, or null when the node's
     * type has no widget; a child without a widget is left out.
     */
    public DynamicBaseWidget buildWidget(Context context, DynamicRootView rootView, LayoutNode2 node) {
        DynamicBaseWidget widget = WidgetFactory.createWidget(context, rootView, node);
        if (widget == null || node.getChildren() == null) {
            return widget;
        }
        for (LayoutNode2 child : node.getChildren()) {
            DynamicBaseWidget childWidget = buildWidget(context, rootView, child);
            if (childWidget != null) {
                widget.addView(childWidget, childWidget.getLayoutParams());
            }
        }
        return widget;
    }
}
