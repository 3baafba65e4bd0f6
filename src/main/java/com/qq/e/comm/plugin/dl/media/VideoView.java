package com.qq.e.comm.plugin.dl.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

/**
 * The video media view: a play triangle.
 */
public class VideoView extends TiltMediaView {
    private final Path path = new Path();

    public VideoView(Context context, int size) {
        super(context, size);
    }

    @Override
    protected void drawGlyph(Canvas canvas, int width, int height) {
        path.reset();
        path.moveTo(width * 0.35f, height * 0.25f);
        path.lineTo(width * 0.75f, height * 0.5f);
        path.lineTo(width * 0.35f, height * 0.75f);
        path.close();
        canvas.drawPath(path, paint);
    }
}
