package com.vivo.mobilead.lottie.stroke;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/** Stand-in for a piece of the Lottie animation renderer that this SDK bundles (outside code, not rebuilt here): content that draws itself. */
public interface DrawingContent extends Content {
    void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha);

    void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents);
}
