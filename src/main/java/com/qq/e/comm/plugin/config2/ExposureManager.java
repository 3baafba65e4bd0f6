package com.qq.e.comm.plugin.config2;

import android.view.View;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.touch.ReportSource;
import com.qq.e.comm.plugin.touch.ViewTracker;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the exposure tracker of each ad view and the URL bound to it. Views are held weakly, so a
 * view that is gone drops its entries.
 */
public class ExposureManager {
    private final Map<View, ViewTracker> trackers = new WeakHashMap<>();
    private final Map<View, String> boundUrls = new WeakHashMap<>();

    private ExposureManager() {
    }

    public static ExposureManager getInstance() {
        return Holder.INSTANCE;
    }

    /** The id under which a view's tracker and touch records are kept. */
    public static int getViewId(View view) {
        return System.identityHashCode(view);
    }

    /** Starts tracking the view for the ad; a view registered again gets a new tracker. */
    public synchronized void register(View view, AdInfo ad) {
        if (view == null || ad == null) {
            return;
        }
        unregister(view);
        trackers.put(view, new ViewTracker(getViewId(view), view, ad));
    }

    public synchronized void unregister(View view) {
        if (view == null) {
            return;
        }
        ViewTracker tracker = trackers.remove(view);
        if (tracker != null) {
            tracker.removeView(getViewId(view));
        }
        boundUrls.remove(view);
    }

    /** The view's tracker, null when the view is not registered. */
    public synchronized ViewTracker findTracker(View view) {
        return view == null ? null : trackers.get(view);
    }

    public ViewTracker getTracker(View view) {
        return findTracker(view);
    }

    /** The report that the view's tracker builds, for a click's info; null when not registered. */
    public ReportSource getReportSource(View view) {
        return findTracker(view);
    }

    /** The trace id of the ad registered for the view, null when there is none. */
    public synchronized String getTraceId(View view) {
        ViewTracker tracker = findTracker(view);
        return tracker == null ? null : tracker.getAdData().getTraceId();
    }

    /** Binds the URL that reports about the view's ad use; a view without one keeps nothing. */
    public synchronized void bindUrl(View view, AdInfo ad, String url) {
        if (view != null && url != null) {
            boundUrls.put(view, url);
        }
    }

    public synchronized String getBoundUrl(View view) {
        return view == null ? null : boundUrls.get(view);
    }

    /** The trace ids of the placement's ads whose views are tracked now, joined; null when none. */
    public synchronized String getExposureSetting(String placementId) {
        StringBuilder traceIds = new StringBuilder();
        for (ViewTracker tracker : trackers.values()) {
            AdInfo ad = tracker.getAdData();
            if (ad != null && placementId != null && placementId.equals(ad.getPlacementId())) {
                if (traceIds.length() > 0) {
                    traceIds.append(',');
                }
                traceIds.append(ad.getTraceId());
            }
        }
        return traceIds.length() == 0 ? null : traceIds.toString();
    }

    private static final class Holder {
        static final ExposureManager INSTANCE = new ExposureManager();
    }
}
