/*
 * Draws a horizontal bar from the left edge whose length is the progress fraction times the view
 * width; the bar is as thick as the view is tall. setProgress and onSizeChanged both recompute
 * progressWidth, so the bar is right whether progress arrives before layout or after it.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.common.decrypt_string;

public class ProgressLineView extends View {

    private Paint paint = new Paint();
    private int viewWidth;
    private int viewHeight;
    private int progressWidth;
    private float progress;

    public ProgressLineView(Context context) {
        this(context, null);
    }

    public ProgressLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{19627, 136, 159, 154, 158, 237, 237, 237}
        )));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before layout, because the width is still 0, or when progress is zero
        // or negative.
        if (progressWidth <= 0) {
            return;
        }
        // The stroke is as thick as the view is tall and runs through the vertical middle, so it
        // fills the whole height; the midpoint comes from integer division.
        float posY = viewHeight / 2;
        canvas.drawLine(0, posY, progressWidth, posY, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        paint.setStrokeWidth(viewHeight);
        // For example, a width of 300 with a progress of 0.25 gives 75 px. Progress is not
        // clamped, so values above 1 give a length longer than the view.
        progressWidth = (int) (viewWidth * progress);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        this.progressWidth = (int) (viewWidth * progress);
        // Schedules a redraw so the new length shows on the next frame.
        invalidate();
    }

}
