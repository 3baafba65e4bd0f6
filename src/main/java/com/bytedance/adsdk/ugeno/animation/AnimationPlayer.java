/*
 * Turns the children of one ViewNode spec into ObjectAnimators on a single view and runs them
 * through one shared AnimatorSet, either one after another or all at once. Each child sets the
 * animated property, duration, start delay, value range, repeat and interpolator. Fields of the
 * spec itself can override the repeat count, total duration and repeat mode for every child.
 * startAnimations also records a ripple color from a matching child, and drawRipple later paints a
 * translucent circle in that color around the center given to setCenter, so both must be called
 * before a ripple can show.
 */
package com.bytedance.adsdk.ugeno.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.bytedance.adsdk.ugeno.util.StyleParser;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class AnimationPlayer {
    private View view;
    private ViewNode spec;
    /**
     * Half of the width and height passed to setCenter; both stay 0 until it is called, which
     * makes the ripple radius 0.
     */
    private int centerX;
    private int centerY;

    /**
     * Created once in the constructor and used by both startAnimations and cancelAnimations, so
     * cancel stops whatever this set is running.
     */
    private AnimatorSet animatorSet;

    public AnimationPlayer(View view, ViewNode spec) {
        this.view = view;
        this.spec = spec;
        animatorSet = new AnimatorSet();
        ripplePaint = new Paint();
        ripplePaint.setAntiAlias(true);
    }

    public void startAnimations() {
        List<Animator> animatorList = new ArrayList<>();
        List<ViewNode.NodeChild> children;
        // With no spec children nothing is built and the set is never started.
        if ((children = spec.getChildren()) != null && children.size() > 0) {
            ObjectAnimator objectAnimator;
            for (ViewNode.NodeChild child : children) {
                if (child == null) {
                    continue;
                }
                objectAnimator = new ObjectAnimator();
                objectAnimator.setDuration(child.getDuration());
                // Two specific type strings are mapped to a different property name; any other
                // type string is used directly as the property name, so it must name a settable
                // property of the view.
                if (TextUtils.equals(child.getType(), decrypt_string.decrypt(new int[]{1917, 9, 15, 28, 19, 14, 17, 28, 9, 24, 37}))) {

                    objectAnimator.setPropertyName(decrypt_string.decrypt(new int[]{34365, 73, 79, 92, 83, 78, 81, 92, 73, 84, 82, 83, 101}));
                } else if (TextUtils.equals(child.getType(), decrypt_string.decrypt(new int[]{46115, 87, 81, 66, 77, 80, 79, 66, 87, 70, 122}))) {
                    objectAnimator.setPropertyName(decrypt_string.decrypt(new int[]{13855, 107, 109, 126, 113, 108, 115, 126, 107, 118, 112, 113, 70}));
                } else {
                    objectAnimator.setPropertyName(child.getType());
                }
                objectAnimator.setStartDelay(child.getStartTime());
                objectAnimator.setTarget(view);

                // One type animates int values from offset to top and logs them; every other type
                // animates floats from offset to top.
                if (TextUtils.equals(child.getType(), decrypt_string.decrypt(new int[]{8454, 100, 103, 101, 109, 97, 116, 105, 115, 104, 98, 69, 105, 106, 105, 116}))) {
                    objectAnimator.setIntValues((int) child.getOffset(), (int) child.getTop());
                    String msg = decrypt_string.decrypt(new int[]{37400, 104, 116, 121, 97, 89, 118, 113, 117, 121, 108, 113, 119, 118, 34, 56, 126, 106, 119, 117, 56, 37, 56}) + child.getOffset() + decrypt_string.decrypt(new int[]{49975, 12, 23, 67, 88, 10}) + child.getTop();
                    Log.d(decrypt_string.decrypt(new int[]{12743, 146, 128, 162, 169, 134, 169, 174, 170, 166, 179, 174, 168, 169}), msg);
                } else {
                    objectAnimator.setFloatValues(child.getOffset(), child.getTop());
                }


                // A nonzero repeat count from the spec's scale, truncated to int, applies to every
                // child; only when it is 0 does the child's left value supply the count. For
                // example, a scale of 2.7 gives 2 repeats for all children.
                int repeatCount = (int) spec.getScale();
                if (repeatCount != 0) {
                    objectAnimator.setRepeatCount(repeatCount);
                } else {
                    objectAnimator.setRepeatCount((int) child.getLeft());
                }
                // The same int-valued type also gets an ArgbEvaluator, so its two int values are
                // blended as packed colors rather than as plain numbers.
                if (TextUtils.equals(child.getType(), decrypt_string.decrypt(new int[]{8454, 100, 103, 101, 109, 97, 116, 105, 115, 104, 98, 69, 105, 106, 105, 116}))) {
                    objectAnimator.setEvaluator(new ArgbEvaluator());
                }

                String tag;
                // The spec's tag is checked first, and the child's name is used only when the tag
                // is empty; a match selects REVERSE, and anything else selects RESTART.
                if (TextUtils.isEmpty(tag = spec.getTag())) {
                    tag = child.getName();
                }
                if (TextUtils.equals(tag, decrypt_string.decrypt(new int[]{23277, 159, 136, 155, 136, 159, 158, 136}))) {
                    objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
                } else {
                    objectAnimator.setRepeatMode(ValueAnimator.RESTART);
                }

                // A non-empty values array replaces the offset-to-top pair set above with these
                // float values.
                if (child.getValues() != null && child.getValues().length > 0) {
                    objectAnimator.setFloatValues(child.getValues());
                }

                if (TextUtils.equals(child.getType(), decrypt_string.decrypt(new int[]{26236, 14, 19, 8, 29, 8, 21, 19, 18, 36}))) {
                    // Posted so the pivot is set after layout, when width and height are known;
                    // the pivot sits at the bottom center, so a 200x80 view pivots at (100, 80).
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setPivotX(view.getWidth() / 2.0f);
                            view.setPivotY(view.getHeight());
                        }
                    });
                }

                // Keeps the value of the matching child as the ripple color for drawRipple; if
                // several children match, the last one wins.
                if (TextUtils.equals(child.getType(), decrypt_string.decrypt(new int[]{52718, 156, 135, 158, 158, 130, 139}))) {
                    rippleColor = child.getValue();
                }

                String label = child.getLabel();
                // Chooses the interpolator from the child's label; a label that matches none of
                // the five strings leaves the animator's default interpolator.
                if (label.equals(decrypt_string.decrypt(new int[]{60695, 123, 126, 121, 114, 118, 101}))) {
                    objectAnimator.setInterpolator(new LinearInterpolator());
                } else if (label.equals(decrypt_string.decrypt(new int[]{10827, 42, 40, 40, 46, 39, 46, 57, 42, 63, 46}))) {
                    objectAnimator.setInterpolator(new AccelerateInterpolator());
                } else if (label.equals(decrypt_string.decrypt(new int[]{14518, 197, 194, 215, 216, 210, 215, 196, 210}))) {
                    objectAnimator.setInterpolator(new LinearInterpolator());
                } else if (label.equals(decrypt_string.decrypt(new int[]{58296, 220, 221, 219, 221, 212, 221, 202, 217, 204, 221}))) {
                    objectAnimator.setInterpolator(new DecelerateInterpolator());
                } else if (label.equals(decrypt_string.decrypt(new int[]{46163, 50, 48, 48, 54, 63, 54, 33, 50, 39, 54, 23, 54, 48, 54, 63, 54, 33, 50, 39, 54}))) {
                    objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                }
                animatorList.add(objectAnimator);
            }

            // A nonzero spec delay is used as the set's duration, which AnimatorSet applies to
            // every child, replacing each child's own duration.
            if (spec.getDelay() != 0) {
                animatorSet.setDuration(spec.getDelay());
            }

            animatorSet.setStartDelay(spec.getTimeout());
            // When the spec's node name matches one string, the animators play in sequence;
            // otherwise they all run together.
            if (TextUtils.equals(spec.getNodeName(), decrypt_string.decrypt(new int[]{57369, 106, 124, 104, 108, 124, 119, 109, 112, 120, 117, 117, 96}))) {
                animatorSet.playSequentially(animatorList);
            } else {
                animatorSet.playTogether(animatorList);
            }
            animatorSet.start();
        }
    }

    public void cancelAnimations() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }


    /**
     * Draws nothing when the target's ripple value is 0 or startAnimations captured no ripple
     * color. The radius is twice the smaller half-dimension, scaled by the ripple value: after
     * setCenter(200, 100) the center is (100, 50), and a ripple of 0.5 gives 50 * 2 * 0.5 = 50.
     */
    public void drawRipple(Canvas canvas, RippleTarget rippleTarget) {
        try {
            if (rippleTarget.getRipple() == 0) {
                return;
            }
            if (TextUtils.isEmpty(rippleColor)) {
                return;
            }
            int color = StyleParser.parseColor(rippleColor);
            ripplePaint.setColor(color);
            // An alpha of 90 out of 255 keeps the ripple translucent over the view content.
            ripplePaint.setAlpha(90);
            ((ViewGroup) view.getParent()).setClipChildren(true);
            canvas.drawCircle(centerX, centerY, Math.min(centerX, centerY) * 2 * rippleTarget.getRipple(), ripplePaint);
        } catch (Throwable e) {
            String msg = decrypt_string.decrypt(new int[]{46516, 198, 221, 196, 196, 216, 209, 148, 213, 218, 221, 217, 213, 192, 221, 219, 218, 148, 209, 198, 198, 219, 198, 148}) + e.getMessage();
            Log.d(decrypt_string.decrypt(new int[]{58457, 12, 30, 60, 55, 24, 55, 48, 52, 56, 45, 48, 54, 55}), msg);
        }
    }

    Paint ripplePaint;
    private String rippleColor;

    /**
     * Stores the center, not the size; integer division drops the odd pixel, so a width of 101
     * gives a centerX of 50.
     */
    public void setCenter(int i, int height) {
        this.centerX = i / 2;
        this.centerY = height / 2;
    }
}
