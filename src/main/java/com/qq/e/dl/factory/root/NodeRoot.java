package com.qq.e.dl.factory.root;

import android.view.View;

import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.animation.AnimationCallback;
import com.qq.e.dl.animation.AnimatorGroup;
import com.qq.e.dl.animation.AnimatorManager;
import com.qq.e.dl.component.render.Renderer;
import com.qq.e.dl.config.NodeInfo;
import com.qq.e.dl.factory.BaseComponent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The root of a rendered layout: it binds every node to the layout's data, hands later data to
 * all of them, and groups the nodes' animations once the tree is built.
 */
public class NodeRoot implements DynamicView, Renderer, Renderer.Binder {
    private final AnimationContext context;
    private final List<BaseComponent> components = new ArrayList<>();
    private final AnimatorManager animators = new AnimatorManager();
    private JSONObject data;
    private BaseComponent component;

    public NodeRoot(AnimationContext context) {
        this.context = context;
    }

    public void setComponent(BaseComponent component) {
        this.component = component;
        animators.build();
    }

    @Override
    public AnimationContext getConfig() {
        return context;
    }

    @Override
    public Binder getBinder() {
        return this;
    }

    @Override
    public void bind(NodeInfo node, BaseComponent component) {
        components.add(component);
        component.bind(node, data);
        animators.add(node.animations, component);
    }

    @Override
    public View getRootView() {
        return component == null ? null : component.getView();
    }

    @Override
    public AnimatorGroup getAnimator(String name) {
        return animators.getAnimator(name);
    }

    /** Before the tree is built no node is bound yet, and the data only waits for them. */
    @Override
    public void setData(JSONObject data) {
        this.data = data;
        for (BaseComponent item : components) {
            item.updateWithJson(data);
        }
    }

    @Override
    public void startAnimation(String name) {
        AnimatorGroup animator = getAnimator(name);
        if (animator != null) {
            animator.start();
        }
    }

    @Override
    public void runAnimation(String name, AnimationCallback callback) {
        AnimatorGroup animator = getAnimator(name);
        if (animator == null) {
            callback.onAnimationEnd(name);
        } else {
            animator.start(callback);
        }
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    @Override
    public void setCallback(BaseComponent.Parent handler) {
        if (component != null) {
            component.setParent(handler);
        }
    }

    @Override
    public void dispatchEvent(String name, JSONObject params) {
        for (BaseComponent item : components) {
            item.onEvent(name, params);
        }
    }
}
