/*
 * Builds one animator object for a view from an AnimationConfig, choosing the BaseAnimator
 * subclass by comparing the config's animation type with a fixed series of strings returned by
 * decrypt_string.decrypt. One shared factory is handed out through getInstance. Before choosing,
 * it turns off child clipping on the view's parent and grandparent so that drawing outside the
 * view's bounds stays visible. Callers get null when the config is null or no type matches, so
 * they must check the result before using it.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.AnimationConfig;
import com.common.decrypt_string;

/*
 * 动画构建工厂
 * */
public class AnimationFactory {
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AnimationFactory instance = null;

    /**
     * Private so that getInstance is the only way to obtain the factory.
     */
    private AnimationFactory() {
    }

    public static AnimationFactory getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each building a factory.
        if (instance == null) {
            synchronized (AnimationFactory.class) {
                if (instance == null) {
                    instance = new AnimationFactory();
                }
            }
        }
        return instance;
    }

    /*
     * 构建动画器
     * */
    public BaseAnimator createAnimation(View view, AnimationConfig attribBean) {
        // Stays null unless one of the branches below matches.
        BaseAnimator animator = null;
        if (attribBean == null) {
            return animator;
        }
        // The cast requires the parent, and below the grandparent, to be a ViewGroup. Both are
        // changed before the type is checked, so they are changed even when no animator is
        // returned.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).setClipChildren(false);
        }
        if (view.getParent() != null && view.getParent().getParent() != null) {
            ((ViewGroup) view.getParent().getParent()).setClipChildren(false);
        }
        // Branches are tried in order and the first match wins. equals is called on the decoded
        // string, so a null animation type matches nothing and leaves the result null.
        if (decrypt_string.decrypt(new int[]{12117,38,54,52,57,48}).equals(attribBean.getAnimationType())) {
            animator = new ScaleFadeAnimator(view, attribBean);
        } else if (decrypt_string.decrypt(new int[]{58495,11,13,30,17,12,19,30,11,26}).equals(attribBean.getAnimationType())) {
            animator = new TranslateAnimator(view, attribBean);
        } else if (decrypt_string.decrypt(new int[]{12244,166,189,164,164,184,177}).equals(attribBean.getAnimationType())) {
            animator = new ClipScaleAnimator(view, attribBean);
        } else if (decrypt_string.decrypt(new int[]{56863,114,126,109,110,106,122,122}).equals(attribBean.getAnimationType())) {
            animator = new FadeInAnimator(view, attribBean);
        } else if (decrypt_string.decrypt(new int[]{415,232,254,248,248,243,250}).equals(attribBean.getAnimationType())) {
            animator = new ShakeAnimator(view, attribBean);
        } else if (decrypt_string.decrypt(new int[]{43904,243,232,233,238,229}).equals(attribBean.getAnimationType())) {
            animator = new FlipAnimator(view, attribBean);
        }else if (decrypt_string.decrypt(new int[]{44650,25,29,3,4,13}).equals(attribBean.getAnimationType())) {
            animator = new ShakeAnimator2(view, attribBean);
        }else if (decrypt_string.decrypt(new int[]{42818,36,35,38,39}).equals(attribBean.getAnimationType())) {
            animator = new FadeAnimator(view, attribBean);
        }else if (decrypt_string.decrypt(new int[]{61284,22,17,6,45,10}).equals(attribBean.getAnimationType())) {
            animator = new SlideAnimator(view, attribBean);
        }else if (decrypt_string.decrypt(new int[]{35233,211,206,213,192,213,196}).equals(attribBean.getAnimationType())) {
            animator = new RotateAnimator(view, attribBean);
        }else if (decrypt_string.decrypt(new int[]{53620,23,1,0,61,26}).equals(attribBean.getAnimationType())) {
            animator = new SlideInAnimator(view, attribBean);
        }else if (decrypt_string.decrypt(new int[]{50896,163,164,162,181,164,179,184}).equals(attribBean.getAnimationType())) {
            animator = new ImageAnimator(view, attribBean);
        }else if (decrypt_string.decrypt(new int[]{34099,81,92,70,93,80,86}).equals(attribBean.getAnimationType())) {
            animator = new BounceSlideAnimator(view, attribBean);
        }

        // Null here means the type matched none of the branches.
        return animator;
    }
}
