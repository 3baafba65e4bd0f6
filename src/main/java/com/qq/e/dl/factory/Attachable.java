package com.qq.e.dl.factory;

/**
 * A node's view, told which component it shows so that it can draw and measure through it.
 */
public interface Attachable {

    void attachTo(BaseComponent component);
}
