/*
 * Animates an integer between the first two animation values, each read as an expression literal,
 * and forwards the value of every frame to the component's onStateChanged.
 */
package com.qq.e.dl.animation;

import android.animation.PropertyValuesHolder;
import android.util.Property;

import com.common.decrypt_string;
import com.qq.e.dl.config.AnimationParams;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.factory.BaseComponent;

import org.json.JSONArray;
import org.json.JSONObject;

class IntHolderFactory extends AnimatorTask.AnimatorFactory {

    private final Property<BaseComponent, Integer> intProperty = new Property<BaseComponent, Integer>(Integer.class,
            decrypt_string.decrypt(new int[]{32400, 242, 255, 226, 244, 245, 226, 199, 249, 244, 228, 248})) {
        @Override
        public Integer get(BaseComponent baseComponent) {
            // Fixed 0 getter; the component's current state is not read back.
            return 0;
        }

        @Override
        public void set(BaseComponent baseComponent, Integer integer) {
            baseComponent.onStateChanged(integer);
        }
    };

    @Override
    PropertyValuesHolder[] createHolders(AnimationParams data) {
        JSONArray array = data.values;
        // Fewer than two values yields null and no task, and any extra values are ignored.
        if (array.length() < 2) return null;
        int value0 = ExpressionParser.literal(array.opt(0)).toInt();
        int value1 = ExpressionParser.literal(array.opt(1)).toInt();
        return new PropertyValuesHolder[]{PropertyValuesHolder.ofInt(intProperty, value0, value1)};
    }
}
