package com.bytedance.adsdk.ugeno.animation;

import com.bytedance.adsdk.ugeno.component.BaseView;

public interface ClickCallback {
    void onClick(BaseView view);
}
