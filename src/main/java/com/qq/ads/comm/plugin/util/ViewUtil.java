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

    /**
     * The view's own alpha times that of each view above it: how opaque it is drawn, from 0 to 1.
     */
    public static float getAlpha(View view) {
        float alpha = 1f;
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            alpha *= ((View) v).getAlpha();
        }
        return alpha;
    }

    /** Same as getVisibleRatio(view, scale, 0). */
    public static android.util.Pair<Boolean, Integer> getVisibleRatio(View view, int scale) {
        return getVisibleRatio(view, scale, 0);
    }

    /**
     * The share of the view that the user can see, counting its drawn alpha, out of scale: first
     * is whether the view is drawn fully transparent, second the share (0 for a transparent view).
     * position is where the report is made (1 show, 2 click); the share is the same for each.
     */
    public static android.util.Pair<Boolean, Integer> getVisibleRatio(View view, int scale, int position) {
        float alpha = view == null ? 0f : getAlpha(view);
        int share = (int) Math.round(getVisibleRatio(view) * alpha * scale);
        return new android.util.Pair<Boolean, Integer>(alpha <= 0f, share);
    }

    /**
     * Whether a shown view that is drawn after the view or one of its parents, in the same parent,
     * overlaps it on screen.
     */
    public static boolean isCovered(View view) {
        Rect rect = new Rect();
        if (view == null || !view.getGlobalVisibleRect(rect)) {
            return false;
        }
        View child = view;
        while (child.getParent() instanceof android.view.ViewGroup) {
            android.view.ViewGroup parent = (android.view.ViewGroup) child.getParent();
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);
                Rect other = new Rect();
                if (sibling.isShown() && sibling.getGlobalVisibleRect(other) && Rect.intersects(rect, other)) {
                    return true;
                }
            }
            child = parent;
        }
        return false;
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
