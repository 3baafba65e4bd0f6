package com.qq.e.dl.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.qq.e.dl.config.AnimationParams;
import com.qq.e.dl.image.Handlers;

/**
 * Repeats an animation repeatCount times with a pause of repeatInterval between runs; a reverse
 * animation runs backwards every other time.
 */
class RepeatIntervalListener extends AnimatorListenerAdapter {
    private final AnimationParams data;
    private int runs;
    private boolean cancelled;

    RepeatIntervalListener(AnimationParams data) {
        this.data = data;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        if (cancelled || runs >= data.repeatCount) {
            return;
        }
        runs++;
        Handlers.mainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (data.isReverseMode() && animation instanceof ValueAnimator) {
                    if (runs % 2 == 1) {
                        ((ValueAnimator) animation).reverse();
                    } else {
                        animation.start();
                    }
                } else {
                    animation.start();
                }
            }
        }, data.repeatInterval);
    }
}
