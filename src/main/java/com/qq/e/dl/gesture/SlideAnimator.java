/*
 * Moves a view with the finger and animates it to a resting place on release, within limits held
 * by two SlideRange objects. beginDrag has to run first in each touch. It records dragOrigin so
 * the drag continues from wherever the view already sits, and on its first call only it resolves
 * both ranges against the view and caches the parent's size. applyDrag then sets the translation
 * at once, limited by direction and dragRange, and settle picks the forward or backward action and
 * animates it over the configured duration.
 */
package com.qq.e.dl.gesture;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewPropertyAnimator;

import org.json.JSONObject;

class SlideAnimator {
    private final SlideRange dragRange;
    /**
     * 0 moves freely, 1 moves only along x, 2 moves only along y, and 3 to 6 move one way only;
     * any other value ignores drags.
     */
    private final int direction;
    private final int backwardAction;
    private final SlideRange releaseRange;
    private final int forwardAction;
    private final int duration;
    /**
     * The ranges and parent size are resolved once per animator rather than per touch.
     */
    private boolean started;
    private PointF dragOrigin;
    private int parentWidth = 0;
    private int parentHeight = 0;

    private SlideAnimator(JSONObject arguments) {
        this.direction = arguments.optInt(com.common.decrypt_string.decrypt(new int[]{28608, 164, 164}), 0);
        this.dragRange = new SlideRange(arguments.optJSONArray(com.common.decrypt_string.decrypt(new int[]{50444, 104, 109})), true);
        this.forwardAction = arguments.optInt(com.common.decrypt_string.decrypt(new int[]{8968, 105, 108, 123}), 0);
        this.backwardAction = arguments.optInt(com.common.decrypt_string.decrypt(new int[]{23676, 29, 24, 26}), 0);
        this.releaseRange = new SlideRange(arguments.optJSONArray(com.common.decrypt_string.decrypt(new int[]{21115, 26, 26})), false);
        int duration = arguments.optInt(com.common.decrypt_string.decrypt(new int[]{37421, 76, 89}));
        // Negative or missing durations become 0, which makes settling immediate.
        this.duration = duration > 0 ? duration : 0;
    }

    static SlideAnimator fromJson(JSONObject arguments) {
        // Returns null unless a flag equals 1, which lets BaseGestureHandler build a path trail
        // instead.
        return 1 == arguments.optInt(com.common.decrypt_string.decrypt(new int[]{58594, 134, 133})) ? new SlideAnimator(arguments) : null;
    }

    /**
     * An explicit target passes through unchanged. For a null axis the view stays put unless its
     * current translation lies outside releaseRange, in which case it is pulled to the nearest
     * edge: with a range of 0 to 200 and a current value of 250 the result is 200.
     */
    private Float clampTranslation(View view, Float translation, boolean horizontal) {
        if (null != translation) {
            return translation;
        }
        float current = horizontal ? view.getTranslationX() : view.getTranslationY();
        float min = horizontal ? releaseRange.getMinX() : this.releaseRange.getMinY();
        float max = horizontal ? releaseRange.getMaxX() : this.releaseRange.getMaxY();
        if (current < min) {
            return min;
        }
        if (current > max) {
            return max;
        }
        return null;
    }

    /**
     * Clamps a proposed translation into dragRange and returns null when the clamped value equals
     * the current one. With a range of -100 to 100 and a value of 150, the result is null at
     * current 100 and 100 at current 80.
     */
    private Float snapToRange(View view, Float value, boolean horizontal) {
        if (null == value) {
            return null;
        }
        float min = horizontal ? dragRange.getMinX() : this.dragRange.getMinY();
        float max = horizontal ? dragRange.getMaxX() : this.dragRange.getMaxY();
        float current = horizontal ? view.getTranslationX() : view.getTranslationY();

        if (value < min) {
            return min == current ? null : min;
        }
        if (value > max) {
            return max == current ? null : max;
        }
        return value;
    }

