package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;

/**
 * A widget of a dynamically rendered ad: one template element, placed in its root view at the
 * box the layout engine computed for it. The engine writes that box onto the element as left
 * (marginBottom), top (paddingTop), width (paddingBottom) and height (borderWidth), in dp.
 */
public abstract class DynamicBaseWidget extends FrameLayout {
    protected final DynamicRootView rootView;
    protected final LayoutNode2 layoutNode;
    private boolean canUseSensor;

    public DynamicBaseWidget(Context context, DynamicRootView rootView, LayoutNode2 layoutNode) {
        super(context);
        this.rootView = rootView;
        this.layoutNode = layoutNode;
        setLayoutParams(computeLayoutParams());
    }

    public LayoutNode2 getLayoutNode() {
        return layoutNode;
    }

    /**
     * Whether the widget may react to the device's motion sensors, as the render request allows.
     */
    public void setCanUseSensor(boolean canUseSensor) {
        this.canUseSensor = canUseSensor;
    }

    public boolean isCanUseSensor() {
        return canUseSensor;
    }

    protected FrameLayout.LayoutParams computeLayoutParams() {
        Context context = getContext();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) DisplayUtils.dpToPx(context, layoutNode.getPaddingBottom()),
                (int) DisplayUtils.dpToPx(context, layoutNode.getBorderWidth()));
        params.leftMargin = (int) DisplayUtils.dpToPx(context, layoutNode.getMarginBottom());
        params.topMargin = (int) DisplayUtils.dpToPx(context, layoutNode.getPaddingTop());
        return params;
    }
}
