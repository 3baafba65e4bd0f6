package com.qq.e.comm.plugin.touch;

import android.view.View;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.config2.ExposureManager;
import com.qq.e.comm.plugin.touch.info.TouchInfo;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The clicks on an ad page's view: the view's exposure and touches are tracked by
 * ExposureManager, and the details of its last click are kept here. Views are held weakly.
 */
public class TouchTracker {
    private static final TouchTracker INSTANCE = new TouchTracker();
    private final Map<View, TouchInfo> infos = new WeakHashMap<View, TouchInfo>();

    private TouchTracker() {
    }

    public static TouchTracker getInstance() {
        return INSTANCE;
    }

    /** Starts tracking the view for the ad; a view attached again starts over. */
    public synchronized void attach(View view, AdInfo ad) {
        if (view == null || ad == null) {
            return;
        }
        ExposureManager.getInstance().register(view, ad);
        infos.put(view, new TouchInfo());
    }

    /** Where the view's click details go; null when the view is not attached. */
    public synchronized TouchInfo getTouchInfo(View view) {
        return view == null ? null : infos.get(view);
    }

    /** The view's click details as JSON text; null when the view is not attached. */
    public synchronized String getTouchData(View view) {
        TouchInfo info = getTouchInfo(view);
        return info == null ? null : info.toJson().toString();
    }
}
