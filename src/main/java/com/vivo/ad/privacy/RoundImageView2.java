package com.vivo.ad.privacy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView whose content is clipped to a rectangle with rounded corners of the given radius
 * in px.
 */
public class RoundImageView2 extends ImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    protected final float radius;
    /** Corner radii in px, x and y for each corner as Path takes them; null for one radius. */
    private final float[] radii;

    public RoundImageView2(Context context, int radius) {
        super(context);
        this.radius = radius;
        this.radii = null;
    }

    public RoundImageView2(Context context, float[] radii) {
        super(context);
        this.radius = 0;
        this.radii = radii;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0 || radii != null) {
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            if (radii != null) {
                clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
            } else {
                clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            }
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
