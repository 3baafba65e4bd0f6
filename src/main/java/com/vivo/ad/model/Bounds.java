package com.vivo.ad.model;

/**
 * A box given by its four edges and the unit they are in.
 */
public class Bounds {
    private float left;
    private float top;
    private float right;
    private float bottom;
    private String unit;

    public void setLeft(float left) {
        this.left = left;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
