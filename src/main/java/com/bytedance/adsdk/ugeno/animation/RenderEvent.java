package com.bytedance.adsdk.ugeno.animation;

import com.bytedance.adsdk.ugeno.component.BaseView;

/**
 * What happened to a template tree (type 0: its data was updated) and its root view.
 */
public class RenderEvent {
    private int type;
    private BaseView view;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BaseView getView() {
        return view;
    }

    public void setView(BaseView view) {
        this.view = view;
    }
}
