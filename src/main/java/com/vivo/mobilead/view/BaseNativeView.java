package com.vivo.mobilead.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The base of the native ad views. It records the last touch down and up points for the click reports.
 */
public class BaseNativeView extends FrameLayout {

    protected final TouchRecorder touch = new TouchRecorder();

    public BaseNativeView(Context context) {
        super(context);
    }

    public BaseNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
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
