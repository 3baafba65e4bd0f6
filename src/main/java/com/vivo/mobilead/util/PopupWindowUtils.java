package com.vivo.mobilead.util;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/** Shows a popup over an activity while the activity can still take windows. */
public final class PopupWindowUtils {

    private PopupWindowUtils() {
    }

    /** Anchored to the given view, or to the activity's content when it is null. */
    public static boolean showAtLocation(Activity activity, PopupWindow popup, View anchor, int gravity, int x, int y) {
        if (popup == null || !ActivityUtil.isActivityValid(activity)) return false;
        View parent = anchor != null ? anchor : activity.getWindow().getDecorView();
        try {
            popup.showAtLocation(parent, gravity, x, y);
            return true;
        } catch (Exception e) {
            VADLog.w("PopupWindowUtils", "cannot show: " + e.getMessage());
            return false;
        }
    }
}
