package com.bytedance.sdk.component.adexpress;

/**
 * Where a click on a rendered ad happened: the touch's down and up points (in pixels, on the
 * screen) and their times.
 */
public class ClickInfo {
    public float downX;
    public float downY;
    public float upX;
    public float upY;
    public long downTime;
    public long upTime;
}
