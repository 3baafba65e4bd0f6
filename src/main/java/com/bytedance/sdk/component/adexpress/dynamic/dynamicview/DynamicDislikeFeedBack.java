package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;

/**
 * The feedback icon of the ad's dislike dialog.
 */
public class DynamicDislikeFeedBack extends DynamicImageView {

    public DynamicDislikeFeedBack(Context context, DynamicRootView rootView, LayoutNode2 layoutNode) {
        super(context, rootView, layoutNode);
    }
}
