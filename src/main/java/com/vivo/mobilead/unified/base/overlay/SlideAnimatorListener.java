package com.vivo.mobilead.unified.base.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Plays the slide again, after a short pause, for as long as the hint stays attached.
 */
class SlideAnimatorListener extends AnimatorListenerAdapter {
    static final long REPEAT_DELAY = 400L;
    private final SlideInRunnable runnable;

    SlideAnimatorListener(SlideInRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SlideHintView host = runnable.holder.host;
        if (host.isAttachedToWindow()) {
            host.postDelayed(runnable, REPEAT_DELAY);
        }
    }
}
