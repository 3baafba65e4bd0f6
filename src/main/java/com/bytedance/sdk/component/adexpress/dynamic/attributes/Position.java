package com.bytedance.sdk.component.adexpress.dynamic.attributes;

/**
 * A point of the layout, in dp from the container's top left corner.
 */
public class Position {
    public float x;
    public float y;

    public Position(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
