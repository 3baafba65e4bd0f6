package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container a dynamically rendered ad's widgets are laid out in.
 */
public class DynamicRootView extends FrameLayout {

    public DynamicRootView(Context context) {
        super(context);
    }
}
