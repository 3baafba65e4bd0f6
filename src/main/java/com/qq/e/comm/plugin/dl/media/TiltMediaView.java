package com.qq.e.comm.plugin.dl.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A square media view of a given size that turns with the device's tilt up to the target angle,
 * and draws its glyph in another colour once the tilt has reached the target.
 */
abstract class TiltMediaView extends View implements MediaView {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final int size;
    private boolean completed;

    TiltMediaView(Context context, int size) {
        super(context);
        this.size = size;
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public void onProgress(int angleX, int angleY, int angleZ, int targetAngle, float progress) {
        setRotationX(clamp(angleX, targetAngle));
        setRotationY(clamp(angleY, targetAngle));
    }

    private static float clamp(int angle, int limit) {
        int bound = Math.abs(limit);
        return Math.max(-bound, Math.min(bound, angle));
    }

    @Override
    public void onComplete(int angleX, int angleY, int angleZ, int targetAngle, long elapsed) {
        completed = true;
        setRotationX(0);
        setRotationY(0);
        invalidate();
    }

    @Override
    public void onSensorEvent() {
        invalidate();
    }

    @Override
    public void onReset() {
        completed = false;
        setRotationX(0);
        setRotationY(0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(completed ? Color.rgb(0x2E, 0x7D, 0x32) : Color.WHITE);
        drawGlyph(canvas, getWidth(), getHeight());
    }

    /** Draws the media kind's sign in the view's box with the prepared paint. */
    protected abstract void drawGlyph(Canvas canvas, int width, int height);
}
