package com.qq.e.dl.expr;

import com.qq.e.dl.image.ScreenUtil;

/**
 * A dimension. A number is in dp. A text ending in "%" is a percentage of the parent's width, one
 * ending in "%h" a percentage of its height.
 */
public class IntResult {
    private final int value;
    // null for a plain dimension; true relative to the width, false to the height
    private final Boolean relativeToWidth;

    public IntResult(int value) {
        this(value, null);
    }

    private IntResult(int value, Boolean relativeToWidth) {
        this.value = value;
        this.relativeToWidth = relativeToWidth;
    }

    static IntResult parse(Object raw) {
        if (raw instanceof String) {
            String text = ((String) raw).trim();
            if (text.endsWith("%h")) {
                return new IntResult((int) Evaluable.toDouble(text), false);
            }
            if (text.endsWith("%")) {
                return new IntResult((int) Evaluable.toDouble(text), true);
            }
        }
        return new IntResult((int) Evaluable.toDouble(raw));
    }

    /**
     * The number as written: dp, or the percentage.
     */
    public int getValue() {
        return value;
    }

    public boolean isBoolean() {
        return relativeToWidth != null;
    }

    public boolean asBoolean() {
        return relativeToWidth != null && relativeToWidth;
    }

    /**
     * Pixels; a percentage has none without a parent size, so it gives 0.
     */
    public int toInt() {
        return isBoolean() ? 0 : ScreenUtil.dpToPx(value);
    }

    public float getFloatValue() {
        return toInt();
    }

    /**
     * Pixels, with a percentage taken of the given parent size.
     */
    public int resolve(int width, int height) {
        if (!isBoolean()) {
            return toInt();
        }
        return (int) ((relativeToWidth ? width : height) * value / 100f);
    }
}
