package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;

/**
 * The dislike icon of the ad.
 */
public class DynamicDislike extends DynamicImageView {

    public DynamicDislike(Context context, DynamicRootView rootView, LayoutNode2 layoutNode) {
        super(context, rootView, layoutNode);
    }
}
