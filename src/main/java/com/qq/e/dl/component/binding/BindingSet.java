package com.qq.e.dl.component.binding;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.qq.e.dl.trail.TouchCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What a component's view draws besides its content: its background (a color or a gradient),
 * corner radius, border and padding, and the text color, with the callbacks that draw over it.
 * Each update tells whether anything changed, so the view is redrawn only then.
 */
public class BindingSet implements TouchCallback {
    private final List<TouchCallback> callbacks = new ArrayList<>(1);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int[] padding = new int[4];
    private Object[] gradient;
    private int backgroundColor;
    private Integer textColor;
    private int cornerRadius;
    // border width and color
    private int[] border;

    public void addCallback(TouchCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /** Padding as left, top, right, bottom; a negative side keeps its value. */
    public boolean updateInts(int[] values) {
        if (values == null) {
            return false;
        }
        int[] next = padding.clone();
        for (int i = 0; i < Math.min(4, values.length); i++) {
            if (values[i] >= 0) {
                next[i] = values[i];
            }
        }
        if (Arrays.equals(next, padding)) {
            return false;
        }
        padding = next;
        return true;
    }

    /**
     * A gradient background: the colors, the angle in degrees and the color positions (null for
     * even spacing).
     */
    public boolean updateArray(Object[] values) {
        if (values == null || Arrays.deepEquals(values, gradient)) {
            return false;
        }
        gradient = values.clone();
        return true;
    }

    /** A plain background color; it replaces a gradient. */
    public boolean updateIndex(int color) {
        if (gradient == null && color == backgroundColor) {
            return false;
        }
        gradient = null;
        backgroundColor = color;
        return true;
    }

    public boolean updateFlag(int color) {
        if (textColor != null && textColor == color) {
            return false;
        }
        textColor = color;
        return true;
    }

    /** The corner radius in pixels. */
    public boolean updateState(int radius) {
        if (radius == cornerRadius) {
            return false;
        }
        cornerRadius = radius;
        return true;
    }

    /** The border: its width in pixels and its color. */
    public boolean updateDirectInts(int[] values) {
        if (values == null || values.length < 2 || Arrays.equals(values, border)) {
            return false;
        }
        border = new int[]{values[0], values[1]};
        return true;
    }

    /** Whether there is anything to draw besides the view's own content. */
    public boolean needsDraw() {
        return gradient != null || (backgroundColor >>> 24) != 0 || border != null || !callbacks.isEmpty();
    }

    public int[] getPadding() {
        return padding;
    }

    public Integer getTextColor() {
        return textColor;
    }

    @Override
    public void drawBackground(Canvas canvas, int width, int height) {
        rect.set(0, 0, width, height);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(gradient == null ? null : shader(width, height));
        paint.setColor(gradient == null ? backgroundColor : 0xff000000);
        if (gradient != null || (backgroundColor >>> 24) != 0) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
        paint.setShader(null);
        if (border != null && border[0] > 0) {
            float half = border[0] / 2f;
            rect.inset(half, half);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(border[0]);
            paint.setColor(border[1]);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
        for (TouchCallback callback : callbacks) {
            callback.drawBackground(canvas, width, height);
        }
    }

    private Shader shader(int width, int height) {
        int[] colors = (int[]) gradient[0];
        float[] positions = gradient.length > 2 ? (float[]) gradient[2] : null;
        if (positions != null && positions.length != colors.length) {
            positions = null;
        }
        double angle = Math.toRadians(gradient.length > 1 && gradient[1] instanceof Number
                ? ((Number) gradient[1]).doubleValue() : 0);
        float cx = width / 2f;
        float cy = height / 2f;
        float dx = (float) Math.cos(angle) * cx;
        float dy = (float) Math.sin(angle) * cy;
        return new LinearGradient(cx - dx, cy - dy, cx + dx, cy + dy, colors, positions, Shader.TileMode.CLAMP);
    }

    @Override
    public void draw(Canvas canvas, int width, int height) {
        for (TouchCallback callback : callbacks) {
            callback.draw(canvas, width, height);
        }
    }
}
