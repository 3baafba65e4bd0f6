package com.qq.e.dl.image;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/** Drawing helpers for views that paint their own shapes. */
public final class CanvasUtil {
    private CanvasUtil() {
    }

    /**
     * Fills the rectangle from left to width, 0 to height, with each corner rounded by its own
     * radius: top-left, top-right, bottom-left, bottom-right.
     */
    public static void drawRoundRect(Canvas canvas, Paint paint, float width, float height, float left,
                                     float topLeft, float topRight, float bottomLeft, float bottomRight) {
        Path path = new Path();
        path.addRoundRect(new RectF(left, 0, width, height),
                new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft},
                Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}
