package com.qq.e.dl.animation;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * The easing of an animation: 1 accelerate, 2 decelerate, 3 accelerate then decelerate, 4
 * overshoot, anything else linear.
 */
class InterpolatorFactory {

    static TimeInterpolator getInterpolator(com.qq.e.dl.config.AnimationParams data) {
        switch (data.interpolator) {
            case 1:
                return new AccelerateInterpolator();
            case 2:
                return new DecelerateInterpolator();
            case 3:
                return new AccelerateDecelerateInterpolator();
            case 4:
                return new OvershootInterpolator();
            default:
                return new LinearInterpolator();
        }
    }
}
