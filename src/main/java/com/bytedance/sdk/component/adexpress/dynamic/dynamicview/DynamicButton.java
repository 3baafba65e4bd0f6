package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.view.Gravity;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;

/**
 * A button of the ad: the element's text, centred, in a clickable box.
 */
public class DynamicButton extends DynamicTextView {

    public DynamicButton(Context context, DynamicRootView rootView, LayoutNode2 layoutNode) {
        super(context, rootView, layoutNode);
        getTextView().setGravity(Gravity.CENTER);
        setClickable(true);
    }
}
