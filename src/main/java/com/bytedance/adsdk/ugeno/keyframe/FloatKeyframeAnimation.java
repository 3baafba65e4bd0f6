/*
 * Builds keyframe animations for properties with two float components, the two axes of a
 * translation or a scale. Each keyframe value is a two-number JSON array: the first number goes
 * into the inherited keyframes list and the second into secondKeyframes, both at the same
 * fraction. buildKeyframes seeds both lists with the view's current values at fraction 0.
 * createHolders turns the two lists into two PropertyValuesHolders that share one FloatEvaluator.
 */
package com.bytedance.adsdk.ugeno.keyframe;

import android.animation.FloatEvaluator;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.animation2.KeyframeType;
import com.bytedance.adsdk.ugeno.util.BitmapUtil;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class FloatKeyframeAnimation extends KeyframeBase {

    /**
     * Parallel to the inherited keyframes list: entry i here is the second component for the same
     * fraction as entry i there.
     */
    private List<Keyframe> secondKeyframes = new ArrayList<>();

    public FloatKeyframeAnimation(Context context, BaseView view, String propertyName, Map<Float, String> keyframes) {
        super(context, view, propertyName, keyframes);
    }

    @Override
    public void buildKeyframes() {
        // Only TRANSLATE and SCALE seed a start frame; for any other type, neither list gets a
        // fraction-0 frame from here.
        Keyframe k1 = null, k2 = null;

        switch (type) {
            case TRANSLATE:
                k1 = Keyframe.ofFloat(0f, view.getTranslationX());
                k2 = Keyframe.ofFloat(0f, view.getTranslationY());
                break;
            case SCALE:
                k1 = Keyframe.ofFloat(0f, view.getScaleX());
                k2 = Keyframe.ofFloat(0f, view.getScaleY());
                break;
            default:
                break;
        }

        if (k1 != null) {
            keyframes.add(k1);
        }
        if (k2 != null) {
            secondKeyframes.add(k2);
        }
    }

    @Override
    public void addKeyframe(float fraction, String value) {
        // Empty values, invalid JSON and arrays whose length is not exactly 2 add nothing, so the
        // two lists stay the same length.
        if (TextUtils.isEmpty(value)) return;

        try {
            JSONArray jsonArray = new JSONArray(value);
            if (jsonArray.length() != 2) return;

            // optDouble gives NaN for an entry that is not a number, and that NaN is stored as the
            // keyframe value.
            float value1 = (float) jsonArray.optDouble(0);
            float value2 = (float) jsonArray.optDouble(1);


            // Translation is given in dp and converted to pixels with the inherited dimension,
            // while scale factors are used as they are; "[1.5, 2]" at fraction 0.5 for SCALE gives
            // keyframes 1.5 and 2 at 0.5.
            if (type == KeyframeType.TRANSLATE) {
                value1 = BitmapUtil.dpToPx(dimension, value1);
                value2 = BitmapUtil.dpToPx(dimension, value2);
            }

            Keyframe keyframe = Keyframe.ofFloat(fraction, value1);
            keyframes.add(keyframe);
            Keyframe k1 = Keyframe.ofFloat(fraction, value2);
            secondKeyframes.add(k1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<PropertyValuesHolder> createHolders() {
        String baseName = type.getPropertyName();

        // initKeyframes runs first so that both lists are filled before they are copied into
        // arrays.
        initKeyframes();

        // 创建两个属性值持有者
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofKeyframe(baseName + decrypt_string.decrypt(new int[]{62651, 227}), keyframes.toArray(new Keyframe[0]));
        holders.add(holder1);
        // The two holders differ only in the suffix added to the type's property name, one suffix
        // per component list.
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofKeyframe(baseName + decrypt_string.decrypt(new int[]{21794, 123}), secondKeyframes.toArray(new Keyframe[0]));
        holders.add(holder2);


        // A null evaluator would leave each holder with its default, but createEvaluator here
        // always returns a FloatEvaluator.
        TypeEvaluator evaluator = createEvaluator();
        if (evaluator != null) {
            holder1.setEvaluator(evaluator);
            holder2.setEvaluator(evaluator);
        }
        return holders;
    }

    @Override
    public TypeEvaluator createEvaluator() {
        return new FloatEvaluator();  // 对于浮动值类型，可以返回浮动评估器
    }
}
