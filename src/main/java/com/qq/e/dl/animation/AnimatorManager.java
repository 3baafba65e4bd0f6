/*
 * Collects animation tasks for components and turns them into named groups that can be paused and
 * resumed together. add looks up the factory for each animation's type code, registers
 * expression-driven sources with the component and queues the resulting tasks. build then sorts
 * the queued tasks by group key into ObjectAnimatorGroup or ValueAnimatorGroup builders and
 * publishes the groups. After that, getAnimator, pause and resume work on those groups. Before any
 * build, getAnimator returns null and pause or resume do nothing.
 */
package com.qq.e.dl.animation;

import android.os.Build;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.dl.config.AnimationParams;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.factory.BaseComponent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AnimatorManager {

    /**
     * Evaluated once at class load. It is true only above Lollipop when the plugin setting under
     * the decoded key is 1, which is also its default when unset. It picks both the group builder
     * here and the animator setup in AnimatorTask.
     */
    static final boolean useObjectAnimator = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP &&
            PluginManager.getInstance().getPluginSettings()
                    .getInt(decrypt_string.decrypt(new int[]{40096, 196, 204, 193, 206, 211}), 1) == 1;
    private Map<String, AnimatorGroup> animators;
    private List<AnimatorTask> pendingAnimations;

    /**
     * Type codes 1 to 11 from the animation data select a factory, and any other code is skipped
     * silently in add. Codes 4, 9 and 10 share RotationAnimator with different axis constants.
     */
    private static final Map<Integer, AnimatorTask.AnimatorFactory> factories;

    static {
        factories = new HashMap<>(10);
        factories.put(1, new AlphaHolderFactory());
        factories.put(2, new ColorHolderFactory.BackgroundColorFactory());
        factories.put(3, new ScaleAnimator());
        factories.put(4, new RotationAnimator(RotationAnimator.ROTATION));
        factories.put(5, new TranslationAnimator());
        factories.put(6, new IntHolderFactory());
        factories.put(7, new PaddingHolderFactory());
        factories.put(8, new ColorHolderFactory.TextColorFactory());
        factories.put(9, new RotationAnimator(RotationAnimator.ROTATION_X));
        factories.put(10, new RotationAnimator(RotationAnimator.ROTATION_Y));
        factories.put(11, new FlipHolderFactory());
    }

    public AnimatorGroup getAnimator(String tag) {
        return animators == null ? null : animators.get(tag);
    }

    public void build() {
        // With nothing queued, the groups from an earlier build stay in place.
        if (pendingAnimations == null || pendingAnimations.size() == 0) return;
        Map<String, AnimatorGroup.Builder> builders = new HashMap<>();
        for (AnimatorTask task : pendingAnimations) {
            // Tasks that share a group key go into the same builder, in the order they were added.
            String key = task.data.groupKey;
            AnimatorGroup.Builder builder = builders.get(key);
            if (builder == null) {
                if (useObjectAnimator) {
                    builder = new ObjectAnimatorGroup.Builder(key);
                } else {
                    builder = new ValueAnimatorGroup.Builder(key);
                }
                builders.put(key, builder);
            }
            builder.add(task);
        }
        Map<String, AnimatorGroup> animators = new HashMap<>(builders.size());
        for (Map.Entry<String, AnimatorGroup.Builder> entry : builders.entrySet()) {
            animators.put(entry.getKey(), entry.getValue().build());
        }
        // Replaces the previous group map wholesale and drops the queue, so tasks added later need
        // another build before getAnimator can see them.
        this.animators = animators;
        this.pendingAnimations = null;
    }

    public void add(AnimationParams[] array, BaseComponent baseComponent) {
        if (array == null || array.length <= 0 || baseComponent == null)
            return;
        if (pendingAnimations == null)
            pendingAnimations = new LinkedList<>();
        for (AnimationParams p : array) {
            AnimatorTask.AnimatorFactory factory = factories.get(p.type);
            if (factory != null) {
                // Expression-valued sources are registered with the component even when the
                // factory then returns no task.
                if (ExpressionParser.isExpression(p.getSource())) {
                    baseComponent.addDataSource(p);
                }
                AnimatorTask task = factory.create(p, baseComponent);
                if (task != null) {
                    pendingAnimations.add(task);
                }
            }
        }
    }

    public void pause() {
        if (animators == null || animators.size() == 0) return;
        for (Map.Entry<String, AnimatorGroup> entry : animators.entrySet()) {
            entry.getValue().pause();
        }
    }

    public void resume() {
        if (animators == null || animators.size() == 0) return;
        for (Map.Entry<String, AnimatorGroup> entry : animators.entrySet()) {
            entry.getValue().resume();
        }
    }
}
