package com.qq.e.dl.gesture;

import android.view.View;

import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.expr.IntResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * How far a view may be translated: [minX, minY, maxX, maxY], each a dimension of the parent. With
 * no array, a drag is unbounded and a release may take the view just out of its parent.
 */
class SlideRange {
    private final JSONArray bounds;
    private final boolean drag;
    private float minX = -Float.MAX_VALUE;
    private float minY = -Float.MAX_VALUE;
    private float maxX = Float.MAX_VALUE;
    private float maxY = Float.MAX_VALUE;

    SlideRange(JSONArray bounds, boolean drag) {
        this.bounds = bounds != null && bounds.length() >= 4 ? bounds : null;
        this.drag = drag;
    }

    /**
     * Turns the bounds into pixels for view, once its parent is laid out.
     */
    void resolve(View view) {
        View parent = (View) view.getParent();
        int width = parent == null ? 0 : parent.getWidth();
        int height = parent == null ? 0 : parent.getHeight();
        if (bounds != null) {
            minX = dimension(0, width, height);
            minY = dimension(1, width, height);
            maxX = dimension(2, width, height);
            maxY = dimension(3, width, height);
        } else if (!drag) {
            minX = -(view.getLeft() + view.getWidth());
            minY = -(view.getTop() + view.getHeight());
            maxX = width - view.getLeft();
            maxY = height - view.getTop();
        }
    }

    private int dimension(int index, int width, int height) {
        IntResult value = ExpressionParser.literal(bounds.opt(index)).toIntResult(new JSONObject[0]);
        return value.resolve(width, height);
    }

    float getMinX() {
        return minX;
    }

    float getMinY() {
        return minY;
    }

    float getMaxX() {
        return maxX;
    }

    float getMaxY() {
        return maxY;
    }
}
