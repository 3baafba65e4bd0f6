/*
 * Starts a 1200 ms ObjectAnimator on the host's root view that moves the animated property from 0
 * in landscape, or from 51dp in portrait, to -80dp, and hands itself to a SlideAnimatorListener
 * for the animation callbacks.
 */
package com.vivo.mobilead.unified.base.overlay;

import android.animation.ObjectAnimator;

import com.common.decrypt_string;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.TimeUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

class SlideInRunnable extends SafeRunnable {

    final SlideHintView.SlideTask holder;

    SlideInRunnable(SlideHintView.SlideTask holder) {
        this.holder = holder;
    }

    @Override
    public void safelyRun() {
        // At density 3 this end value is -240px. The portrait start is then 153px, so the portrait
        // slide covers 393px.
        float offset = -DensityUtils.dip2px(holder.context, 80f);
        ObjectAnimator animator;
        if (TimeUtils.isLandscape(holder.context)) {
            animator = ObjectAnimator.ofFloat(holder.host.rootView, decrypt_string.decrypt(new int[]{40207, 123, 125, 110, 97, 124, 99, 110, 123, 102, 96, 97, 86}), 0f, offset);
        } else {
            float startOffset = DensityUtils.dip2px(holder.context, 51f);
            animator = ObjectAnimator.ofFloat(holder.host.rootView, decrypt_string.decrypt(new int[]{40207, 123, 125, 110, 97, 124, 99, 110, 123, 102, 96, 97, 86}), startOffset, offset);
        }
        // The listener receives this runnable, and through it the holder with the context and
        // host.
        animator.addListener(new SlideAnimatorListener(this));
        animator.setDuration(1200L);
        animator.start();
    }
}
