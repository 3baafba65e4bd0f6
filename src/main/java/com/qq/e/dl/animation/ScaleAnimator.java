/*
 * Builds scale animations from a flat value array in which entries 0 and 1 are the horizontal
 * start and end and entries 2 and 3 the vertical ones. createHolders asks createHolder for each
 * axis and returns one or two holders, or null when neither axis has data.
 */
package com.qq.e.dl.animation;

import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.config.AnimationParams;
import com.qq.e.dl.factory.BaseComponent;

import org.json.JSONArray;

class ScaleAnimator extends AnimatorTask.AnimatorFactory {

    /**
     * These are instance fields, so createHolder identifies the axis by reference comparison
     * against this instance's own properties.
     */
    private final Property<BaseComponent, Float> SCALE_X = new Property<BaseComponent, Float>(Float.class,
            decrypt_string.decrypt(new int[]{55550, 141, 157, 159, 146, 155, 166})) {
        @Override
        public Float get(BaseComponent component) {
            View view = component.getView();
            return view == null ? 1f : view.getScaleX();
        }

        @Override
        public void set(BaseComponent component, Float value) {
            component.setScale(value, null);
        }
    };
    private final Property<BaseComponent, Float> SCALE_Y = new Property<BaseComponent, Float>(Float.class,
            decrypt_string.decrypt(new int[]{14761, 218, 202, 200, 197, 204, 240})) {
        @Override
        public Float get(BaseComponent component) {
            View view = component.getView();
            return view == null ? 1f : view.getScaleY();
        }

        @Override
        public void set(BaseComponent component, Float value) {
            component.setScale(null, value);
        }
    };

    private PropertyValuesHolder createHolder(Property<?, Float> pX, JSONArray values) {
        // X reads from index 0 and Y from index 2; any other property gets -1 and yields null.
        int index = pX == SCALE_X ? 0 : pX == SCALE_Y ? 2 : -1;
        // With [1, 2] the Y index 2 is out of range, so only an X holder is built; [1, 2, 0.5, 1]
        // yields both.
        if (index < 0 || values.length() <= index) {
            return null;
        }
        // Missing or non-numeric entries default to 1, the unscaled size, matching the getters'
        // fallback when there is no view.
        float from = (float) values.optDouble(index, 1d);
        float to = (float) values.optDouble(index + 1, 1d);
        return PropertyValuesHolder.ofFloat(pX, from, to);
    }

    @Override
    PropertyValuesHolder[] createHolders(AnimationParams params) {
        JSONArray values = params.values;
        if (values.length() < 2) {
            return null;
        }
        PropertyValuesHolder x = createHolder(SCALE_X, values);
        PropertyValuesHolder y = createHolder(SCALE_Y, values);
        if (x == null && y == null) {
            return null;
        }
        if (x != null && y != null) {
            return new PropertyValuesHolder[]{x, y};
        }
        return new PropertyValuesHolder[]{x != null ? x : y};
    }

}
