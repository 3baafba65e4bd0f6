package com.qq.e.dl.factory;

import android.view.ViewGroup;

import com.qq.e.dl.expr.Evaluable;
import com.qq.e.dl.expr.IntResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A node's place in its parent: width, height and position, each a dimension that may be a
 * percentage of the parent's size. A missing or negative size wraps the content.
 */
public class NodeBox {
    public static final String WIDTH = "w";
    public static final String HEIGHT = "h";
    public static final String LEFT = "x";
    public static final String TOP = "y";
    private static final Set<String> KEYS = new HashSet<>(Arrays.asList(WIDTH, HEIGHT, LEFT, TOP));

    private final Map<String, Evaluable> attributes = new HashMap<>();
    private int parentWidth;
    private int parentHeight;

    /**
     * Stores a layout attribute; other names are left to the next handler.
     */
    public boolean process(String action, Evaluable value) {
        if (!KEYS.contains(action)) {
            return false;
        }
        put(action, value);
        return true;
    }

    public void put(String key, Evaluable value) {
        attributes.put(key, value);
    }

    public void setParentSize(int width, int height) {
        parentWidth = width;
        parentHeight = height;
    }

    public int getParentWidth() {
        return parentWidth;
    }

    public int getParentHeight() {
        return parentHeight;
    }

    public int getWidth() {
        return size(WIDTH);
    }

    public int getHeight() {
        return size(HEIGHT);
    }

    public int getLeft() {
        return resolve(LEFT, 0);
    }

    public int getTop() {
        return resolve(TOP, 0);
    }

    private int size(String key) {
        int size = resolve(key, ViewGroup.LayoutParams.WRAP_CONTENT);
        return size < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : size;
    }

    private int resolve(String key, int fallback) {
        Evaluable value = attributes.get(key);
        if (value == null) {
            return fallback;
        }
        IntResult dimension = value.toIntResult();
        return dimension.getValue() < 0 ? fallback : dimension.resolve(parentWidth, parentHeight);
    }
}
