package com.vivo.mobilead.lottie;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** Stand-in for a piece of the Lottie animation renderer that this SDK bundles (outside code, not rebuilt here): the drawable that hosts an animation's layers; this stand-in has none to draw. */
public class LottieDrawable extends Drawable {

    private int alpha = 255;

    @Override
    public void draw(Canvas canvas) {
        // no layers: nothing to draw
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
