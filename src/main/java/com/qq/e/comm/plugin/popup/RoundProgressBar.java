/*
 * Draws a horizontal progress bar: a full-width background rectangle, then a foreground rectangle
 * whose width is progress/maxProgress of the view width. The bar can be clipped to rounded corners
 * and filled with a gradient. The setters only store state, and some of them call postInvalidate.
 * onDraw rebuilds the clip path each frame and resets it at the end. The gradient shader is
 * created lazily on the first draw after colors are set.
 */
package com.qq.e.comm.plugin.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.image.CanvasUtil;
import com.qq.e.dl.layout.style.GradientUtil;

import java.util.Arrays;

public class RoundProgressBar extends View {

    /**
     * Both paints are final and reused. setProgressColor and setBackgroundColor change them in
     * place.
     */
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    /** 进度。 */
    private int progress;
    private int maxProgress = 100;
    /** 设为true时进度在0到100之间以圆角的形式绘制，而非正常的矩形。 */
    private boolean roundedProgress = false;
    /** 缓存的渐变shader，设置在progressPaint上。 */
    private Shader shader;
    /** 渐变色。 */
    private Object[] gradientColors;
    /**
     * Holds eight values, an x and y radius for each of the four corners, in the order
     * Path.addRoundRect expects. While it is null, no clipping is done.
     */
    private float[] radii;

    public RoundProgressBar(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        backgroundPaint.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{21406, 189, 250, 166, 250, 166, 250, 166})));
        progressPaint.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{5748, 87, 71, 69, 76, 65, 50, 55})));
    }

    private void drawProgress(Canvas canvas, float progressWidth, float h) {
        // Rounded drawing applies only when progress is strictly between 0 and 100. Outside that
        // range a plain rectangle is drawn.
        if(roundedProgress && progress > 0 && progress < 100){
            // The corner radius is half the bar height. For example, a 12-pixel bar gets a radius
            // of 6.
            float r = h / 2;
            CanvasUtil.drawRoundRect(canvas, progressPaint, progressWidth, h, 0, 0, r, 0, r);
        } else {
            drawRect(canvas, progressWidth, h, progressPaint);
        }
    }

    private void drawRect(Canvas canvas, float w, float h, Paint paint) {
        bounds.set(0, 0, w, h);
        canvas.drawRect(bounds, paint);
    }

    public void setCornerRadius(float radius) {
        if (radii == null) {
            radii = new float[8];
        }
        // A single radius fills all eight slots, so every corner gets the same circular rounding.
        Arrays.fill(radii, radius);
    }

    public void setProgress(int progress) {
        // Setting the same value again returns early and skips the redraw.
        if(this.progress == progress){
            return;
        }
        // Clamps to 0..maxProgress.
        if(progress <= 0){
            this.progress = 0;
        } else if(progress >= maxProgress){
            this.progress = maxProgress;
        } else {
            this.progress = progress;
        }

        postInvalidate();
    }

    /**
     * 设为true时进度在0到100之间以圆角的形式绘制，而非正常的矩形。
     */
    public void setRoundedProgress(boolean roundedProgress) {
        this.roundedProgress = roundedProgress;
    }

    public void setGradientColors(Object[] gradientColors) {
        this.gradientColors = gradientColors;
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        postInvalidate();
    }

    /**
     * No redraw happens here, and the stored progress is not clamped again. The new maximum takes
     * effect on the next draw.
     */
    public void setMaxProgress(int maxProgress){
        this.maxProgress = maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = this.getWidth();
        int h = this.getHeight();
        bounds.set(0, 0, w, h);
        if (radii != null) {
            // The clip path is built from the current size on every draw. The reset at the end of
            // onDraw keeps rounded rects from piling up across frames.
            clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);

        if(progress >= 0) {
            // For example, progress 30 with maxProgress 100 on a 200px-wide view gives a 60px
            // foreground.
            float progressWidth = (float) progress / maxProgress * w;
            // 前景
            if (gradientColors != null && shader == null) {
                shader = GradientUtil.createShader(gradientColors, w, h);
                progressPaint.setShader(shader);
            }

            // 背景
            drawRect(canvas, w, h, backgroundPaint);
            drawProgress(canvas, progressWidth, h);
        }
        clipPath.reset();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }
}
