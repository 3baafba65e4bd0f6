package com.qq.e.dl.factory.root;

import android.view.View;

import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.ViewRenderer;
import com.qq.e.dl.animation.AnimationCallback;
import com.qq.e.dl.animation.AnimatorGroup;
import com.qq.e.dl.animation.AnimatorManager;
import com.qq.e.dl.component.render.Renderer;
import com.qq.e.dl.config.NodeInfo;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.ComponentActionListener;
import com.qq.e.dl.gesture.GestureConfig;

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
    private BaseComponent.Parent handler;

    public NodeRoot(AnimationContext context) {
        this.context = context;
    }

    public void setComponent(BaseComponent component) {
        this.component = component;
        animators.build();
        // The sensor gestures play while the rendered view is in a window.
        View view = component.getView();
        if (view != null) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (context.getViewRenderer() != null) {
                        context.getViewRenderer().start();
                    }
                    if (context.getProcessor() != null) {
                        context.getProcessor().start();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (context.getViewRenderer() != null) {
                        context.getViewRenderer().stop();
                    }
                    if (context.getProcessor() != null) {
                        context.getProcessor().stop();
                    }
                }
            });
        }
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
        renderSensorGestures(component);
    }

    /** A shake gesture (type 5) is played by the context's renderer, a tilt (type 8) by its processor. */
    private void renderSensorGestures(BaseComponent component) {
        for (Object layer : component.getLayers()) {
            GestureConfig config = (GestureConfig) layer;
            ViewRenderer player = config.type == 5 ? context.getViewRenderer() : config.type == 8 ? context.getProcessor() : null;
            if (player != null) {
                player.render(component, config, this);
            }
        }
    }

    public BaseComponent getComponent() {
        return component;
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
        this.handler = handler;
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

    /** A sensor gesture's stages go to the handler only when it hears node events. */
    @Override
    public void onEventStart(BaseComponent component, GestureConfig config) {
        if (handler instanceof ComponentActionListener) {
            ((ComponentActionListener) handler).onAttached(component, config);
        }
    }

    @Override
    public void onEventProgress(BaseComponent component, GestureConfig config, float ratio) {
        if (handler instanceof ComponentActionListener) {
            ((ComponentActionListener) handler).onExposed(component, config, ratio);
        }
    }

    /** A completed gesture takes its action, as a tap would. */
    @Override
    public void onEventComplete(BaseComponent component, GestureConfig config) {
        if (handler != null) {
            handler.interceptAction(component, config);
        }
    }

    @Override
    public void onEventCancel(BaseComponent component, GestureConfig config) {
        if (handler instanceof ComponentActionListener) {
            ((ComponentActionListener) handler).onDetached(component, config);
        }
    }
}
