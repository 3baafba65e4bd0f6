/*
 * Feeds ActivityFrameTracker with frame durations from the window's frame-metrics callbacks,
 * delivered on the main thread. start sets the running flag and adds the listener, and detach
 * removes it. Each callback divides the frame's total duration by the frame interval and counts
 * the result.
 */
package com.qq.e.comm.plugin.diagnostics;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.FrameMetrics;
import android.view.Window;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

/**
 * 基于 Window.OnFrameMetricsAvailableListener（API 24+）统计帧耗时。
 */
class WindowFrameTracker extends ActivityFrameTracker implements Window.OnFrameMetricsAvailableListener {
    private static final String TAG = "d";
    private final Handler handler;

    public WindowFrameTracker(Activity activity, long nanos) {
        super(activity, nanos);
        // A handler on the main looper makes frame-metrics callbacks arrive on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    String tag() {
        return TAG;
    }

    @Override
    protected void detach() {
        // The platform throws IllegalArgumentException when the listener is not registered; it is
        // caught and logged.
        try {
            activity.getWindow().removeOnFrameMetricsAvailableListener(this);
        } catch (IllegalArgumentException e) {
            Logger2.warn(tag(), decrypt_string.decrypt(new int[]{3799, 165, 178, 186, 184, 161, 178, 152, 185, 145,
                    165, 182, 186, 178, 154, 178, 163, 165, 190, 180, 164, 150, 161, 182, 190, 187, 182, 181, 187, 178,
                    155, 190, 164, 163, 178, 185, 178, 165, 247, 177, 182, 190, 187}));
        }
    }

    @Override
    public void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
        // Works on a copy of the metrics, since the platform may reuse the passed object after the
        // callback returns.
        FrameMetrics metrics = new FrameMetrics(frameMetrics);
        // The first drawn frame is skipped and never counted.
        boolean isFirstDrawFrame = metrics.getMetric(FrameMetrics.FIRST_DRAW_FRAME) == 1;
        if (isFirstDrawFrame) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{47068, 179, 178, 154, 174, 189, 177, 185, 145, 185, 168,
                    174, 181, 191, 175, 157, 170, 189, 181, 176, 189, 190, 176, 185, 240, 252, 181, 187, 178, 179, 174,
                    185, 252, 186, 181, 174, 175, 168, 154, 174, 189, 177, 185}));
            return;
        }

        long duration = metrics.getMetric(FrameMetrics.TOTAL_DURATION);
        // Truncated toward zero; for example 50,000,000 ns / 16,666,666 ns is about 3.0, which
        // gives 3 and lands in medium.
        int countTime = (int) ((float) duration / frameIntervalNanos);
        countFrame(countTime);
    }

    @Override
    public void start() {
        super.start();
        // Adds the listener on each start; the base class only calls start on resume when not
        // already running.
        activity.getWindow().addOnFrameMetricsAvailableListener(this, handler);
    }
}
