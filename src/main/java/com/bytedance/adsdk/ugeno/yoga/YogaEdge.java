package com.bytedance.adsdk.ugeno.yoga;

public enum YogaEdge {
    LEFT, TOP, RIGHT, BOTTOM
}
