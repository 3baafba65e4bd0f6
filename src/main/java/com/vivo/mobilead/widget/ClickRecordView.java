package com.vivo.mobilead.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.vivo.mobilead.view.TouchRecorder;

/**
 * An image view that clicks are taken from. It records the last touch down and up points for
 * the click reports.
 */
public class ClickRecordView extends ImageView {

    protected final TouchRecorder touch = new TouchRecorder();

    public ClickRecordView(Context context) {
        super(context);
    }

    public ClickRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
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
