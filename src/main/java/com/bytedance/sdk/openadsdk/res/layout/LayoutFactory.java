package com.bytedance.sdk.openadsdk.res.layout;

import android.content.Context;
import android.view.View;

/** Builds one of the network's views in code, in place of an inflated layout. */
public interface LayoutFactory {
    View createView(Context context);
}