    void applyDrag(View view, PointF point) {
        Float translationX = null;
        Float translationY = null;
        switch (direction) {
            case 0:
                // Because beginDrag stored the origin minus the translation, this difference is
                // the starting translation plus the finger's offset.
                translationX = point.x - dragOrigin.x;
                translationY = point.y - dragOrigin.y;
                break;
            case 1:
                translationX = point.x - dragOrigin.x;
                break;
            case 2:
                translationY = point.y - dragOrigin.y;
                break;
            case 3:
                // Caps the new translation at zero, so a view at rest can only
                // move up. Cases 4, 5 and 6 do the same for down, left and right.
                translationY = Math.min(point.y - dragOrigin.y, 0f);
                break;
            case 4:
                translationY = Math.max(point.y - dragOrigin.y, 0f);
                break;
            case 5:
                translationX = Math.min(point.x - dragOrigin.x, 0f);
                break;
            case 6:
                translationX = Math.max(point.x - dragOrigin.x, 0f);
                break;
            default:
                return;
        }
        translationX = snapToRange(view, translationX, true);
        translationY = snapToRange(view, translationY, false);

        // Skips issuing an animator when neither axis would change.
        if (translationX == null && translationY == null) {
            return;
        }
        ViewPropertyAnimator animate = view.animate();
        if (null != translationX) {
            animate.translationX(translationX);
        }
        if (null != translationY) {
            animate.translationY(translationY);
        }
        // Zero duration makes the drag follow the finger without animating.
        animate.setDuration(0).start();
    }

    void settle(boolean matched, View view) {
        // An action of 0 leaves the view wherever the drag left it.
        int action = matched ? forwardAction : backwardAction;
        if (0 == action) {
            return;
        }
        Float translationX = null;
        Float translationY = null;
        switch (action) {
            case 1:
                // Compares the view's centre with the parent's middle: left 100, translationX 50
                // and width 100 give a centre of 200, which is past 150 in a 300-wide parent, so
                // the view goes to maxX.
                if (view.getLeft() + view.getTranslationX() + view.getWidth() / 2f > parentWidth / 2f) {
                    translationX = releaseRange.getMaxX();
                } else {
                    translationX = releaseRange.getMinX();
                }
                break;
            case 2:
                if (view.getTop() + view.getTranslationY() + view.getHeight() / 2f > parentHeight / 2f) {
                    translationY = releaseRange.getMaxY();
                } else {
                    translationY = releaseRange.getMinY();
                }
                break;
            case 3:
                translationY = releaseRange.getMinY();
                break;
            case 4:
                translationY = releaseRange.getMaxY();
                break;
            case 5:
                translationX = releaseRange.getMinX();
                break;
            case 6:
                translationX = releaseRange.getMaxX();
                break;
            case 7:
                // Action 7 returns the view to its untranslated position.
                translationX = 0f;
                translationY = 0f;
                break;
            default:
                return;
        }
        // Axes this action left null move only if they are currently outside releaseRange.
        translationX = clampTranslation(view, translationX, true);
        translationY = clampTranslation(view, translationY, false);
        ViewPropertyAnimator animate = view.animate();
        if (null != translationX) {
            animate.translationX(translationX);
        }
        if (null != translationY) {
            animate.translationY(translationY);
        }
        animate.setDuration(duration).start();
    }

    void beginDrag(View view, PointF origin) {
        // Runs on every touch. With origin y 400 and translationY -50, dragOrigin.y is 450, so a
        // finger at y 380 gives a translation of -70.
        dragOrigin = new PointF(origin.x - view.getTranslationX(), origin.y - view.getTranslationY());
        if (started) {
            return;
        }
        started = true;
        dragRange.resolve(view);
        releaseRange.resolve(view);
        // The parent is cast to View, so the view has to be attached to a parent that is a View
        // before the first drag.
        View parent = (View) view.getParent();
        parentWidth = parent.getWidth();
        parentHeight = parent.getHeight();
    }

}
