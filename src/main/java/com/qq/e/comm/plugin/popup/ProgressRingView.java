/*
 * Draws a circular progress indicator: a full track circle, then a clockwise arc that starts at
 * the top and whose sweep follows progress. setProgress clamps the value and calls postInvalidate,
 * so onDraw repaints with the new arc. All geometry comes from the measured width and is used for
 * both axes.
 */
package com.qq.e.comm.plugin.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.DensityUtil2;

/**
 * 环形进度条。
 */
public class ProgressRingView extends View {

    /**
     * Stroke width is 4dp converted to pixels. It also insets the circle and the arc so the stroke
     * stays inside the view.
     */
    private int strokeWidth = DensityUtil2.dp2px(getContext().getApplicationContext(), 4);
    /** 进度。 */
    private int progress;
    private int maxProgress = 100;
    /** 底色。 */
    private Paint trackPaint;
    /** 前景。 */
    private Paint progressPaint;
    private RectF arcRect;

    public ProgressRingView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initPaints();
    }

    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{20009, 10, 106, 26, 106, 29, 106, 28})));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStrokeWidth(strokeWidth);

        arcRect = new RectF();
    }

    public void setProgress(int progress) {
        // Values are clamped to 0..100. For example, 150 is stored as 100 and -5 is stored as 0.
        if(progress <= 0){
            this.progress = 0;
        } else if(progress >= 100){
            this.progress = 100;
        } else {
            this.progress = progress;
        }

        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = this.getMeasuredWidth();
        int h = this.getMeasuredHeight();
        // 底色
        canvas.drawCircle(w / 2, h / 2, w / 2 - strokeWidth, trackPaint);
        // 前景
        if(progress > 0) {
            arcRect.left = arcRect.top = strokeWidth;
            arcRect.right = arcRect.bottom = w - strokeWidth;

            // The sweep starts at -90 degrees, which is the top, and grows clockwise. For example,
            // progress 25 of 100 gives a 90-degree arc.
            canvas.drawArc(arcRect,
                    -90,
                    360 * ((float) progress / maxProgress),
                    false,
                    progressPaint);
        }
    }
}
