package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;

/**
 * A widget whose content is one view filling the widget's box.
 */
public class DynamicBaseWidgetImp extends DynamicBaseWidget {
    protected View contentView;

    public DynamicBaseWidgetImp(Context context, DynamicRootView rootView, LayoutNode2 layoutNode) {
        super(context, rootView, layoutNode);
    }

    protected void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        if (view != null) {
            addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
