package com.vivo.mobilead.util.v1;

import android.view.View;

/** The measured size of a clicked view, for the click reports. */
public final class ViewUtil {

    private ViewUtil() {
    }

    public static int getMarkWidth(View view) {
        return view == null ? 0 : view.getWidth();
    }

    public static int getMarkHeight(View view) {
        return view == null ? 0 : view.getHeight();
    }
}
