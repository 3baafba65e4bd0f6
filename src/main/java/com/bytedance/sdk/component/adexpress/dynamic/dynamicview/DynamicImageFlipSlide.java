package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;

/**
 * An image of the ad that flips or slides in.
 */
public class DynamicImageFlipSlide extends DynamicImageView {

    public DynamicImageFlipSlide(Context context, DynamicRootView rootView, LayoutNode2 layoutNode) {
        super(context, rootView, layoutNode);
    }
}
