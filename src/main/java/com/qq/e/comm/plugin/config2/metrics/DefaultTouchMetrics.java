package com.qq.e.comm.plugin.config2.metrics;

import android.content.Context;
import android.view.ViewConfiguration;

import com.qq.e.comm.plugin.runtime.PluginManager;

/**
 * The device's own touch metrics: tap timeout, long-press timeout and double-tap timeout in ms,
 * then the touch slop in px, comma-separated.
 */
public class DefaultTouchMetrics implements TouchMetrics {
    @Override
    public String buildReport() {
        Context context = PluginManager.getInstance().getAppContext();
        int touchSlop = context == null ? -999 : ViewConfiguration.get(context).getScaledTouchSlop();
        return ViewConfiguration.getTapTimeout() + "," + ViewConfiguration.getLongPressTimeout() + ","
                + ViewConfiguration.getDoubleTapTimeout() + "," + touchSlop;
    }
}
