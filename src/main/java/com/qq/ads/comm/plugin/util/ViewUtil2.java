package com.qq.ads.comm.plugin.util;

import android.view.View;
import android.view.ViewGroup;

/** Small changes to a view's layout and visibility that tolerate a missing view. */
public final class ViewUtil2 {
    private ViewUtil2() {
    }

    /** Sets the view's top margin in pixels when its layout has margins. */
    public static void setMarginTop(View view, int marginTop) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = marginTop;
        view.setLayoutParams(params);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
