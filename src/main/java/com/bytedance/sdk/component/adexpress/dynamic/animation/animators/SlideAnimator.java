/*
 * Reveals a view with two animators returned in one list. The first moves a float property from 0
 * to 1. The second drives an int property on a HeightHolder from 0 to the view's layout width or
 * height, depending on the direction. When the first animator ends, its listener passes the
 * original layout height to applyHeight. For a matching direction, applyHeight offsets the
 * container and its children in opposite directions. Otherwise it writes the height back into the
 * layout params. The view size captured while building is shared with HeightHolder through
 * baseHeight.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.AnimationConfig;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class SlideAnimator extends BaseAnimator {

    /**
     * Target of the second animator and of the end listener. ObjectAnimator finds the setter for
     * the named property on this object by reflection.
     */
    private HeightHolder heightHolder;
    /**
     * Layout height and width captured in createAnimators. If the layout params hold MATCH_PARENT
     * (-1) or WRAP_CONTENT (-2) instead of a pixel size, these negative constants become the end
     * values.
     */
    private float baseHeight;
    private float baseWidth;

    public SlideAnimator(View view, AnimationConfig params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // 如果视图是ImageView且父容器是DynamicBaseWidget，使用父容器做动画
        if (view instanceof ImageView && view.getParent() instanceof DynamicBaseWidget) {
            // This reassigns the inherited view field, so everything after it works on the parent
            // widget. That includes the HeightHolder and applyHeight through
            // SlideAnimator.this.view.
            view = (View) view.getParent();
        }

        // The view starts fully transparent, so it is hidden before the first frame.
        view.setAlpha(0);
        ObjectAnimator alpa = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{32337,48,61,33,57,48}),0,1).
                setDuration((int) (params.getDuration() * 1000));

        heightHolder = new HeightHolder(view); //参数传要设置height的View
        // Declared final so the end listener can capture the original height and restore it.
        final int height = view.getLayoutParams().height;
        baseHeight = height;
        baseWidth = view.getLayoutParams().width;
        String property;
        int endValue;
        final String direction = params.getDirection();
        // The first two direction strings choose the same property and the width as end value. Any
        // other direction, including null, animates the height. For example, a width of 300 with
        // the first direction runs 0 to 300.
        if (decrypt_string.decrypt(new int[]{54625,13,4,7,21}).equals(direction)){
            property = decrypt_string.decrypt(new int[]{27127,128,158,147,131,159});
            endValue = (int) baseWidth;
        }else if (decrypt_string.decrypt(new int[]{34926,28,7,9,6,26}).equals(params.getDirection())){
            property = decrypt_string.decrypt(new int[]{27127,128,158,147,131,159});
            endValue = (int) baseWidth;
        }else {
            property = decrypt_string.decrypt(new int[]{57749,253,240,252,242,253,225});
            endValue = height;
        }
        ObjectAnimator oa = ObjectAnimator
                .ofInt(heightHolder, property, 0, endValue)
                .setDuration((int) (params.getDuration() * 1000));

        List<ObjectAnimator> list = new ArrayList();
        // The fade animator is at index 0 and the size animator at index 1. The listener below
        // depends on this order.
        list.add(configure(alpa));

        list.add(configure(oa));

        // When the fade finishes, applyHeight receives the original layout height. Both animators
        // share one duration, so if they start together they end together.
        list.get(0).addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                heightHolder.applyHeight(height);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {

            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                // The two-argument overload delegates to the one-argument one, so the restore runs
                // whichever overload the platform calls.
                onAnimationEnd(animation);
            }
        });
        return list;
    }

    private class HeightHolder {
        private View view;

        public HeightHolder(View view) {
            this.view = view;
        }

        /**
         * Called from the end listener with the original height, so in the translation branch both
         * offsets are 0 there. For example, baseHeight 200 and height 150 would move the children
         * by -50 and the container by +50.
         */
        public void applyHeight(int height) {
            final String direction = params.getDirection();
            if (decrypt_string.decrypt(new int[]{20243,103,124,99}).equals(direction)){
                // 子View与容器反向平移，使内容保持原位
                if (SlideAnimator.this.view instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) SlideAnimator.this.view;
                    int childCount = group.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        group.getChildAt(i).setTranslationY(height - baseHeight);
                    }
                }
                SlideAnimator.this.view.setTranslationY(baseHeight - height);
            }else{
                // Otherwise the height is written into the layout params and a new layout is
                // requested. This local params hides the inherited config field within this block.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = height;
                view.setLayoutParams(params);
                view.requestLayout();
            }
        }
    }

}
