/*
 * A frame that reveals its content like a scroll opening out from the middle. draw clips the
 * canvas to a band that grows from a thin strip at the vertical centre to the full height as
 * progress goes from 0 to 1. Inside that band it paints a scroll background, then the children,
 * then an edge drawable at the band's top and bottom. startAnimator animates progress to 1 over
 * 200 ms on an eased curve and notifies the listener set through setAnimatorListener. Disabling
 * animation jumps progress straight to 1.
 */
package com.vivo.mobilead.unified.base.materialview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;

import com.common.decrypt_string;
import com.vivo.mobad.host.R;
import com.vivo.mobilead.adinterface.PluginResoures;
import com.vivo.mobilead.util.BitmapUtils;

public class ScrollRevealView extends AnimatedFrame {

    public ScrollRevealView(Context context) {
        this(context, null);
    }

    public ScrollRevealView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollRevealView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both drawables are loaded once here and reused on every draw.
        edgeDrawable = BitmapUtils.loadDrawable(context,
                decrypt_string.decrypt(new int[]{3997,235,244,235,242,194,240,242,249,232,241,248,194,248,229,237,239,248,238,238,194,238,254,239,242,241,241,248,239,179,237,243,250}));
        scrollDrawable = PluginResoures.getInstance().getDrawable(context, R.drawable.bg_novel_scroll);
        setBackgroundColor(Color.TRANSPARENT);
    }

    private final Drawable edgeDrawable;
    private final Drawable scrollDrawable;

    private ValueAnimator progressAnimator;
    private final Rect clipRect = new Rect();

    /**
     * Reveal fraction, from 0 (closed) to 1 (fully open); startAnimator does nothing once it
     * reaches 1.
     */
    private float progress = 0;

    /**
     * invalidate makes draw recompute the clip band from the new value.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    private void drawScrollHint(Canvas canvas) {
        // The scroll background is inset by 5% of the width on each side and fills the full
        // height.
        int drawLeft = (int) (getWidth() * .05D);
        int drawRight = getWidth() - drawLeft;
        scrollDrawable.setBounds(drawLeft, 0, drawRight, getHeight());
        scrollDrawable.draw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        final int saveCount = canvas.save();

        // 裁剪区域随进度从中间向上下展开
        int half = getHeight() >> 1;
        // Height of each edge strip, taken as 6% of the width.
        int dip26 = (int) (getWidth() * 0.06f);
        float edge = half - dip26;
        // For example, with width 300 and height 400: half is 200, the edge strip 18 and edge 182.
        // Progress 0 gives a band from 182 to 218, 0.5 gives 91 to 309, and 1 gives 0 to 400.
        clipRect.top = (int) ((1 - this.progress) * edge);
        clipRect.bottom = (int) (half + dip26 + edge * this.progress);
        clipRect.left = 0;
        clipRect.right = getWidth();

        // Everything drawn after this point, including the children drawn by super.draw, is
        // limited to the band.
        canvas.clipRect(clipRect);

        // Drawn before super.draw so it sits behind the children.
        drawScrollHint(canvas);


        super.draw(canvas);

        // The edges are drawn inside the band at its top and bottom, after the children, so they
        // cover the children there.
        edgeDrawable.setBounds(clipRect.left, clipRect.top, clipRect.right, clipRect.top + dip26);
        edgeDrawable.draw(canvas);
        edgeDrawable.setBounds(clipRect.left, clipRect.bottom - dip26, clipRect.right, clipRect.bottom);
        edgeDrawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAnimationEnable(boolean enable) {
        super.setAnimationEnable(enable);
        if (!enable) {
            setProgress(1f);
        }
    }

    @Override
    public void startAnimator() {
        // Returns early if an animator is already running or the reveal is complete, so repeated
        // calls never restart it.
        if (progressAnimator != null && progressAnimator.isStarted()) {
            return;
        }
        if (progress >= 1) {
            return;
        }
        // Starts from the current progress, so a run that was cancelled continues from where it
        // stopped instead of going back to 0.
        progressAnimator = ValueAnimator.ofFloat(progress, 1);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        progressAnimator.addListener(animatorListener);
        Path path = new Path();
        // A cubic from (0,0) to (1,1) with control points (0,0) and (0.5,0.78), used as the easing
        // curve.
        path.cubicTo(0f, 0f, 0.5f, .78f, 1f, 1f);
        progressAnimator.setInterpolator(new PathInterpolator(path));
        progressAnimator.setDuration(200);
        progressAnimator.start();
    }

    @Override
    public void cancelAnimator() {
        // Cancelling notifies listeners of a running animator before this one's listener is
        // removed. Dropping the reference lets the next startAnimator build a fresh animator.
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator.removeListener(animatorListener);
            progressAnimator = null;
        }
    }

    @Override
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        // Stored for animators built later and added to any animator that already exists.
        animatorListener = listener;
        if (progressAnimator != null) {
            progressAnimator.addListener(listener);
        }
    }
}
