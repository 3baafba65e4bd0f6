/*
 * Animates one property of the view from 0 to the negated bounce distance from the config. The
 * shape is chosen by the config's bounce type, and unknown types use the same builder as the
 * fourth named type. addSlideOut and addSlideBack reset the view's translation when the run ends.
 * Three builders install a BounceInterpolator after configure, so it overrides the easing choice.
 * The linear builder halves the duration and doubles the config's repeat count before configure
 * reads it.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

import com.bytedance.sdk.component.adexpress.FeatureFlags;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.AnimationConfig;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class BounceSlideAnimator extends BaseAnimator {

    public BounceSlideAnimator(View view, AnimationConfig params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        List<ObjectAnimator> animators = new ArrayList<>();
        // bounceType is dereferenced directly, so the config must supply a non-null value.
        String bounceType = params.getBounceType();
        if (bounceType.equals(decrypt_string.decrypt(new int[]{ 58904, 122, 119, 108, 112 }))) {
            addLinearSlide(animators);
        } else if (bounceType.equals(decrypt_string.decrypt(new int[]{ 5024, 198, 207, 210, 215, 193, 210, 196, 211 }))) {
            addSlideBounce(animators);
        } else if (bounceType.equals(decrypt_string.decrypt(new int[]{ 14214, 228, 231, 229, 237, 241, 231, 244, 226, 245 }))) {
            addSlideOut(animators);
        } else if (bounceType.equals(decrypt_string.decrypt(new int[]{ 57078, 152, 153, 152, 147 }))) {
            addSlideBack(animators);
        } else {
            addSlideBack(animators);
        }
        return animators;
    }

    private void addLinearSlide(List<ObjectAnimator> animators) {
        // The distance is negated, so the animation runs from 0 toward decreasing values.
        float distance = -DisplayUtils.dpToPx(FeatureFlags.getContext(), params.getBounceDistance());
        // Each leg gets half the duration. For example, 1.2 s becomes 1200 ms, which gives 600 ms
        // out and 600 ms back.
        int halfAnimationDuration = (int) (params.getDuration() * 1000) / 2;

        ObjectAnimator yAnim = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{ 20100, 240, 246, 229, 234, 247, 232, 229, 240, 237, 235, 234, 221 }), 0, distance).setDuration(halfAnimationDuration);
        yAnim.setInterpolator(new LinearInterpolator());
        // REVERSE is set here, but configure may overwrite it with RESTART, depending on the
        // direction value.
        yAnim.setRepeatMode(ValueAnimator.REVERSE);

        // Each up-and-down cycle takes two repeats.
        params.setRepeatCount(params.getRepeatCount() * 2);

        // configure subtracts one after the doubling. A configured count of 3 becomes 6, then
        // setRepeatCount(5): six legs, or three round trips. A count of 0 stays 0 and loops
        // forever. params is changed in place, so building again from the same config doubles the
        // count again.
        animators.add(configure(yAnim));
    }

    private void addSlideOut(List<ObjectAnimator> animators) {
        float distance = -DisplayUtils.dpToPx(FeatureFlags.getContext(), params.getBounceDistance());
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{ 59692, 88, 94, 77, 66, 95, 64, 77, 88, 69, 67, 66, 117 }), 0, distance).setDuration((int) (params.getDuration() * 1000));

        yAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Puts the view back at zero translation when the run ends. Android also calls
                // onAnimationEnd after a cancel, so the reset happens on stop too.
                view.setTranslationY(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animators.add(configure(yAnim));
        // Set after configure, which gives every animator the easing's interpolator.
        yAnim.setInterpolator(new BounceInterpolator());
    }

    /**
     * Builds the same animator as addSlideOut, and is also the fallback for unrecognised bounce
     * types.
     */
    private void addSlideBack(List<ObjectAnimator> animators) {
        float distance = -DisplayUtils.dpToPx(FeatureFlags.getContext(), params.getBounceDistance());
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{ 52865, 245, 243, 224, 239, 242, 237, 224, 245, 232, 238, 239, 216 }), 0, distance).setDuration((int) (params.getDuration() * 1000));

        yAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTranslationY(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animators.add(configure(yAnim));
        // As in addSlideOut, this BounceInterpolator replaces whatever interpolator configure
        // chose.
        yAnim.setInterpolator(new BounceInterpolator());
    }

    /**
     * Like the other bounce builders but with no end listener, so the view's translation is not
     * reset to 0 when the run ends.
     */
    private void addSlideBounce(List<ObjectAnimator> animators) {
        float distance = -DisplayUtils.dpToPx(FeatureFlags.getContext(), params.getBounceDistance());
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{ 25788, 200, 206, 221, 210, 207, 208, 221, 200, 213, 211, 210, 229 }), 0, distance).setDuration((int) (params.getDuration() * 1000));

        animators.add(configure(yAnim));
        yAnim.setInterpolator(new BounceInterpolator());
    }
}
