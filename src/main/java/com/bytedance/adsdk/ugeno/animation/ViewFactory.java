package com.bytedance.adsdk.ugeno.animation;

import android.content.Context;

import com.bytedance.adsdk.ugeno.component.BaseView;

/**
 * Makes the component for one layout tag.
 */
public interface ViewFactory {
    BaseView create(Context context);
}
