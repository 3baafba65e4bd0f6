package com.qq.e.dl.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.qq.e.dl.trail.TouchCallback;

/**
 * Follows one touch sequence on a node's view. A step answers true when the gesture is made, null
 * when it has no answer yet.
 */
public interface GestureHandler {

    /** The touch went down at origin. */
    Boolean onMove(View view, MotionEvent event, PointF origin);

    /** The touch moved from origin to point. */
    Boolean onDrag(View view, MotionEvent event, PointF origin, PointF point);

    /** The touch went up at point. */
    Boolean onUp(View view, MotionEvent event, PointF origin, PointF point);

    /** The touch left this handler's reach (cancelled, or taken by the parent). */
    Boolean onRelease(View view, MotionEvent event, PointF origin, PointF point);

    /** Ready for a new touch sequence. */
    void reset();

    /** Whether it needs the moves, not only the up. */
    boolean isActive();

    boolean isEnabled();

    int getPriority();

    GestureConfig getConfig();

    /** What it draws along the touch, or null. */
    TouchCallback getTrailPainter();
}
