package com.bytedance.sdk.openadsdk.res;

import android.graphics.Paint;

/** The outline of a RoundRectDrawable: the same shape drawn as a line of the given width. */
public class RoundRectStrokeDrawable extends RoundRectDrawable {

    public RoundRectStrokeDrawable(int size) {
        super(size);
        paint.setStyle(Paint.Style.STROKE);
    }
}
