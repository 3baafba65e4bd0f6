/*
 * Animates four integer slots on a component through onIntsChanged, in one of two forms chosen by
 * the first animation value. A scalar first value followed by a second gives one integer animation
 * that is copied into all four slots. A JSON null or array first value gives a per-slot animation,
 * where up to four [from, to] pairs are interpolated by BoundsEvaluator and unset slots stay -1.
 */
package com.qq.e.dl.animation;

import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.util.Property;

import com.common.decrypt_string;
import com.qq.e.dl.config.AnimationParams;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.factory.BaseComponent;

import org.json.JSONArray;
import org.json.JSONObject;

class PaddingHolderFactory extends AnimatorTask.AnimatorFactory {

    private final Property<BaseComponent, Integer> intProperty = new Property<BaseComponent, Integer>(Integer.class,
            decrypt_string.decrypt(new int[]{13554, 129, 147, 159, 151, 176, 157, 128, 150, 151, 128, 160, 147, 150, 155, 135, 129})) {
        @Override
        public Integer get(BaseComponent baseComponent) {
            return 0;
        }

        @Override
        public void set(BaseComponent baseComponent, Integer integer) {
            // The same value is sent for all four slots.
            baseComponent.onIntsChanged(new int[]{integer, integer, integer, integer});
        }
    };

    private final Property<BaseComponent, int[]> boundsProperty = new Property<BaseComponent, int[]>(int[].class,
            decrypt_string.decrypt(new int[]{15273, 205, 192, 207, 207, 235, 198, 219, 205, 204, 219, 251, 200, 205, 192, 220, 218})) {
        @Override
        public void set(BaseComponent baseComponent, int[] ints) {
            baseComponent.onIntsChanged(ints);
        }

        @Override
        public int[] get(BaseComponent baseComponent) {
            return new int[4];
        }
    };

    private static class BoundsEvaluator implements TypeEvaluator<int[]> {
        /**
         * One array per evaluator is reused and returned on every call, so the receiver gets the
         * same instance each frame and must copy it to keep a value.
         */
        private final int[] values = new int[]{-1, -1, -1, -1};

        @Override
        public int[] evaluate(float fraction, int[] start, int[] end) {
            for (int i = 0; i < values.length; i++) {
                // A negative start marks a slot with no pair, and that slot stays -1 at every
                // fraction. Example: start [0, -1, 5, -1] and end [10, -1, 5, -1] at fraction 0.5
                // give [5, -1, 5, -1].
                if (start[i] >= 0) {
                    values[i] = (int) (start[i] + (end[i] - start[i]) * fraction);
                }
            }
            return values;
        }
    }


    @Override
    PropertyValuesHolder[] createHolders(AnimationParams data) {
        JSONArray array = data.values;
        if (array.length() < 1) return null;
        Object value = array.opt(0);
        if (JSONObject.NULL.equals(value) || value instanceof JSONArray) {
            return new PropertyValuesHolder[]{createBoundsHolder(value instanceof JSONArray ? (JSONArray) value : null, array)};
        } else {
            // A scalar first value with no second value yields null and no task.
            return array.length() >= 2 ? new PropertyValuesHolder[]{createPairHolder(value, array)} : null;
        }

    }

    private PropertyValuesHolder createPairHolder(Object value, JSONArray array) {
        int from = ExpressionParser.literal(value).toIntResult().toInt();
        int end = ExpressionParser.literal(array.opt(1)).toIntResult().toInt();
        return PropertyValuesHolder.ofInt(intProperty, from, end);
    }

    private PropertyValuesHolder createBoundsHolder(JSONArray value0, JSONArray array) {
        int[] from = new int[]{-1, -1, -1, -1};
        int[] end = new int[]{-1, -1, -1, -1};

        // Only the first four entries are read, and an entry that is not an array or has fewer
        // than two elements leaves its slot at -1. Example: [[0,10], null, [5,5]] gives from
        // [0,-1,5,-1] and end [10,-1,5,-1].
        int min = Math.min(array.length(), 4);
        for (int i = 0; ; ) {
            JSONArray value = value0;
            if (value != null && value.length() > 1) {
                from[i] = ExpressionParser.literal(value.opt(0)).toIntResult().toInt();
                end[i] = ExpressionParser.literal(value.opt(1)).toIntResult().toInt();
            }
            i++;
            if (i < min) {
                // optJSONArray returns null for a non-array entry, which the length check above
                // turns into an unset slot.
                value0 = array.optJSONArray(i);
            } else {
                return PropertyValuesHolder.ofObject(boundsProperty, new BoundsEvaluator(), new int[][]{from, end});
            }
        }
    }
}
