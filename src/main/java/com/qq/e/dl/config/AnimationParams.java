package com.qq.e.dl.config;

import android.animation.ValueAnimator;

import org.json.JSONArray;

/**
 * One animation of a node, as the layout gives it: its kind, the values it runs between, its
 * timing and the group that runs it. The options array is both the data expression of the
 * animation and the values used until that expression gives its own.
 */
public class AnimationParams {
    /** The group of an animation that names none. */
    static final String tertiaryLoader = "";

    public final int type;
    public final JSONArray values;
    public final JSONArray defaults;
    public final String groupKey;
    public final long duration;
    public final int repeatCount;
    public final int repeatMode;
    public final int interpolator;
    public final long startDelay;
    public final long repeatInterval;

    private AnimationParams(ItemConfigBuilder builder) {
        type = builder.type;
        values = builder.items == null ? new JSONArray() : builder.items;
        defaults = builder.options;
        groupKey = builder.title;
        duration = builder.size;
        repeatCount = builder.count;
        repeatMode = builder.weight;
        interpolator = builder.mode;
        startDelay = builder.flags;
        repeatInterval = builder.limit;
    }

    public boolean isReverseMode() {
        return repeatMode == ValueAnimator.REVERSE;
    }

    public boolean isRestartMode() {
        return repeatMode == ValueAnimator.RESTART;
    }

    /** The data expression: the options array. */
    public Object getExpression() {
        return defaults;
    }

    public String getSource() {
        return defaults == null ? null : defaults.toString();
    }

    public static class ItemConfigBuilder {
        public int type;
        public int size;
        public int mode;
        public int weight = ValueAnimator.RESTART;
        public int count;
        public int flags;
        public String title = tertiaryLoader;
        public JSONArray items;
        public JSONArray options;
        public int limit;

        public AnimationParams build() {
            return new AnimationParams(this);
        }
    }
}
