package com.bytedance.adsdk.ugeno.keyframe;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.content.Context;

import com.bytedance.adsdk.ugeno.animation2.KeyframeType;
import com.bytedance.adsdk.ugeno.component.BaseView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The keyframes of one animated property: a first frame at the view's current value, then one per
 * offset of the template, turned into the animator's property holders.
 */
public abstract class KeyframeBase {
    protected Context dimension;
    protected BaseView view;
    protected KeyframeType type;
    protected Map<Float, String> values;
    protected List<Keyframe> keyframes = new ArrayList<>();
    protected List<PropertyValuesHolder> holders = new ArrayList<>();

    public KeyframeBase(Context context, BaseView view, String propertyName, Map<Float, String> keyframes) {
        this.dimension = context;
        this.view = view;
        this.type = KeyframeType.parse(propertyName);
        this.values = keyframes;
    }

    /** Adds the first frame, at offset 0, from the view. */
    public abstract void buildKeyframes();

    public abstract void addKeyframe(float fraction, String value);

    public abstract List<PropertyValuesHolder> createHolders();

    public abstract TypeEvaluator createEvaluator();

    protected void initKeyframes() {
        keyframes.clear();
        buildKeyframes();
        if (values != null) {
            for (Map.Entry<Float, String> entry : values.entrySet()) {
                addKeyframe(entry.getKey(), entry.getValue());
            }
        }
    }

    public List<PropertyValuesHolder> getPropertyValuesHolders() {
        holders.clear();
        return createHolders();
    }
}
