package com.qq.e.dl.layout.view;

import android.view.View;

/** Shows or clears the pressed look of a view. */
public final class PressStateHelper {
    private PressStateHelper() {
    }

    public static void setPressed(View view, boolean pressed) {
        if (view != null) {
            view.setPressed(pressed);
        }
    }
}
