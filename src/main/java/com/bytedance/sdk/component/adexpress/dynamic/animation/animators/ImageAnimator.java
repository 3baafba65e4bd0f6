/*
 * Animates one property from 0 to 1 over the configured duration. When the target is an ImageView
 * inside a DynamicImageView, the animation is moved to that wrapper. The wrapper and its parent
 * are then set to clip their children.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.AnimationConfig;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicImageView;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ImageAnimator extends BaseAnimator {

    public ImageAnimator(View view, AnimationConfig params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        if (view instanceof ImageView && view.getParent() instanceof DynamicImageView) {
            // Reassigning the shared view field means the animator and configure's visibility
            // listener act on the wrapper, not on the image itself.
            view = ((View) view.getParent());
            ((ViewGroup) view).setClipChildren(true);
            ((ViewGroup) view.getParent()).setClipChildren(true);
        }
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{ 41521, 66, 69, 67, 84, 69, 82, 89, 103, 80, 93, 68, 84 }), 0, 1).setDuration((int) (params.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(configure(alphaAnim));
        return animators;
    }
}
