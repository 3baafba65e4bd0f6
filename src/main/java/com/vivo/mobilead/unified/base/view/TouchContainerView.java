package com.vivo.mobilead.unified.base.view;

import android.widget.FrameLayout;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.unified.base.dynamicimage.ComponentBinder;

/**
 * The touch container node of a dynamic style (node id 8006): a frame whose content a component
 * binder fills, and which can be moved back to a position of that content.
 */
public class TouchContainerView extends ViewBase {
    private final FrameLayout container;
    private ComponentBinder componentBinder;
    private int position;

    public TouchContainerView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        container = new FrameLayout(context.forViewConstruction());
        __mNative = container;
    }

    public FrameLayout getContainer() {
        return container;
    }

    public void setComponentBinder(ComponentBinder componentBinder) {
        this.componentBinder = componentBinder;
    }

    public ComponentBinder getComponentBinder() {
        return componentBinder;
    }

    /**
     * Moves to a position of the bound content, at once or animated.
     */
    public void setPosition(int position, boolean immediate) {
        this.position = position;
        if (componentBinder != null) {
            componentBinder.showPosition(position, immediate);
        }
    }

    public int getPosition() {
        return position;
    }

    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new TouchContainerView(context, viewCache);
        }
    }
}
