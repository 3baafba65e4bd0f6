package com.bytedance.adsdk.ugeno.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

import com.bytedance.adsdk.ugeno.ViewCallback;

/**
 * An image view clipped to rounded corners, handing its window, measure and drawing to its
 * component.
 */
public class RoundImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;
    private ViewCallback callback;

    public RoundImageView(Context context) {
        super(context);
    }

    public void setCallback(ViewCallback callback) {
        this.callback = callback;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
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
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (callback != null) {
            int[] specs = callback.measure(widthMeasureSpec, heightMeasureSpec);
            widthMeasureSpec = specs[0];
            heightMeasureSpec = specs[1];
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (callback != null) callback.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clip.reset();
            clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
        if (callback != null) {
            callback.draw(canvas);
            callback.drawForeground(canvas);
        }
    }
}
