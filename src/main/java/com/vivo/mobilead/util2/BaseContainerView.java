package com.vivo.mobilead.util2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.mobilead.view.TouchRecorder;

/**
 * The container an ad source's own view is placed in. It records the last touch down and up points for the click reports.
 */
public class BaseContainerView extends FrameLayout {

    protected final TouchRecorder touch = new TouchRecorder();

    public BaseContainerView(Context context) {
        super(context);
    }

    public BaseContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touch.record(ev);
        return super.dispatchTouchEvent(ev);
    }

    public TouchRecorder getTouch() {
        return touch;
    }
}
