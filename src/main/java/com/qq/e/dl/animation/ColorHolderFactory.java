/*
 * Animates a component's color between two color strings, blending the two parsed values with
 * ArgbEvaluator. The base class parses and checks the values. Each nested subclass supplies the
 * Property that receives the blended color: one forwards it to onIndexChanged and the other to
 * onFlagChanged.
 */
package com.qq.e.dl.animation;

import android.animation.ArgbEvaluator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Property;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.config.AnimationParams;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.ads.comm.plugin.util.Logger2;

class ColorHolderFactory extends AnimatorTask.AnimatorFactory {

    private final Property<BaseComponent, Integer> colorProperty;

    private ColorHolderFactory(Property<BaseComponent, Integer> colorProperty) {
        this.colorProperty = colorProperty;
    }

    @Override
    PropertyValuesHolder[] createHolders(AnimationParams data) {
        // Fewer than two entries, or either entry empty, yields null and no task.
        if (data.values.length() < 2) return null;
        int r1;
        int r2;
        try {
            String v1 = data.values.optString(0);
            if (TextUtils.isEmpty(v1)) return null;
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for text it cannot read. That exception is logged under the
            // factory name and yields no holder.
            r1 = Color.parseColor(v1);
            String v2 = data.values.optString(1);
            if (TextUtils.isEmpty(v2)) return null;
            r2 = Color.parseColor(v2);
        } catch (IllegalArgumentException e) {
            Logger2.log(name, e.toString());
            return null;
        }
        PropertyValuesHolder holder = PropertyValuesHolder.ofInt(colorProperty, r1, r2);
        // Without ArgbEvaluator the packed integers would be interpolated as plain numbers and the
        // channels would bleed into each other. With it, alpha, red, green and blue each move
        // separately.
        holder.setEvaluator(new ArgbEvaluator());
        return new PropertyValuesHolder[]{holder};
    }

    public static class BackgroundColorFactory extends ColorHolderFactory {

        BackgroundColorFactory() {
            super(new Property<BaseComponent, Integer>(Integer.class,
                    decrypt_string.decrypt(new int[]{26804, 214, 213, 215, 223, 211, 198, 219, 193, 218, 208, 247, 219, 216, 219, 198})) {
                @Override
                public Integer get(BaseComponent baseComponent) {
                    View v = baseComponent.getView();
                    // Only a plain ColorDrawable background yields a color; a missing view or any
                    // other drawable reads as 0.
                    if (v == null) return 0;
                    Drawable drawable = v.getBackground();
                    if (!(drawable instanceof ColorDrawable)) return 0;
                    return ((ColorDrawable) drawable).getColor();
                }

                @Override
                public void set(BaseComponent baseComponent, Integer integer) {
                    baseComponent.onIndexChanged(integer);
                }
            });
        }
    }

    public static class TextColorFactory extends ColorHolderFactory {

        TextColorFactory() {
            super(new Property<BaseComponent, Integer>(Integer.class,
                    decrypt_string.decrypt(new int[]{23893, 55, 58, 39, 49, 48, 39, 22, 58, 57, 58, 39})) {
                @Override
                public Integer get(BaseComponent baseComponent) {
                    return 0;
                }

                @Override
                public void set(BaseComponent baseComponent, Integer integer) {
                    baseComponent.onFlagChanged(integer);
                }
            });
        }
    }
}
