/*
 * Provides a dynamic-layout component that draws an arc-shaped progress indicator. The factory
 * creates the plugin. The plugin creates the view and turns named attributes into setter calls on
 * it, and each setter stores its value and schedules a redraw. onDraw lays out a square arc area
 * inset by 1.5 times the stroke width and draws the track over the configured angle range. In mode
 * 1 it adds two triangular pointers at the ends, and it draws the progress arc whenever progress
 * is above zero.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Pair;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.ViewOwner;
import com.qq.e.dl.factory.ViewComponent;
import com.qq.e.dl.component.node.NodeContent;
import com.qq.e.dl.expr.AnimationUtils;
import com.qq.e.dl.expr.Evaluable;

import org.json.JSONArray;

class LoadingIndicatorPlugin extends ViewComponent<LoadingIndicatorPlugin.LoadingIndicatorView> {

    /**
     * Each create call returns a new plugin bound to the given animation context.
     */
    static class LoadingIndicatorPluginFactory implements BaseComponent.Factory {
        @Override
        public BaseComponent create(AnimationContext context) {
            return new LoadingIndicatorPlugin(context);
        }
    }

    public LoadingIndicatorPlugin(AnimationContext context) {
        super(context);
    }

    @Override
    protected LoadingIndicatorView createView(AnimationContext context) {
        return new LoadingIndicatorView(context.getContext());
     }

    @Override
    protected boolean processAction(String attr, Evaluable value) {
        // A recognised attribute is forwarded to a view setter and the method returns true; any
        // other attribute falls through to the superclass handling.
        if (attr.equals(decrypt_string.decrypt(new int[]{21230,158,156,129,137,156,139,157,157,136}))) {
            // Progress is a fraction of the angle range: 0.5 over the default 0 to 360 range
            // sweeps 180 degrees.
            view.setProgress(value.toFloat());
        } else if (attr.equals(decrypt_string.decrypt(new int[]{10195,161,182,189,183,182,161,129,178,189,180,182}))) {
            // Only a JSON array value changes the range, and missing entries default to 0 and 360,
            // so an array holding just 90 gives 90 to 360.
            if (value.evaluateRaw() instanceof JSONArray) {
                JSONArray angles = ((JSONArray) value.evaluateRaw());
                view.setAngleRange((float) angles.optDouble(0, 0), (float) angles.optDouble(1, 360));
            }
        } else if (attr.equals(decrypt_string.decrypt(new int[]{44078,31,23}))) {
            view.setProgressColor(AnimationUtils.toColor(value));
        } else if (attr.equals(decrypt_string.decrypt(new int[]{32274,35,36}))) {
            view.setBackgroundColor(AnimationUtils.toColor(value));
        } else if (attr.equals(decrypt_string.decrypt(new int[]{46342,55,62}))) {
            view.setStrokeWidth(value.toInt());
        } else if (attr.equals(decrypt_string.decrypt(new int[]{9054,45,42,39,50,59}))) {
            view.setMode(value.toInt());
        } else {
            return super.processAction(attr, value);
        }
        return true;
    }

    static class LoadingIndicatorView extends View implements ViewOwner<LoadingIndicatorPlugin> {
        // start angle, end angle, sweep angle, middle angle
        private final float[] angles = new float[]{0, 360, 360, 180};
        /**
         * Recomputed at the start of every onDraw; buildTriangle also reads its centre.
         */
        private final RectF arcBounds = new RectF();
        /**
         * A single Paint is shared by all drawing steps, so each draw method resets it before
         * setting its own style.
         */
        private final Paint paint = new Paint();
        /**
         * Reused for both pointer triangles, and rebuilt before each drawPath.
         */
        private final Path trianglePath = new Path();
        /**
         * 1 gives flat track ends plus end pointers, 2 starts progress at the start angle, and any
         * other value centres progress on the middle angle.
         */
        private int mode;
        /**
         * Assigned through setOwner; onMeasure dereferences it, so it must be set before the view
         * is measured.
         */
        private LoadingIndicatorPlugin plugin;
        private float progress;
        private int strokeWidth;
        /**
         * Filled by the overridden setBackgroundColor, which leaves the View's own background
         * untouched.
         */
        private int trackColor;
        private int progressColor;

        public LoadingIndicatorView(Context context) {
            super(context);
        }

        private void drawTrack(Canvas canvas) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(trackColor);
            paint.setStyle(Paint.Style.STROKE);
            // Flat caps in mode 1 end the track exactly at the start and end angles where the
            // pointers are drawn; other modes use rounded ends.
            Paint.Cap strokeCap = isModeOne() ? Paint.Cap.BUTT : Paint.Cap.ROUND;
            paint.setStrokeCap(strokeCap);
            paint.setStrokeWidth(strokeWidth);
            // useCenter is false, so only the stroked arc is drawn, starting at angles[0] and
            // sweeping angles[2] degrees.
            canvas.drawArc(arcBounds, angles[0], angles[2], false, paint);
        }

        private void drawPointer(Canvas canvas, float radius, float margin) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setDither(true);
            // The pointers switch to the progress colour only once progress reaches 1, and keep
            // the track colour before that.
            int color = progress >= 1 ? progressColor : trackColor;
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1);
            buildTriangle(trianglePath, radius, margin, angles[0], true);
            canvas.drawPath(trianglePath, paint);
            buildTriangle(trianglePath, radius, margin, angles[1], false);
            canvas.drawPath(trianglePath, paint);
        }

        /**
         * Forms a triangle with two corners on the radial line at radius plus and minus margin,
         * and an apex moved one margin along the tangent, away from the arc. Example: angle 0,
         * radius 50, margin 6 gives cos 1 and sin 0. The start apex is (50, -6) and the end apex
         * is (50, 6), with the other corners at (56, 0) and (44, 0), all offset by the arc centre.
         */
        private void buildTriangle(Path triangle, float radius, float margin, double angle, boolean isStart) {
            // Degrees are turned to radians using the same convention as Canvas.drawArc, with 0 at
            // three o'clock and angles rising clockwise because screen y points down.
            double radians = angle * Math.PI / 180;
            float cos = (float) Math.cos(radians);
            float sin = (float) Math.sin(radians);
            float x = radius * cos;
            float y = radius * sin;

            float outer = radius + margin;
            float inner = radius - margin;
            float dx = sin * margin;
            float dy = cos * margin;
            if (isStart) {
                x += dx;
                y -= dy;
            } else {
                x -= dx;
                y += dy;
            }
            float centerX = arcBounds.centerX();
            float centerY = arcBounds.centerY();

            triangle.reset();
            triangle.moveTo(x + centerX, y + centerY);
            triangle.lineTo(cos * outer + centerX, sin * outer + centerY);
            triangle.lineTo(cos * inner + centerX, sin * inner + centerY);
            triangle.close();
        }

        private boolean isModeTwo() {
            return mode == 2;
        }

        private void drawProgress(Canvas canvas) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(progressColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(strokeWidth);
            // Example: progress 0.25 over a 240-degree range sweeps 60 degrees.
            float sweepAngle = progress * angles[2];
            // With a middle angle of 180 and a 60-degree sweep, the non-mode-2 arc begins at 150
            // and ends at 210, growing outward from the middle of the range.
            float beginAngle = isModeTwo() ? angles[0] : (angles[3] - (sweepAngle / 2));
            canvas.drawArc(arcBounds, beginAngle, sweepAngle, false, paint);
        }

        private boolean isModeOne() {
            return mode == 1;
        }

        void setProgress(float progress) {
            this.progress = progress;
            postInvalidate();
        }

        /**
         * Example: 135 and 405 give a 270-degree sweep and a middle angle of 270. The two derived
         * entries are kept in step here, so angles should change only through this method.
         */
        void setAngleRange(float startAngle, float endAngle) {
            angles[0] = startAngle;
            angles[1] = endAngle;
            angles[2] = endAngle - startAngle;
            angles[3] = startAngle + (angles[2] / 2);
            postInvalidate();
        }

        void setProgressColor(int color) {
            progressColor = color;
            postInvalidate();
        }

        @Override
        public void setOwner(LoadingIndicatorPlugin plugin) {
            this.plugin = plugin;
        }

        void setStrokeWidth(int width) {
            strokeWidth = width;
            postInvalidate();
        }

        void setMode(int mode) {
            this.mode = mode;
            postInvalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Example: stroke 4 in a 200 by 120 view gives margin 6, side 108, radius 54 and
            // bounds from 6 to 114. The arc is anchored at the top left rather than centred on the
            // longer side.
            float margin = strokeWidth * 1.5f;
            float side = Math.min(getWidth(), getHeight()) - margin * 2;
            float radius = side / 2;
            arcBounds.left = margin;
            arcBounds.top = margin;
            arcBounds.bottom = arcBounds.right = side + margin;
            drawTrack(canvas);
            if (isModeOne()) {
                drawPointer(canvas, radius, margin);
            }
            // A progress of zero or below draws no progress arc, just the track and any pointers.
            if (progress > 0) {
                drawProgress(canvas);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Sizing is delegated to the plugin's content node. If measureAlternate returns a
            // non-null pair, a second super.onMeasure replaces the first result; otherwise the
            // first measurement stands.
            NodeContent<LoadingIndicatorView> measureHelper = plugin.getContent();
            Pair<Integer, Integer> measureSpec = measureHelper.measureSize(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(measureSpec.first, measureSpec.second);
            measureSpec = measureHelper.measureAlternate(widthMeasureSpec, heightMeasureSpec);
            if (measureSpec != null) {
                super.onMeasure(measureSpec.first, measureSpec.second);
            }
        }

        @Override
        public void setBackgroundColor(int color) {
            trackColor = color;
            postInvalidate();
        }
    }
}
