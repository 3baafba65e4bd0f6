package com.vivo.mobilead.view;

import android.view.MotionEvent;

/**
 * The last touch down and up points (raw screen coordinates) of a view, for click reports.
 */
public final class TouchRecorder {
    public float downX;
    public float downY;
    public float upX;
    public float upY;

    public void record(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            upX = ev.getRawX();
            upY = ev.getRawY();
        }
    }
}
