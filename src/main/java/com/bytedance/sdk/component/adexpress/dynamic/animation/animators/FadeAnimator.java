/*
 * Builds one float animation on a single view property. Start and end come from the config's start
 * and end values divided by 100, so a value of 100 becomes 1.0. When the fade direction equals a
 * decoded string and the offset is not positive, the two ends are swapped.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.AnimationConfig;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class FadeAnimator extends BaseAnimator {

    public FadeAnimator(View view, AnimationConfig params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        float start = params.getStartValue() / 100.0F;
        float end = params.getEndValue() / 100.0F;
        final String direction = params.getFadeDirection();
        // Example: start 20 and end 80 give 0.2 and 0.8. With a matching direction and offset 0,
        // the animation runs from 0.8 to 0.2. With offset 1, the order is kept.
        if (decrypt_string.decrypt(new int[]{27540,230,241,226,241,230,231,241}).equals(direction) && params.getOffset() <= 0) {
            float temp = end;
            end = start;
            start = temp;
        }
        // Puts the view at the start level before the animator exists, so it shows that level
        // until the animation begins.
        view.setAlpha(start);

        // The duration is read in seconds and converted to milliseconds. For example, 0.5 becomes
        // 500, and the int cast drops any fraction of a millisecond.
        ObjectAnimator oa = ObjectAnimator
                .ofFloat(view, decrypt_string.decrypt(new int[]{31795,82,95,67,91,82}),
                        start,
                        end)
                .setDuration((int) (params.getDuration() * 1000));
        List<ObjectAnimator> list = new ArrayList();
        list.add(configure(oa));

        return list;
    }

}
