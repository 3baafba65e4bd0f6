/*
 * Draws a spinning loading ring: a sweep gradient running from transparent to a fixed color,
 * rotated by an angle that a self-reposting runnable advances. start posts spinTask once. Each run
 * adds 10 degrees and, while running is true, requests a redraw and reposts itself after 20ms.
 * stop clears the flag and removes any pending post. onDraw draws nothing while the spinner is
 * stopped.
 */
package com.qq.e.comm.plugin.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.View;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.DensityUtil2;

public class SpinnerView extends View {
    private Matrix rotationMatrix;
    private RectF arcRect;
    private Paint ringPaint;
    /** 渐变。 */
    private SweepGradient sweepGradient;
    /** 旋转角度。 */
    private int angle = 0;
    private boolean running;
    private int strokeWidth = DensityUtil2.dp2px(getContext().getApplicationContext(), 4);

    public SpinnerView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initPaint();
    }

    private void initPaint() {
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        rotationMatrix = new Matrix();
        arcRect = new RectF();
    }

    public void start() {
        // The guard keeps a second chain of posts from starting, which would double the spin
        // speed.
        if (running) {
            return;
        }
        running = true;
        post(spinTask);
    }

    public void stop() {
        running = false;
        // removeCallbacks drops the queued run. The cleared flag also stops a run already under
        // way from posting again.
        removeCallbacks(spinTask);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (running) {
            int w = this.getMeasuredWidth();
            int h = this.getMeasuredHeight();
            // The gradient is created once, on the first running draw, and is centered on the view
            // size at that moment.
            if (sweepGradient == null) {
                int finalColor = Color.parseColor(decrypt_string.decrypt(new int[]{28572, 191, 218, 218, 223, 175, 223, 168, 223, 169}));
                // Color 0 is fully transparent, so the ring fades from invisible to finalColor
                // around the circle.
                sweepGradient =
                        new SweepGradient(w / 2, h / 2, new int[] {0, finalColor}, null);
            }
            sweepGradient.setLocalMatrix(rotationMatrix);
            // The rotation pivots on the view center, so the gradient turns in place.
            rotationMatrix.setRotate(angle, w / 2, h / 2);
            ringPaint.setShader(sweepGradient);
            arcRect.left = arcRect.top = strokeWidth;
            arcRect.right = arcRect.bottom = w - strokeWidth;
            // The arc starts at the current angle, so the arc and its gradient turn together.
            canvas.drawArc(arcRect, angle, 359,false,ringPaint);
        }
    }

    Runnable spinTask = new Runnable() {

        @Override
        public void run() {
            // The modulo keeps angle in 0..350. That gives 36 steps per turn, about 0.72s per
            // revolution at 20ms per step, not counting drawing time.
            angle+= 10;
            angle = angle % 360;
            if (running) {
                postInvalidate();
                postDelayed(spinTask, 20);
            }
        }
    };
}
