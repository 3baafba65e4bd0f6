/*
 * Builds a float animation of a component's alpha from the first two animation values, and
 * requires both to lie between 0 and 1.
 */
package com.qq.e.dl.animation;

import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.config.AnimationParams;
import com.qq.e.dl.factory.BaseComponent;

class AlphaHolderFactory extends AnimatorTask.AnimatorFactory {

    private final Property<BaseComponent, Float> alphaProperty = new Property<BaseComponent, Float>(Float.class,
            decrypt_string.decrypt(new int[]{26862, 143, 130, 158, 134, 143})) {
        @Override
        public Float get(BaseComponent baseComponent) {
            View v = baseComponent.getView();
            // A component without a view reports full opacity, 1.
            return v == null ? 1f : v.getAlpha();
        }

        @Override
        public void set(BaseComponent baseComponent, Float alpha) {
            baseComponent.setAlpha(alpha);
        }
    };

    @Override
    PropertyValuesHolder[] createHolders(AnimationParams data) {
        if (data.values.length() < 2) return null;
        // The fallback of -1 makes a missing or non-numeric entry fail the range check. Example:
        // [0.2, 1] gives a 0.2 to 1 holder, while [0.2, 1.5] or ["x", 1] give null and no task is
        // created.
        float r1 = (float) data.values.optDouble(0, -1);
        if (r1 > 1 || r1 < 0) return null;
        float r2 = (float) data.values.optDouble(1, -1);
        if (r2 > 1 || r2 < 0) return null;
        return new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat(alphaProperty, r1, r2)};
    }
}
