/*
 * Draws the finger's path as a stroked line styled from JSON trail arguments. onTouchDown starts a
 * subpath at the touch, onTouchMove extends it and invalidates the view, onTouchUp clears it, and
 * draw paints it; the path and drawing steps act only for type 1. The paint is dashed when a
 * pattern array is present and otherwise uses round caps and joins.
 */
package com.qq.e.dl.trail;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.qq.e.dl.expr.AnimationUtils;
import com.qq.e.dl.expr.ExpressionParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class PathTrail implements TouchCallback {
    private final int type;
    private final Paint paint;
    private final Path path;
    /**
     * A state of -1 makes onTouchUp keep the drawn path instead of clearing it.
     */
    private final int state;

    private PathTrail(int type, JSONObject trail) {
        this.type = type;
        this.state = trail.optInt(com.common.decrypt_string.decrypt(new int[]{64115, 7, 5, 21, 28}), 0);
        this.path = new Path();
        this.paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        JSONArray pattern = trail.optJSONArray(com.common.decrypt_string.decrypt(new int[]{61743, 91, 89, 75}));
        int pl;
        if (pattern != null && (pl = pattern.length()) > 0) {
            // dash intervals must come in pairs
            if (pl % 2 != 0) {
                // A pattern of three entries becomes four values.
                pl++;
            }
            float[] values = new float[pl];
            for (int i = 0; i < pl; ++i) {
                Object opt = pattern.opt(i);
                // Each interval goes through toInt, so dash lengths are whole numbers.
                values[i] = ExpressionParser.literal(opt).toInt();
            }
            paint.setPathEffect(new DashPathEffect(values, 0));
        } else {
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        Object w = trail.opt(com.common.decrypt_string.decrypt(new int[]{19529, 61, 63, 58}));
        if (w != null) {
            // The stroke width also goes through toInt, so a fractional width loses its fraction.
            paint.setStrokeWidth(ExpressionParser.literal(w).toInt());
        }
        String c = trail.optString(com.common.decrypt_string.decrypt(new int[]{39257, 45, 47, 58}));
        if (!TextUtils.isEmpty(c)) {
            // The color string is parsed as an expression literal before conversion to a color
            // int.
            paint.setColor(AnimationUtils.toColor(ExpressionParser.literal(c)));
        }
    }

    public static PathTrail fromJson(JSONObject trail) {
        int type = trail.optInt(com.common.decrypt_string.decrypt(new int[]{13840, 100, 102, 100}), 0);
        // A type of 0 means no trail is drawn, and BaseGestureHandler then holds null.
        return 0 == type ? null : new PathTrail(type, trail);
    }

    public void onTouchUp(View view, MotionEvent event) {
        if (-1 == state) {
            return;
        }
        // Clearing the path and invalidating removes the trail from the next draw.
        path.reset();
        view.invalidate();
    }

    @Override
    public void draw(Canvas canvas, int width, int height) {
        // Non-zero types other than 1 still build an object but draw nothing.
        if (type == 1) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void drawBackground(Canvas canvas, int width, int height) {
    }

    public void onTouchMove(View view, MotionEvent event) {
        if (type == 1) {
            // Each move adds a straight segment from the previous point and redraws the view.
            path.lineTo(event.getX(), event.getY());
            view.invalidate();
        }
    }

    public void onTouchDown(View view, MotionEvent event) {
        if (type == 1) {
            path.moveTo(event.getX(), event.getY());
        }
    }
}
