/*
 * Pairs one animation's parameters with the ValueAnimator built for it, and lets callers drive
 * that animator by fraction. AnimatorFactory.create asks a subclass for property holders. If any
 * come back, it configures an ObjectAnimator targeting the component from the animation's
 * duration, delay, repeat and interpolator settings. The global useObjectAnimator flag decides
 * which of those settings apply.
 */
package com.qq.e.dl.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Build;

import com.common.decrypt_string;
import com.qq.e.dl.config.AnimationParams;
import com.qq.e.dl.factory.BaseComponent;

public class AnimatorTask {
    public final AnimationParams data;
    public final ValueAnimator animator;
    boolean paused = false;
    private float lastFraction = 0;
    private static final boolean legacyFractionFix = Build.VERSION.SDK_INT < Build.VERSION_CODES.N;

    public AnimatorTask(AnimationParams data, ValueAnimator animator) {
        this.data = data;
        this.animator = animator;
    }

    void setFraction(float fraction) {
        // A call with the same fraction as the previous one returns early, so the animator is
        // touched only on change.
        if (lastFraction == fraction) return;
        lastFraction = fraction;
        // Before API 24, a whole-number fraction past the first cycle is clamped to the end value
        if (legacyFractionFix && fraction > 1) {
            int v = (int) fraction;
            // Example: 2.0 becomes 1.0 in restart mode. Outside restart mode only odd counts are
            // clamped, so 3.0 becomes 1.0 while 2.0 is passed on unchanged.
            if (fraction == v && (data.isRestartMode() || v % 2 == 1)) {
                fraction = 1f;
            }
        }
        animator.setCurrentFraction(fraction);
    }

    abstract static class AnimatorFactory {

        /**
         * Serves as the log tag when a subclass reports a value it could not parse.
         */
        String name = decrypt_string.decrypt(new int[]{12835, 103, 111, 14, 98, 77, 74, 78, 66, 87, 74, 76, 77, 14, 97,
                86, 74, 79, 71, 70, 81});

        abstract PropertyValuesHolder[] createHolders(AnimationParams data);

        AnimatorTask create(AnimationParams data, BaseComponent baseComponent) {
            if (data == null || baseComponent == null) return null;
            PropertyValuesHolder[] holders = createHolders(data);
            // No holders means the values were missing or invalid, and the animation is dropped.
            if (holders == null || holders.length <= 0) return null;
            if (AnimatorManager.useObjectAnimator) {
                // This branch passes the repeat count and repeat mode through unchanged and sets
                // no start delay.
                ValueAnimator animator = new ObjectAnimator();
                animator.setValues(holders);
                animator.setTarget(baseComponent);
                animator.setDuration(data.duration);
                animator.setRepeatCount(data.repeatCount);
                animator.setRepeatMode(data.repeatMode);
                animator.setInterpolator(InterpolatorFactory.getInterpolator(data));
                return new AnimatorTask(data, animator);
            } else {
                ValueAnimator animator = new ObjectAnimator();
                animator.setValues(holders);
                animator.setTarget(baseComponent);
                animator.setStartDelay(data.startDelay);
                animator.setDuration(data.duration);
                animator.setInterpolator(InterpolatorFactory.getInterpolator(data));
                // A positive interval together with a positive count hands repetition to
                // RepeatIntervalListener instead of the animator's own repeat settings. Otherwise
                // a negative count means repeat forever, and reverse mode turns on REVERSE.
                if (data.repeatInterval > 0 && data.repeatCount > 0) {
                    animator.addListener(new RepeatIntervalListener(data));
                } else {
                    animator.setRepeatCount(data.repeatCount < 0 ? ValueAnimator.INFINITE : data.repeatCount);
                    if (data.isReverseMode()) {
                        animator.setRepeatMode(ValueAnimator.REVERSE);
                    }
                }
                return new AnimatorTask(data, animator);
            }
        }
    }
}
