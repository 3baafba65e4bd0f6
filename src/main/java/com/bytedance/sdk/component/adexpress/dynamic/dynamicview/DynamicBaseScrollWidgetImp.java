package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;

/**
 * A container widget whose children scroll sideways within its box: the child widgets added to it
 * go into the scrolled content.
 */
public class DynamicBaseScrollWidgetImp extends DynamicBaseWidget {
    private final FrameLayout scrollContent;

    public DynamicBaseScrollWidgetImp(Context context, DynamicRootView rootView, LayoutNode2 layoutNode) {
        this(context, rootView, layoutNode, new HorizontalScrollView(context));
    }

    protected DynamicBaseScrollWidgetImp(Context context, DynamicRootView rootView, LayoutNode2 layoutNode, FrameLayout scrollView) {
        super(context, rootView, layoutNode);
        FrameLayout content = new FrameLayout(context);
        scrollView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        super.addView(scrollView, -1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        scrollContent = content;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (scrollContent == null) {
            super.addView(child, index, params);
        } else {
            scrollContent.addView(child, index, params);
        }
    }
}
