/*
 * Builds rotation animations for a component from a params value array. The factory is given one
 * of three Property objects; createHolders turns the first two array entries into start and end
 * angles and wraps them in a single float holder bound to that property. Each property reads the
 * angle from the component's view, falling back to 0 when there is no view, and writes through the
 * component's own setter.
 */
package com.qq.e.dl.animation;

import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.config.AnimationParams;
import com.qq.e.dl.factory.BaseComponent;

import org.json.JSONArray;

class RotationAnimator extends AnimatorTask.AnimatorFactory {

    /**
     * Fixed at construction, so one factory instance animates only one rotation axis.
     */
    private final Property<BaseComponent, Float> property;

    RotationAnimator(Property<BaseComponent, Float> property) {
        this.property = property;
    }

    @Override
    PropertyValuesHolder[] createHolders(AnimationParams params) {
        JSONArray values = params.values;
        // Fewer than two entries gives no start/end pair, so null is returned and no holder is
        // built; entries after the second are ignored.
        if (values.length() < 2) {
            return null;
        }
        // Missing or non-numeric entries read as 0, so [0, 90] animates from 0 to 90 and ["a", 90]
        // does the same.
        float from = (float) values.optDouble(0, 0);
        float to = (float) values.optDouble(1, 0);
        return new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat(property, from, to)};
    }

    static final Property<BaseComponent, Float> ROTATION = new Property<BaseComponent, Float>(Float.class,
            decrypt_string.decrypt(new int[]{27903, 141, 144, 139, 158, 139, 150, 144, 145})) {

        @Override
        public Float get(BaseComponent component) {
            View view = component.getView();
            return view == null ? 0f : view.getRotation();
        }

        @Override
        public void set(BaseComponent component, Float value) {
            component.setRotation(value);
        }
    };

    static final Property<BaseComponent, Float> ROTATION_X = new Property<BaseComponent, Float>(Float.class,
            decrypt_string.decrypt(new int[]{19993, 107, 118, 109, 120, 109, 112, 118, 119, 65})) {

        @Override
        public Float get(BaseComponent component) {
            View view = component.getView();
            return view == null ? 0f : view.getRotationX();
        }

        @Override
        public void set(BaseComponent component, Float value) {
            component.setRotationX(value);
        }
    };

    static final Property<BaseComponent, Float> ROTATION_Y = new Property<BaseComponent, Float>(Float.class,
            decrypt_string.decrypt(new int[]{147, 225, 252, 231, 242, 231, 250, 252, 253, 202})) {

        @Override
        public Float get(BaseComponent component) {
            View view = component.getView();
            return view == null ? 0f : view.getRotationY();
        }

        @Override
        public void set(BaseComponent component, Float value) {
            component.setRotationY(value);
        }
    };
}
