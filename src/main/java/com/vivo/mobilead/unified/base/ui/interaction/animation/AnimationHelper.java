package com.vivo.mobilead.unified.base.ui.interaction.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.view.TouchContainerView;

/**
 * Draws the eye to a light component's interactive area: while animating with auto play on, the
 * interactive view pulses. The carousel and the container are the views it was attached with.
 */
public class AnimationHelper {
    static final long PULSE_DURATION = 800L;
    private ViewBase carouselView;
    private TouchContainerView container;
    private ViewBase interactiveView;
    private boolean autoPlay;
    private boolean animating;
    private ObjectAnimator pulse;

    public void attach(ViewBase carouselView, TouchContainerView container, ViewBase interactiveView) {
        this.carouselView = carouselView;
        this.container = container;
        if (pulse != null && interactiveView != this.interactiveView) {
            pulse.cancel();
            pulse = null;
        }
        this.interactiveView = interactiveView;
        update();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        update();
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
        update();
    }

    public boolean isPulsing() {
        return pulse != null;
    }

    private void update() {
        View target = interactiveView == null ? null : interactiveView.getNativeView();
        boolean run = autoPlay && animating && target != null;
        if (run && pulse == null) {
            pulse = ObjectAnimator.ofPropertyValuesHolder(target,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1f));
            pulse.setDuration(PULSE_DURATION);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
            pulse.start();
        } else if (!run && pulse != null) {
            pulse.cancel();
            pulse = null;
        }
    }
}
