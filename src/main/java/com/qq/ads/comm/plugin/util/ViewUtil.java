package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

/** How much of a view the user can see, and the tree it stands in. */
public final class ViewUtil {
    private ViewUtil() {
    }

    /**
     * The part of the view's area that lies on screen, from 0 to 1: 0 for a view that is not
     * shown or has no size.
     */
    public static double getVisibleRatio(View view) {
        if (view == null || !view.isShown()) {
            return 0;
        }
        long area = (long) view.getWidth() * view.getHeight();
        Rect visible = new Rect();
        if (area <= 0 || !view.getGlobalVisibleRect(visible)) {
            return 0;
        }
        return Math.min(1.0, (double) visible.width() * visible.height() / area);
    }

    /**
     * Whether at least percent of the view's area is on screen; with checkAlpha a fully
     * transparent view counts as not seen.
     */
    public static boolean checkVisiblePercent(Context context, View view, int percent, boolean checkAlpha) {
        if (view == null || (checkAlpha && view.getAlpha() <= 0f)) {
            return false;
        }
        return getVisibleRatio(view) * 100 >= percent;
    }

    private static final java.util.Map<View, Long> visibleSince = new java.util.WeakHashMap<View, Long>();

    /**
     * Counts how long the view has been seen, from the first call for it: first is whether it
     * must still be seen longer than the duration (ms), second the time seen so far.
     */
    public static android.util.Pair<Boolean, Long> checkExposureDuration(View view, int duration) {
        long now = android.os.SystemClock.elapsedRealtime();
        Long since;
        synchronized (visibleSince) {
            since = visibleSince.get(view);
            if (since == null) {
                since = now;
                visibleSince.put(view, since);
            }
        }
        long seen = now - since;
        return new android.util.Pair<Boolean, Long>(seen < duration, seen);
    }

    /**
     * The top of the view tree that holds the view: the activity's window when the context is an
     * activity, else the highest view reached within maxDepth steps up from the view.
     */
    public static View findView(Context context, View view, int maxDepth) {
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            return ((Activity) context).getWindow().getDecorView();
        }
        View top = view;
        for (int i = 0; top != null && i < maxDepth; i++) {
            ViewParent parent = top.getParent();
            if (!(parent instanceof View)) {
                break;
            }
            top = (View) parent;
        }
        return top;
    }
}
