/*
 * Turns a gesture config's JSON arguments into a touch handler that decides whether a touch counts
 * as a gesture, and leaves the geometric test to subclasses through matchesGesture. A touch runs
 * onMove at its start, onDrag while moving, and onRelease and onUp at its end, and each step also
 * feeds an optional slide animator or, only when no animator was built, an optional path trail.
 * The consumed flag, set from isEnabled by the constructor and reset, decides when matching may
 * happen. Each callback returns true on a match and null otherwise.
 */
package com.qq.e.dl.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.qq.e.dl.trail.PathTrail;
import com.qq.e.dl.trail.TouchCallback;

import org.json.JSONObject;

abstract class BaseGestureHandler implements GestureHandler {
    private final GestureConfig config;
    private final boolean reverse;
    private final SlideAnimator slider;
    private final PathTrail trailPainter;
    private final int priority;
    /**
     * Starts as the opposite of isEnabled, so a handler with priority above 0 starts false and a
     * disabled one starts true.
     */
    private boolean consumed;

    public BaseGestureHandler(GestureConfig config) {
        this.config = config;
        JSONObject arguments = config.arguments;
        if (arguments != null && arguments.length() > 0) {
            this.reverse = arguments.optInt(com.common.decrypt_string.decrypt(new int[]{32073, 45, 36})) == 1;
            priority = arguments.optInt(com.common.decrypt_string.decrypt(new int[]{43291, 114, 118, 117, 127}), 0);
            // isEnabled reads priority, so priority has to be assigned before this line or every
            // handler would look disabled.
            consumed = !isEnabled();
            slider = SlideAnimator.fromJson(arguments);
            // The trail is built only when no slider exists, so a handler drives at most one of
            // the two.
            trailPainter = null == slider ? PathTrail.fromJson(arguments) : null;
        } else {
            this.reverse = false;
            slider = null;
            trailPainter = null;
            priority = 0;
            consumed = !isEnabled();
        }
    }

    @Override
    public Boolean onMove(View view, MotionEvent event, PointF origin) {
        if (null != slider) {
            slider.beginDrag(view, origin);
        }
        if (null != trailPainter) {
            trailPainter.onTouchDown(view, event);
        }
        return null;
    }

    @Override
    public Boolean onUp(View view, MotionEvent event, PointF origin, PointF point) {
        // Matching here needs consumed, so an enabled handler matches on up only after onRelease
        // has set the flag in the same touch.
        boolean matched = consumed && matchesGesture(view, event, origin, point);
        if (null != slider) {
            slider.settle(matched, view);
        }
        if (null != trailPainter) {
            trailPainter.onTouchUp(view, event);
        }
        // Null rather than false signals that no decision was made.
        return matched ? true : null;
    }

    @Override
    public boolean isActive() {
        // A handler with no reverse flag, slider or trail has nothing to do during a drag.
        return reverse || null != slider || null != trailPainter;
    }

    @Override
    public Boolean onDrag(View view, MotionEvent event, PointF origin, PointF point) {
        // Drags can only match when the reverse flag is set, and a match ends the slide or trail
        // at once rather than moving it further.
        boolean matched = reverse && consumed && matchesGesture(view, event, origin, point);
        if (null != slider) {
            if (matched) {
                slider.settle(true, view);
            } else {
                slider.applyDrag(view, point);
            }
        }
        if (null != trailPainter) {
            if (matched) {
                trailPainter.onTouchUp(view, event);
            } else {
                trailPainter.onTouchMove(view, event);
            }
        }
        return matched ? true : null;
    }

    @Override
    public void reset() {
        consumed = !isEnabled();
    }

    @Override
    public TouchCallback getTrailPainter() {
        return trailPainter;
    }

    @Override
    public Boolean onRelease(View view, MotionEvent event, PointF origin, PointF point) {
        boolean matched = false;
        // onRelease matches at most once between resets, because the flag stays true until reset
        // runs.
        if (!consumed) {
            consumed = true;
            matched = reverse && matchesGesture(view, event, origin, point);
        }
        if (matched && null != slider) {
            slider.settle(true, view);
        }
        if (matched && null != trailPainter) {
            trailPainter.onTouchUp(view, event);
        }
        return matched ? true : null;
    }

    @Override
    public boolean isEnabled() {
        return priority > 0;
    }

    abstract boolean matchesGesture(View view, MotionEvent event, PointF origin, PointF point);

    @Override
    public GestureConfig getConfig() {
        return config;
    }

    @Override
    public int getPriority() {
        // Negative configured priorities report as 0.
        return priority <= 0 ? 0 : priority;
    }
}
