package com.vivo.mobilead.unified.base.gesture.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * The area a slide must start in: a view that answers whether it is really on screen and whether
 * a screen point lies inside it.
 */
public class TouchView extends View {
    private final Rect visibleRect = new Rect();

    public TouchView(Context context) {
        super(context);
    }

    /**
     * Shown, attached and at least partly visible on screen.
     */
    public boolean isRealVisible() {
        return isShown() && isAttachedToWindow() && getGlobalVisibleRect(visibleRect);
    }

    /**
     * Whether the raw screen point lies inside this view's bounds on screen.
     */
    public boolean contains(float rawX, float rawY) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return rawX >= location[0] && rawX < location[0] + getWidth()
                && rawY >= location[1] && rawY < location[1] + getHeight();
    }
}
