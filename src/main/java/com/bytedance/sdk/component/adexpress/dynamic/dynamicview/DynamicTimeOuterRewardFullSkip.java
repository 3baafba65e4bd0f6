package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;

/**
 * The skip button of the countdown in a rewarded or full-screen video.
 */
public class DynamicTimeOuterRewardFullSkip extends DynamicTimeOuterSkip {

    public DynamicTimeOuterRewardFullSkip(Context context, DynamicRootView rootView, LayoutNode2 layoutNode) {
        super(context, rootView, layoutNode);
    }
}
