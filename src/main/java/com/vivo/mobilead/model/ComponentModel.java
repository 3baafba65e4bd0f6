package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/**
 * A style ad's rendered component: its virtual view context, its container view and the scale it
 * was drawn at.
 */
public class ComponentModel {

    private final VafContext vafContext;
    private final View containerView;
    private float scale = 1f;

    public ComponentModel(VafContext vafContext, View containerView) {
        this.vafContext = vafContext;
        this.containerView = containerView;
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    public View getContainerView() {
        return containerView;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
