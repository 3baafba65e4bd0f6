package com.qq.e.dl.factory.view;

import android.view.View;
import android.view.ViewGroup;

import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.component.node.NodeContent;
import com.qq.e.dl.factory.Attachable;
import com.qq.e.dl.factory.BaseComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A component whose view holds the views of its child components. A child joins between
 * beginChild, before it is bound, and endChild, after.
 */
public abstract class ParentNode<T extends NodeContent<V>, V extends ViewGroup & Attachable> extends BaseComponent<T, V> {
    private final List<BaseComponent> children = new ArrayList<>();

    public ParentNode(AnimationContext context) {
        super(context);
    }

    public void beginChild(BaseComponent child) {
        children.add(child);
        child.setPresenter(this);
        if (parent != null) {
            child.setParent(parent);
        }
    }

    public void endChild(BaseComponent child) {
        View childView = child.getView();
        if (childView != null && childView.getParent() == null) {
            getView().addView(childView);
        }
    }

    /**
     * Whether the component built its children itself while it was bound.
     */
    public boolean isChildrenCreated() {
        return false;
    }

    public List<BaseComponent> getChildren() {
        return Collections.unmodifiableList(children);
    }

    /**
     * The parent that takes the gestures' actions reaches the children too.
     */
    @Override
    public void setParent(Parent parent) {
        super.setParent(parent);
        for (BaseComponent child : children) {
            child.setParent(parent);
        }
    }
}
