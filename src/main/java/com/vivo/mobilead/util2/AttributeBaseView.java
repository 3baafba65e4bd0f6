package com.vivo.mobilead.util2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.mobilead.view.TouchRecorder;

/**
 * The base of ad views built from layout attributes. It records the last touch down and up points for the click reports.
 */
public class AttributeBaseView extends FrameLayout {

    protected final TouchRecorder touch = new TouchRecorder();

    public AttributeBaseView(Context context) {
        super(context);
    }

    public AttributeBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttributeBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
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
