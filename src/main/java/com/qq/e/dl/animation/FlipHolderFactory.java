/*
 * Drives a sweep across a component's two-stop data array with a 0 to 1 float animation.
 * createHolders reads the direction flag from the second animation value and gives each task its
 * own FlipProperty. On each frame, FlipProperty.set resolves the component's data array and
 * observes its first entry through AnimationUtils with the context's loader. The callback expands
 * the two values and two positions into four stops, whose inner positions depend on the frame
 * value, and hands them to onArrayChanged.
 */
package com.qq.e.dl.animation;

import android.animation.PropertyValuesHolder;
import android.util.Property;

import com.common.decrypt_string;
import com.qq.e.dl.config.AnimationParams;
import com.qq.e.dl.expr.AnimationUtils;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.factory.BaseComponent;

import org.json.JSONArray;

class FlipHolderFactory extends AnimatorTask.AnimatorFactory {

    @Override
    PropertyValuesHolder[] createHolders(AnimationParams data) {
        if (data == null) {
            return null;
        }

        // A new property for each call keeps each task's direction and parameters separate.
        FlipProperty flipProperty = new FlipProperty(Float.class, decrypt_string.decrypt(new int[]{36509, 255, 252, 254, 246, 250, 239, 242, 232, 243, 249, 218, 239, 252, 249, 244, 248, 243, 233}));
        flipProperty.animationParams = data;

        JSONArray jsonArray = data.values;
        // Exactly two values are required. Only the second is read here; the first is read later
        // from the component's data array.
        if (jsonArray == null || jsonArray.length() != 2) {
            return null;
        }
        Object reverseValue = jsonArray.opt(1);
        if (reverseValue == null) {
            return null;
        }

        // A second value of 0 sets reverse and any other integer clears it. Text that is not an
        // integer makes parseInt throw NumberFormatException out of this method.
        flipProperty.reverse = !(Integer.parseInt(reverseValue.toString()) != 0);
        return new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat(flipProperty, 0f, 1f)};
    }

    static class FlipProperty extends Property<BaseComponent, Float> {

        private boolean reverse;
        private AnimationParams animationParams;

        public FlipProperty(Class<Float> type, String name) {
            super(type, name);
        }

        @Override
        public Float get(BaseComponent baseComponent) {
            return 0f;
        }

        @Override
        public void set(BaseComponent baseComponent, final Float aFloat) {
            if (animationParams == null || baseComponent == null) {
                return;
            }

            JSONArray jsonArray = baseComponent.getDataArray(animationParams);
            if (jsonArray == null || jsonArray.length() <= 0) {
                return;
            }

            Object firstValue = jsonArray.opt(0);
            AnimationUtils.observe(ExpressionParser.literal(firstValue), baseComponent.getAdContext().getLoader(), new AnimationUtils.AnimationCallback() {
                @Override
                public void onValuesChanged(Object[] objects) {
                    // Slot 0 holds the two int values and slot 2 their positions. Missing
                    // positions default to 0 and 1.
                    int[] bounds = (int[]) objects[0];
                    float[] fractions = (float[]) objects[2];
                    if (fractions == null)
                        fractions = new float[]{0, 1f};

                    // Each value appears twice, at stops 0 and 1 and at stops 2 and 3. Only the
                    // two inner positions move with the frame value.
                    int[] newBounds = new int[4];
                    float[] newFractions = new float[4];
                    float f0 = fractions[0];
                    float f1 = fractions[1];
                    float f = f1 - f0;
                    if (reverse) {
                        newBounds[0] = bounds[0];
                        newBounds[1] = bounds[0];
                        newBounds[2] = bounds[1];
                        newBounds[3] = bounds[1];

                        newFractions[0] = f0;
                        // With positions 0 and 1, frame 0.25 gives stops [0, 0, 0.5, 1] and frame
                        // 0.75 gives [0, 0.5, 1, 1]. Both halves meet at [0, 0, 1, 1] when the
                        // frame value is 0.5.
                        if (aFloat <= 0.5) {
                            newFractions[1] = f0;
                            newFractions[2] = f0 + aFloat * 2 * f;
                        } else {
                            newFractions[1] = f0 + (aFloat - 0.5f) * 2 * f;
                            newFractions[2] = f1;
                        }
                        newFractions[3] = f1;
                    } else {
                        newBounds[0] = bounds[0];
                        newBounds[1] = bounds[0];
                        newBounds[2] = bounds[1];
                        newBounds[3] = bounds[1];

                        newFractions[0] = f0;
                        // The non-reverse case runs the other way: frame 0.25 gives [0, 0.5, 1, 1]
                        // and 0.75 gives [0, 0, 0.5, 1], with the same [0, 0, 1, 1] at 0.5.
                        if (aFloat <= 0.5f) {
                            newFractions[1] = f1 - aFloat * 2 * f;
                            newFractions[2] = f1;
                        } else {
                            newFractions[1] = f0;
                            newFractions[2] = f1 - (aFloat - 0.5f) * 2 * f;
                        }
                        newFractions[3] = f1;
                    }
                    // The new arrays are written back into the callback's own array before it is
                    // passed on.
                    objects[0] = newBounds;
                    objects[2] = newFractions;
                    baseComponent.onArrayChanged(objects);
                }
            });
        }
    }
}
