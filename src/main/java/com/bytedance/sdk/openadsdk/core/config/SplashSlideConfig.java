package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * How a slide-up splash takes its swipe: the interaction type (5 is the slide-up), how far in dp
 * an upward swipe must go to count as a click, and the margins in dp that a touch must keep from
 * the view's edges.
 */
public class SplashSlideConfig {
    private final int type;
    private final int slideDistance;
    private final Area touchArea;

    public SplashSlideConfig(JSONObject json) {
        type = json.optInt("type");
        slideDistance = json.optInt("slide_distance");
        JSONObject area = json.optJSONObject("touch_area");
        touchArea = new Area(area == null ? new JSONObject() : area);
    }

    public int getType() {
        return type;
    }

    public int getSlideDistance() {
        return slideDistance;
    }

    public Area getTouchArea() {
        return touchArea;
    }

    /** The margins, in dp, that a touch keeps from the left, top, right and bottom edges. */
    public static class Area {
        private final int left;
        private final int top;
        private final int right;
        private final int bottom;

        Area(JSONObject json) {
            left = json.optInt("left");
            top = json.optInt("top");
            right = json.optInt("right");
            bottom = json.optInt("bottom");
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }
    }
}
