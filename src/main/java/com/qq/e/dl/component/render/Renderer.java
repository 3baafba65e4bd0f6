package com.qq.e.dl.component.render;

import android.view.View;

import com.qq.e.dl.animation.AnimationCallback;
import com.qq.e.dl.config.NodeInfo;
import com.qq.e.dl.factory.BaseComponent;

import org.json.JSONObject;

/**
 * What a layout's components are rendered from: its binder gives each node the layout's data.
 */
public interface Renderer {

    Binder getBinder();

    View getRootView();

    /** Hands new data to every node of the layout. */
    void setData(JSONObject data);

    /** Starts the layout's animations of that group; a name without any does nothing. */
    void startAnimation(String name);

    /**
     * Starts the layout's animations of that group and calls back when they end; without any, it
     * calls back at once, as there is nothing to wait for.
     */
    void runAnimation(String name, AnimationCallback callback);

    interface Binder {
        void bind(NodeInfo node, BaseComponent component);
    }
}
