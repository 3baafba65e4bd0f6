package com.bytedance.adsdk.ugeno.animation.keyframe;

import android.animation.FloatEvaluator;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.content.Context;

import com.bytedance.adsdk.ugeno.animation2.KeyframeType;
import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.keyframe.KeyframeBase;
import com.bytedance.adsdk.ugeno.util.AttributeParser;

import java.util.List;
import java.util.Map;

/**
 * Keyframes of a property with one number, such as alpha or rotation.
 */
public class ZKeyframeAlphaAnimation extends KeyframeBase {

    public ZKeyframeAlphaAnimation(Context context, BaseView view, String propertyName, Map<Float, String> keyframes) {
        super(context, view, propertyName, keyframes);
    }

    @Override
    public void buildKeyframes() {
        keyframes.add(Keyframe.ofFloat(0f, type == KeyframeType.ROTATE ? view.getRotation() : view.getAlpha()));
    }

    @Override
    public void addKeyframe(float fraction, String value) {
        keyframes.add(Keyframe.ofFloat(fraction, AttributeParser.parseFloat(value, 0)));
    }

    @Override
    public List<PropertyValuesHolder> createHolders() {
        initKeyframes();
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(type.getPropertyName(), keyframes.toArray(new Keyframe[0]));
        holder.setEvaluator(createEvaluator());
        holders.add(holder);
        return holders;
    }

    @Override
    public TypeEvaluator createEvaluator() {
        return new FloatEvaluator();
    }
}
