package com.bytedance.adsdk.ugeno.it.trigger;

import android.content.Context;
import android.view.MotionEvent;

import com.bytedance.adsdk.ugeno.animation.ActionListener;
import com.bytedance.adsdk.ugeno.animation.TreeNode;
import com.bytedance.adsdk.ugeno.component.BaseView;

/**
 * Performs the tap action on release, when the finger moved at most 10 px on each axis since it
 * went down.
 */
public class TapHandler {
    private final Context context;
    private final TreeNode tapData;
    private float downX = Float.MIN_VALUE, downY = Float.MIN_VALUE;

    public TapHandler(Context context, TreeNode tapData) {
        this.context = context;
        this.tapData = tapData;
    }

    /**
     * @return true when the gesture was taken as a tap, or is still going on
     */
    public boolean onTouch(ActionListener listener, BaseView render, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                boolean tap = downX != Float.MIN_VALUE && Math.abs(event.getX() - downX) <= 10
                        && Math.abs(event.getY() - downY) <= 10;
                downX = downY = Float.MIN_VALUE;
                if (tap && listener != null) {
                    listener.onAction(tapData, render, render);
                }
                return tap;
            case MotionEvent.ACTION_CANCEL:
                downX = downY = Float.MIN_VALUE;
                return false;
            default:
                return true;
        }
    }
}
