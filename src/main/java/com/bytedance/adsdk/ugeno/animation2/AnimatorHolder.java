/*
 * Builds one animator for a view from AnimationParams and controls it. createAnimator turns each
 * keyframe entry into PropertyValuesHolders through a keyframe class chosen by the entry's value
 * type. It adds animators from a shape built from the extra data, then applies duration, delay,
 * repeat settings and interpolator. start and cancel act only after createAnimator has stored an
 * animator.
 */
package com.bytedance.adsdk.ugeno.animation2;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;

import com.bytedance.adsdk.ugeno.keyframe.FloatKeyframeAnimation;
import com.bytedance.adsdk.ugeno.keyframe.KeyframeBase;
import com.bytedance.adsdk.ugeno.animation.keyframe.PropertyKeyframeAnimation;
import com.bytedance.adsdk.ugeno.animation.keyframe.ZKeyframeAlphaAnimation;
import com.bytedance.adsdk.ugeno.shape.ShapeBase;
import com.bytedance.adsdk.ugeno.component.BaseView;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 关键帧动画创建者
 */
public class AnimatorHolder {

    private BaseView target;
    private AnimationParams params;
    private Context context;
    private ValueAnimator animator;

    /**
     * Shape built from the extra data. It stays null until createAnimator makes one, so draw and
     * onSizeChanged do nothing before that.
     */
    private ShapeBase extraHolder;
    /**
     * Converted repeat count from the last createAnimator call. start does not start the animator
     * when this is -2.
     */
    private int repeatCount;

    public AnimatorHolder(Context context, BaseView target, AnimationParams params) {
        this.target = target;
        this.params = params;
        this.context = context;
    }

    public void start() {
        if (animator != null) {
            if (repeatCount != -2) {
                animator.start();
            }
        }
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Returns null without changing any state when params or target is missing. Otherwise the
     * result is also kept for start and cancel.
     */
    public ValueAnimator createAnimator() {
        if (params == null || target == null) {
            return null;
        }
        Map<String, TreeMap<Float, String>> keyframes = params.getKeyframes();
        List<PropertyValuesHolder> holderList = new ArrayList<>();
        if (keyframes != null && !keyframes.isEmpty()) {
            Set<Map.Entry<String, TreeMap<Float, String>>> entries = keyframes.entrySet();
            for (Map.Entry<String, TreeMap<Float, String>> entry : entries) {
                if (entry == null) {
                    continue;
                }
                KeyframeBase holder = null;
                String keyframeTypeStr = entry.getKey();
                // The entry key names the property, and its value type picks the keyframe class.
                // Types matching none of the three add no holders.
                KeyframeType type = KeyframeType.parse(keyframeTypeStr);

                String typeStr = type.getValueType();
                if (typeStr.equals(decrypt_string.decrypt(new int[]{43738, 179, 180, 174}))) {
                    holder = new ZKeyframeAlphaAnimation(context, target, keyframeTypeStr, entry.getValue());
                } else if (typeStr.equals(decrypt_string.decrypt(new int[]{33197, 203, 193, 194, 204, 217}))) {
                    holder = new PropertyKeyframeAnimation(context, target, keyframeTypeStr, entry.getValue());
                } else if (typeStr.equals(decrypt_string.decrypt(new int[]{11953, 193, 222, 216, 223, 197}))) {
                    holder = new FloatKeyframeAnimation(context, target, keyframeTypeStr, entry.getValue());
                }
                if (holder != null) {
                    holderList.addAll(holder.getPropertyValuesHolders());
                }
            }
        }
        JSONObject extraData = params.getExtraData();
        if (extraData != null) {
            // The shape's animators join the keyframe holders, so a single animator drives both
            // with the same timing.
            extraHolder = ShapeBase.ShapeFactory.create(target, extraData);
            if (extraHolder != null) {
                holderList.addAll(extraHolder.createAnimators());
            }
        }
        // Animates target.getView() with every collected holder. With no keyframes and no shape,
        // the array is empty.
        ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target.getView(), holderList.toArray(new PropertyValuesHolder[0]));
        // Stored so start can check it before starting the animator.
        this.repeatCount = AnimationParser.toRepeatCount(params.getRepeatCount());
        animator.setDuration(params.getDuration());
        if (this.repeatCount != -2) {
            animator.setRepeatCount(repeatCount);
        }

        animator.setStartDelay(params.getStartDelay());
        animator.setRepeatMode(AnimationParser.parseRepeatMode(params.getRepeatMode()));
        animator.setInterpolator(AnimationParser.createInterpolator(params.getInterpolator()));
        // Replaces any animator from an earlier call; the earlier one is not cancelled here.
        this.animator = animator;
        return animator;
    }

    public void draw(Canvas canvas) {
        if (extraHolder != null) {
            extraHolder.draw(canvas);
        }
    }

    public void onSizeChanged(int w, int h) {
        if (extraHolder != null) {
            extraHolder.setSize(w, h);
        }
    }
}
