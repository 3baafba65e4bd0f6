/*
 * Builds translation animations from a value array laid out as horizontal start, horizontal end,
 * vertical start, vertical end. Each entry is parsed as a literal; plain numbers animate the
 * component's translation directly, while a boolean literal on either end switches that axis to a
 * fraction of the parent's size through PercentProperty. createHolders combines the per-axis
 * results into one or two holders, or null when neither axis yields one.
 */
package com.qq.e.dl.animation;

import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.config.AnimationParams;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.expr.IntResult;
import com.qq.e.dl.factory.BaseComponent;

import org.json.JSONArray;

class TranslationAnimator extends AnimatorTask.AnimatorFactory {

    private final Property<BaseComponent, Float> TRANSLATION_X = new Property<BaseComponent, Float>(Float.class,
            decrypt_string.decrypt(new int[]{26630, 114, 116, 103, 104, 117, 106, 103, 114, 111, 105, 104, 94})) {
        @Override
        public Float get(BaseComponent component) {
            View view = component.getView();
            return view == null ? 0f : view.getTranslationX();
        }

        @Override
        public void set(BaseComponent component, Float value) {
            component.setTranslation(value, null);
        }
    };
    private final Property<BaseComponent, Float> TRANSLATION_Y = new Property<BaseComponent, Float>(Float.class,
            decrypt_string.decrypt(new int[]{30470, 114, 116, 103, 104, 117, 106, 103, 114, 111, 105, 104, 95})) {
        @Override
        public Float get(BaseComponent component) {
            View view = component.getView();
            return view == null ? 0f : view.getTranslationY();
        }

        @Override
        public void set(BaseComponent component, Float value) {
            component.setTranslation(null, value);
        }
    };

    private PropertyValuesHolder createHolder(boolean horizontal, JSONArray values) {
        // Horizontal uses entries 0 and 1, vertical entries 2 and 3; the axis is skipped when its
        // start entry is out of range.
        int index = horizontal ? 0 : 2;
        if (values.length() <= index) {
            return null;
        }
        IntResult vFrom = ExpressionParser.literal(values.opt(index)).toIntResult();
        IntResult vTo = ExpressionParser.literal(values.opt(index + 1)).toIntResult();
        Boolean bFrom = vFrom.isBoolean() ? vFrom.asBoolean() : null;
        Boolean bTo = vTo.isBoolean() ? vTo.asBoolean() : null;
        // A boolean on either end selects percent mode. A mixed pair is accepted only when the
        // non-boolean end is 0, and two booleans must agree; anything else drops the axis with
        // null.
        if (bFrom != null || bTo != null) {
            Boolean parent;
            if (bFrom == null) {
                if (vFrom.getValue() != 0) {
                    return null;
                }
                parent = bTo;
            } else if (bTo == null) {
                if (vTo.getValue() != 0) {
                    return null;
                }
                parent = bFrom;
            } else {
                if (bFrom != bTo) {
                    return null;
                }
                parent = bFrom;
            }

            // The boolean becomes useWidth, so true measures against the parent's width and false
            // its height, whichever axis is animated. Values are divided by 100, so a value of 50
            // becomes 0.5 of that size.
            return PropertyValuesHolder.ofFloat(new PercentProperty(horizontal, parent), vFrom.getValue() / 100f, vTo.getValue() / 100f);
        }

        // With no boolean on either end, the float values go straight to the ordinary translation
        // property for this axis.
        return PropertyValuesHolder.ofFloat(horizontal ? TRANSLATION_X : TRANSLATION_Y, vFrom.getFloatValue(), vTo.getFloatValue());
    }

    @Override
    PropertyValuesHolder[] createHolders(AnimationParams params) {
        JSONArray values = params.values;
        if (values.length() < 2) {
            return null;
        }
        PropertyValuesHolder x = createHolder(true, values);
        PropertyValuesHolder y = createHolder(false, values);
        if (x == null && y == null) {
            return null;
        }
        if (x != null && y != null) {
            return new PropertyValuesHolder[]{x, y};
        }
        return new PropertyValuesHolder[]{x != null ? x : y};
    }

    // Sets the translation as a fraction of the parent's width or height.
    private static final class PercentProperty extends Property<BaseComponent, Float> {

        private final boolean horizontal;
        private final boolean useWidth;
        /**
         * Parent size is read lazily on the first set that finds a view with a sized parent, then
         * reused for every later frame; while it stays 0, each set does nothing and retries on the
         * next frame.
         */
        private int cachedSize;

        PercentProperty(boolean horizontal, boolean useWidth) {
            super(Float.class,
                    decrypt_string.decrypt(new int[]{11750, 146, 148, 135, 136, 149, 138, 135, 146, 143, 137, 136}));
            this.horizontal = horizontal;
            this.useWidth = useWidth;
        }

        @Override
        public Float get(BaseComponent component) {
            return null;
        }

        @Override
        public void set(BaseComponent component, Float value) {
            if (cachedSize <= 0) {
                View view = component.getView();
                if (null == view) {
                    return;
                }
                View parent = (View) view.getParent();
                if (parent == null) {
                    return;
                }
                cachedSize = useWidth ? parent.getWidth() : parent.getHeight();
                if (cachedSize <= 0) {
                    return;
                }
            }
            // Example: a fraction of 0.5 with a 400-wide parent gives a translation of 200 on this
            // property's axis.
            float v = value * cachedSize;
            if (horizontal) {
                component.setTranslation(v, null);
            } else {
                component.setTranslation(null, v);
            }
        }
    }
}
