package com.bytedance.sdk.openadsdk.core.ugeno.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;

/**
 * Tells a view's touches apart: a finger lifted at least the given distance (dp) above where it
 * went down is a slide up; any other finished touch is a tap. The view takes every touch.
 */
public class SlideUpListener implements View.OnTouchListener {

    public interface Callback {
        void onSlideUp();

        void onTap();
    }

    private final Context context;
    private final Callback callback;
    private final int distanceDp;
    private float downY;

    public SlideUpListener(Context context, Callback callback, int distanceDp) {
        this.context = context;
        this.callback = callback;
        this.distanceDp = distanceDp;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (callback == null) {
                    break;
                }
                if (downY - event.getRawY() >= DisplayUtils.dpToPx(context, distanceDp)) {
                    callback.onSlideUp();
                } else {
                    callback.onTap();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
