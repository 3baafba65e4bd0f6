package com.qq.ads.comm.plugin.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/** Lets go of a view that is done with: takes it out of the layout that holds it. */
public final class WebViewReleaser {
    private WebViewReleaser() {
    }

    public static void release(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
