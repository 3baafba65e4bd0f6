package com.bytedance.adsdk.ugeno.widget.frame;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import com.bytedance.adsdk.ugeno.ViewCallback;
import com.bytedance.adsdk.ugeno.animation2.RippleView;

/**
 * The frame of a template container: hands its window, measure, layout and drawing to its
 * component, which draws the ripple over the children.
 */
public class UGFrameLayout extends FrameLayout implements RippleView {
    private ViewCallback callback;
    private float ripple;
    private float shine;

    public UGFrameLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setCallback(ViewCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (callback != null) callback.onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (callback != null) callback.onDetach();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (callback != null) callback.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (callback != null) {
            int[] specs = callback.measure(widthMeasureSpec, heightMeasureSpec);
            widthMeasureSpec = specs[0];
            heightMeasureSpec = specs[1];
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (callback != null) callback.layout(left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (callback != null) callback.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (callback != null) callback.draw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (callback != null) {
            callback.drawOverlay(canvas, this);
            callback.drawForeground(canvas);
        }
    }

    @Override
    public float getRipple() {
        return ripple;
    }

    @Override
    public void setRipple(float ripple) {
        this.ripple = ripple;
        invalidate();
    }

    @Override
    public float getShine() {
        return shine;
    }

    @Override
    public void setShine(float shine) {
        this.shine = shine;
        invalidate();
    }
}
