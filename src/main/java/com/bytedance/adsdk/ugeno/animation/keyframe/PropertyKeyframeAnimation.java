package com.bytedance.adsdk.ugeno.animation.keyframe;

import android.animation.ArgbEvaluator;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.content.Context;

import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.keyframe.KeyframeBase;
import com.bytedance.adsdk.ugeno.util.StyleParser;

import java.util.List;
import java.util.Map;

/**
 * Keyframes of a colour property, blended channel by channel.
 */
public class PropertyKeyframeAnimation extends KeyframeBase {

    public PropertyKeyframeAnimation(Context context, BaseView view, String propertyName, Map<Float, String> keyframes) {
        super(context, view, propertyName, keyframes);
    }

    @Override
    public void buildKeyframes() {
        keyframes.add(Keyframe.ofInt(0f, view.getBackgroundColor()));
    }

    @Override
    public void addKeyframe(float fraction, String value) {
        keyframes.add(Keyframe.ofInt(fraction, StyleParser.parseColor(value)));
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
        return new ArgbEvaluator();
    }
}
