package com.qq.e.comm.plugin.video.ad;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The frame that holds a video ad's view for one ad slot: it hands every touch, window focus
 * change and visibility change to its listeners.
 */
public class VideoContainer extends FrameLayout {

    public interface TouchListener {
        void dispatchTouchEvent(MotionEvent event);
    }

    public interface FocusChangeListener {
        void onWindowFocus(boolean hasFocus);

        void onVisibility(boolean visible);
    }

    private TouchListener touchListener;
    private FocusChangeListener focusListener;

    public VideoContainer(Context context, String adSlot) {
        super(context);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setFocusListener(FocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            touchListener.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (focusListener != null) {
            focusListener.onWindowFocus(hasWindowFocus);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (focusListener != null) {
            focusListener.onVisibility(visibility == View.VISIBLE);
        }
    }
}
