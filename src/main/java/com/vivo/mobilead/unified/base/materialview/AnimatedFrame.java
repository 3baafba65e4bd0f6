package com.vivo.mobilead.unified.base.materialview;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame that plays an entrance animation while it is on screen: started when attached, if
 * animation is enabled, and cancelled when detached. The listener hears the animation's end.
 */
public abstract class AnimatedFrame extends FrameLayout {
    protected Animator.AnimatorListener animatorListener;
    private boolean animationEnable = true;

    public AnimatedFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds the view the animation moves; by default it is simply added to this frame.
     */
    public void addItemView(View view) {
        addView(view);
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        animatorListener = listener;
    }

    /**
     * Disabling cancels a running animation; enabling starts it if the frame is on screen.
     */
    public void setAnimationEnable(boolean enable) {
        animationEnable = enable;
        if (!enable) {
            cancelAnimator();
        } else if (isAttachedToWindow()) {
            startAnimator();
        }
    }

    public boolean isAnimationEnable() {
        return animationEnable;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animationEnable) {
            startAnimator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimator();
    }

    protected abstract void startAnimator();

    protected abstract void cancelAnimator();
}
