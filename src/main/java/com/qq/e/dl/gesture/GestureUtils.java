package com.qq.e.dl.gesture;

import android.view.View;
import android.view.ViewParent;

class GestureUtils {

    /**
     * Lets the parents of view take the touch (false) or keeps it from them (true).
     */
    static void requestDisallowIntercept(View view, boolean disallow) {
        ViewParent parent = view == null ? null : view.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
