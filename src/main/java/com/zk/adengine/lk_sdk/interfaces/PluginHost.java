package com.zk.adengine.lk_sdk.interfaces;

import android.view.View;

import com.zk.adengine.lk_sdk.LockScreenController;

/**
 * An extension a layout names by class: it makes a view from its parameters and follows the
 * scene's pause, resume and end.
 */
public interface PluginHost extends Lifecycle {
    View createView(String params, LockScreenController controller);

    void onDestroy();
}
