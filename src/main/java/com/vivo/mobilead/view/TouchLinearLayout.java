package com.vivo.mobilead.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A linear layout for ad views. It records the last touch down and up points for the click reports.
 */
public class TouchLinearLayout extends LinearLayout {

    protected final TouchRecorder touch = new TouchRecorder();

    public TouchLinearLayout(Context context) {
        super(context);
    }

    public TouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
