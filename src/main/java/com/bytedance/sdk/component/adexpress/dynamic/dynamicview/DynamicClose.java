package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;

/**
 * The close icon of the ad.
 */
public class DynamicClose extends DynamicImageView {

    public DynamicClose(Context context, DynamicRootView rootView, LayoutNode2 layoutNode) {
        super(context, rootView, layoutNode);
    }
}
