/*
 * Base for the view animators. The constructor stores the target view and the config, then calls
 * the subclass's createAnimators. Because of that order, the hook runs before the subclass's own
 * constructor body. Each subclass builds its ObjectAnimators and passes them through configure,
 * which applies delay, repeat count, repeat mode and interpolator. configure also adds a one-shot
 * listener that makes the view visible once playback has advanced. start launches every animator
 * and, when a repeat delay is set, pauses it on each repeat and schedules a ResumeTask; stop
 * cancels the animators and the resumes still tracked in pendingFutures.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.bytedance.sdk.component.adexpress.core.config.AdConfigManager;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.AnimationConfig;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.AnimationController;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidgetImp;
import com.bytedance.sdk.component.adexpress.util.TaskScheduler;
import com.common.decrypt_string;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class BaseAnimator implements AnimationController {

    public View view;
    public List<ObjectAnimator> animators;
    AnimationConfig params;
    /**
     * Futures of resume tasks scheduled from start. A ResumeTask removes its own future after
     * posting the resume, and stop cancels whatever is still here.
     */
    private Set<ScheduledFuture<?>> pendingFutures;

    public BaseAnimator(final View view, AnimationConfig params) {
        this.view = view;
        this.params = params;
        this.pendingFutures = new HashSet<>();
        // This runs before any subclass constructor body, so createAnimators may only rely on
        // view, params and pendingFutures set above.
        this.animators = createAnimators();
    }

    abstract List<ObjectAnimator> createAnimators();

    public void start() {
        if (animators == null) return;
        for (final ObjectAnimator objectAnimator : animators) {
            objectAnimator.start();
            // The repeat delay is in seconds. The listener is added only when that delay is
            // positive and on API 19 or newer, where Animator.pause and resume exist.
            if (params.getRepeatDelay() > 0 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // Pause on every repeat and resume after the configured delay.
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                        // Pausing at each repeat boundary holds the animator still for the delay.
                        // For example, a repeat delay of 1.5 becomes a 1500 ms schedule, after
                        // which ResumeTask posts resume.
                        objectAnimator.pause();
                        ResumeTask resumeTask = new ResumeTask(objectAnimator);
                        ScheduledFuture<?> future = TaskScheduler.schedule(resumeTask, (long) (params.getRepeatDelay() * 1000), TimeUnit.MILLISECONDS);
                        // The future is handed back to the task so it can remove itself from
                        // pendingFutures when it runs. The task is already scheduled by this
                        // point, so run checks the field for null.
                        resumeTask.setFuture(future);
                        pendingFutures.add(future);
                    }
                });
            }
        }
    }

    @Override
    public void stop() {
        if (animators == null) return;
        for (ObjectAnimator objectAnimator : animators) {
            objectAnimator.cancel();
            objectAnimator.removeAllUpdateListeners();
        }
        // Cancelling pending resumes keeps an animator paused by a repeat from being resumed after
        // stop.
        for (ScheduledFuture<?> future : pendingFutures) {
            future.cancel(true);
        }
    }

    /**
     * 配置 ObjectAnimator 对象的方法。
     */
    ObjectAnimator configure(final ObjectAnimator animator) {
        // The start delay is configured in seconds, so 0.5 becomes 500 ms.
        animator.setStartDelay((long) (params.getStartDelay() * 1000));
        // repeatCount counts total plays, while Android counts extra plays after the first, hence
        // the minus one. A count of 3 gives setRepeatCount(2), which is three plays in all. Zero
        // or a negative count loops forever.
        if (params.getRepeatCount() > 0) {
            animator.setRepeatCount(params.getRepeatCount() - 1);
        } else {
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        // When direction equals the first decoded value, the repeat mode is left at the animator's
        // default. Two other decoded values select REVERSE, and any other direction, including
        // null, selects RESTART.
        if (!decrypt_string.decrypt(new int[]{43131, 21, 20, 9, 22, 26, 23}).equals(params.getDirection())) {
            if (decrypt_string.decrypt(new int[]{8235, 74, 71, 95, 78, 89, 69, 74, 95, 78}).equals(params.getDirection()) || decrypt_string.decrypt(new int[]{25041, 176, 189, 165, 180, 163, 191, 176, 165, 180, 252, 163, 180, 167, 180, 163, 162, 180}).equals(params.getDirection())) {
                animator.setRepeatMode(ValueAnimator.REVERSE);
            } else {
                animator.setRepeatMode(ValueAnimator.RESTART);
            }
        }
        // The interpolator is picked by comparing decoded names, and LinearInterpolator is used
        // when none match. Some subclasses replace it after configure returns.
        if (decrypt_string.decrypt(new int[]{48239, 10, 14, 28, 10, 66, 6, 1, 66, 0, 26, 27}).equals(params.getEasing())) {
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
        } else if (decrypt_string.decrypt(new int[]{39283, 22, 18, 0, 22, 94, 26, 29}).equals(params.getDirection())) {
            animator.setInterpolator(new AccelerateInterpolator());
        } else if (decrypt_string.decrypt(new int[]{12016, 149, 145, 131, 149, 221, 159, 133, 132}).equals(params.getDirection())) {
            animator.setInterpolator(new DecelerateInterpolator());
        } else {
            animator.setInterpolator(new LinearInterpolator());
        }

        // At the first update with positive play time, that is once any start delay has passed,
        // the view is made visible. Its parent is made visible too when it is a
        // DynamicBaseWidgetImp. The listener then removes all update listeners, so this happens
        // once.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long currentPlayTime = animation.getCurrentPlayTime();
                if (currentPlayTime > 0) {
                    view.setVisibility(View.VISIBLE);
                    if (view.getParent() instanceof DynamicBaseWidgetImp) {
                        ((View) view.getParent()).setVisibility(View.VISIBLE);
                    }
                    animator.removeAllUpdateListeners();
                }
            }
        });
        return animator;
    }

    /**
     * Scheduled through TaskScheduler. Instead of calling resume itself, it posts the resume to
     * the handler from AdConfigManager's handler provider.
     */
    public class ResumeTask implements Runnable {

        ObjectAnimator animator;
        ScheduledFuture<?> future;

        ResumeTask(ObjectAnimator animator) {
            this.animator = animator;
        }

        public void setFuture(ScheduledFuture<?> future) {
            this.future = future;
        }

        @Override
        public void run() {
            // pause and resume exist only from API 19, which matches the check in start.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) return;

            // With no handler provider, nothing is posted, and the future stays in pendingFutures
            // until stop cancels it.
            if (AdConfigManager.getInstance().getHandlerProvider() != null) {
                AdConfigManager.getInstance().getHandlerProvider().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        animator.resume();
                    }
                });

                if (future != null) {
                    pendingFutures.remove(future);
                }
            }
        }
    }
}
