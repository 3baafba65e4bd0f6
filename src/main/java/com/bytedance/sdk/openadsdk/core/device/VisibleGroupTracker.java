package com.bytedance.sdk.openadsdk.core.device;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.ad.ClickCallback;

import java.lang.ref.WeakReference;

/**
 * Defers a click on an ad container until the container's pending layout is done, so that the
 * callback can check whether the container is shown then.
 */
public class VisibleGroupTracker {

    /**
     * Nothing is run when the container is already gone.
     */
    public static void observe(WeakReference<ViewGroup> groupRef, final ClickCallback callback) {
        ViewGroup group = groupRef == null ? null : groupRef.get();
        if (group == null || callback == null) {
            return;
        }
        group.post(new Runnable() {
            @Override
            public void run() {
                callback.onClick();
            }
        });
    }

    /**
     * Whether the container and all its ancestors are visible.
     */
    public static boolean isVisible(ViewGroup group) {
        return group != null && group.isShown();
    }
}
