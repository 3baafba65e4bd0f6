package com.qq.e.comm.plugin.dl.media;

import android.content.Context;
import android.graphics.Canvas;

/**
 * The image media view: a picture frame.
 */
public class ImageView2 extends TiltMediaView {

    public ImageView2(Context context, int size) {
        super(context, size);
    }

    @Override
    protected void drawGlyph(Canvas canvas, int width, int height) {
        canvas.drawRect(width * 0.2f, height * 0.25f, width * 0.8f, height * 0.75f, paint);
    }
}
