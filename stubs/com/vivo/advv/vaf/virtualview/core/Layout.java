/*
 * Stand-in for the template view engine that the ad code renders its dynamic styles with (outside
 * code, not served by any registry). Only the members the project calls, written from its callers;
 * no binary template is parsed, so no container is ever built from a template.
 */
package com.vivo.advv.vaf.virtualview.core;

import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.framework.VafContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A node that holds child nodes.
 */
public class Layout extends ViewBase {
    public static class Params {
        public int mLayoutWidth;
        public int mLayoutHeight;
        public int mLayoutMarginLeft;
        public int mLayoutMarginTop;
        public int mLayoutMarginRight;
        public int mLayoutMarginBottom;
    }

    private final List<ViewBase> children = new ArrayList<>();

    public Layout(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }

    public Params generateParams(ViewManager.ViewFactory factory) {
        return new Params();
    }

    public void addView(ViewBase view) {
        children.add(view);
        view.mParent = this;
    }

    public List<ViewBase> getSubViews() {
        return children;
    }

    @Override
    public ViewBase findViewBaseByName(String name) {
        ViewBase found = super.findViewBaseByName(name);
        for (int i = 0; found == null && i < children.size(); i++) {
            found = children.get(i).findViewBaseByName(name);
        }
        return found;
    }
}
