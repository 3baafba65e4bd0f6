package com.qq.e.comm.plugin.dl.media;

import android.content.Context;
import android.graphics.Canvas;

/**
 * The audio media view: a round disc.
 */
public class AudioView extends TiltMediaView {

    public AudioView(Context context, int size) {
        super(context, size);
    }

    @Override
    protected void drawGlyph(Canvas canvas, int width, int height) {
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) * 0.3f, paint);
    }
}
