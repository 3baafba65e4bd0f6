package com.qq.e.comm.plugin.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/** An app icon whose corners are rounded by a radius in pixels. */
public class LogoView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public LogoView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clip.reset();
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
