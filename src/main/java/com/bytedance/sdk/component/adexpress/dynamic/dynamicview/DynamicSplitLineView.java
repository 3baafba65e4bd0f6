package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;

/**
 * A line that splits two parts of the ad: its element's box, filled grey.
 */
public class DynamicSplitLineView extends DynamicBaseWidgetImp {

    public DynamicSplitLineView(Context context, DynamicRootView rootView, LayoutNode2 layoutNode) {
        super(context, rootView, layoutNode);
        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        setContentView(line);
    }
}
