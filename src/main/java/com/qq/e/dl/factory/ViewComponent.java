package com.qq.e.dl.factory;

import android.view.View;

import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.component.node.NodeContent;

/**
 * A component whose content is its one view in its box.
 */
public abstract class ViewComponent<V extends View & Attachable> extends BaseComponent<NodeContent<V>, V> {

    protected ViewComponent(AnimationContext context) {
        super(context);
    }

    @Override
    protected NodeContent<V> createContent() {
        return new NodeContent<>(getView(), actionCache);
    }
}
