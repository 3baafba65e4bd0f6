/*
 * Decorates a parent ReportSource with geometry, visibility and touch-timing data for one view.
 * recordTouch captures down/up coordinates into the caller's AdResult and stores timing, pressure
 * and size in a static SparseArray keyed by the view id from ExposureManager. buildReport then
 * reads that record once a full tap has finished, removes it, and adds view size, screen position,
 * visible rect, alpha, covered flag, show or click timing and an optional visible ratio. The view
 * is held weakly; once it is collected, buildReport returns the parent's result unchanged and
 * recordTouch does nothing.
 */
package com.qq.e.comm.plugin.touch;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.config2.AdResult;
import com.qq.e.comm.plugin.config2.ExposureManager;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.ViewUtil;

import java.lang.ref.WeakReference;

public class ViewPositionReporter implements ReportSource {

    private final AdInfo adData;
    private final WeakReference<View> viewRef;
    private final ReportSource parent;
    private final int position;

    /**
     * One record per instance is reused for every touch, and records holds it by reference, so
     * later touches change the stored entry.
     */
    private final TouchRecord touchRecord = new TouchRecord();
    /**
     * Shared by every instance; an entry is removed only when buildReport consumes a completed tap
     * for that view id.
     */
    private static final SparseArray<TouchRecord> records = new SparseArray<>();
    /**
     * Read on first buildReport with a default of 1, meaning on.
     */
    private static Boolean alphaEnabled;

    public ViewPositionReporter(
            View view,
            AdInfo adData,
            ReportSource parent,
            int position) {
        this.viewRef = new WeakReference<>(view);
        this.adData = adData;
        this.parent = parent;
        this.position = position;
    }

    static class TouchRecord {
        public long downTime;
        public long upTime;
        public float pressure;
        public float size;
    }

    private void fillViewSize(AdResult info) {
        View view = viewRef.get();
        // Only this helper also guards against a null info.
        if (info == null || view == null) {
            return;
        }

        info.viewWidth = String.valueOf(DensityUtil2.pxToDp(view.getContext(), view.getWidth()));
        info.viewHeight = String.valueOf(DensityUtil2.pxToDp(view.getContext(), view.getHeight()));
    }

    private void fillLocation(AdResult info) {
        View view = viewRef.get();
        if (view == null) {
            return;
        }

        int[] location = new int[2];
        // location is the view's top-left corner on screen, while the global visible rect is the
        // clipped visible part. For example, a rect from left 0 to right 540 gives a visible width
        // of 540 px before dp conversion.
        view.getLocationOnScreen(location);

        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);

        int top = rect.top;
        int left = rect.left;
        int right = rect.right;
        int bottom = rect.bottom;

        info.screenX = String.valueOf(DensityUtil2.pxToDp(view.getContext(), location[0]));
        info.screenY = String.valueOf(DensityUtil2.pxToDp(view.getContext(), location[1]));
        info.visibleWidth = String.valueOf(DensityUtil2.pxToDp(view.getContext(), right - left));
        info.visibleHeight = String.valueOf(DensityUtil2.pxToDp(view.getContext(), bottom - top));
    }

    private void fillVisibility(AdResult info) {
        View view = viewRef.get();
        if (view == null) {
            return;
        }

        float alpha = ViewUtil.getAlpha(view);
        int covered = ViewUtil.isCovered(view) ? 1 : 0;

        info.alphaText = (String.format(decrypt_string.decrypt(new int[]{30890, 143, 132, 152, 204}), alpha));
        info.coveredFlag = (String.valueOf(covered));

    }

    @Override
    public AdResult buildReport() {
        AdResult info = parent.buildReport();
        View view = viewRef.get();
        if (view == null) {
            return info;
        }

        int viewId = ExposureManager.getViewId(view);
        TouchRecord record = records.get(viewId);

        // upTime is 0 until an UP follows a DOWN, so a press still in progress leaves the record
        // for a later report.
        if (record != null && record.upTime != 0) {
            // Two separate clock reads give the elapsed time since the finger lifted and since it
            // pressed.
            info.sinceUp = String.valueOf(System.currentTimeMillis() - record.upTime);
            info.sinceDown = String.valueOf(System.currentTimeMillis() - record.downTime);

            info.pressure = String.valueOf(record.pressure);
            info.touchSize = String.valueOf(record.size);

            records.remove(viewId);
        }

        fillViewSize(info);
        fillLocation(info);
        fillVisibility(info);

        info.timeDefault = (decrypt_string.decrypt(new int[]{65474, 242}));

        // Position 1 stamps the show time, 2 adds a click time and reports the current time minus
        // the load duration, and any other position (ViewTracker passes 0) leaves showTime
        // untouched.
        if (position == 1) {
            adData.setShowTime(System.currentTimeMillis());
            info.showTime = (decrypt_string.decrypt(new int[]{65474, 242}));
        } else if (position == 2) {
            adData.addClickTime(System.currentTimeMillis());
            info.showTime = String.valueOf(System.currentTimeMillis() - adData.getLoadDuration());
        }

        info.showDefault = (decrypt_string.decrypt(new int[]{65474, 242}));

        if (alphaEnabled == null) {
            alphaEnabled = PluginManager.getInstance().getPluginSettings()
                    .getInt(decrypt_string.decrypt(new int[]{26689, 34, 55, 40, 34}), 1) == 1;
        }

        if (alphaEnabled) {
            // Only the second element of the ratio pair is reported.
            info.visibleRatio = (String.valueOf(ViewUtil.getVisibleRatio(view, 100, position).second));
        }

        return info;
    }

    public void recordTouch(MotionEvent event, boolean captured, AdResult info, int offsetX, int offsetY) {
        View view = viewRef.get();
        if (event == null || info == null || view == null) {
            return;
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                // Here the offset is added before the int cast, and captured events use raw screen
                // coordinates.
                int x = (int) (captured ? event.getRawX() : (event.getX() + offsetX));
                int y = (int) (captured ? event.getRawY() : (event.getY() + offsetY));

                info.touchDownX = String.valueOf(DensityUtil2.pxToDp(view.getContext(), x));
                info.touchDownY = String.valueOf(DensityUtil2.pxToDp(view.getContext(), y));

                touchRecord.downTime = System.currentTimeMillis();
                // Clearing upTime stops an earlier tap's UP time from being reported for this new
                // press.
                touchRecord.upTime = 0;
            } break;

            case MotionEvent.ACTION_UP: {
                int x = (int) (captured ? event.getRawX() : (offsetX + event.getX()));
                int y = (int) (captured ? event.getRawY() : (event.getY() + offsetY));

                info.touchUpX = String.valueOf(DensityUtil2.pxToDp(view.getContext(), x));
                info.touchUpY = String.valueOf(DensityUtil2.pxToDp(view.getContext(), y));

                touchRecord.upTime = System.currentTimeMillis();
                // If no DOWN reached this instance first, downTime is still 0 and the duration
                // equals the current epoch time.
                info.pressDuration = String.valueOf(touchRecord.upTime - touchRecord.downTime);
                touchRecord.pressure = event.getPressure();
                touchRecord.size = event.getSize();
            } break;

            default: {
            } break;
        }

        // Stored for every action, including the default branch, under the view's current id.
        records.put(ExposureManager.getViewId(view), touchRecord);
    }
}
