/*
 * Measures how smoothly one activity draws and reports the result once, when that activity is
 * destroyed. The constructor works out one frame's length from the display refresh rate and picks
 * a tracker by API level. startTracking starts the tracker and then registers a destroy listener.
 * That listener stops the tracker, reads its counts and sends one packed number to StatReporter
 * under the given report id.
 */
package com.qq.e.comm.plugin.diagnostics;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.StatParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.ActivityCallbacksAdapter;
import com.qq.ads.comm.plugin.util.Logger2;

/**
 * 帧绘制统计监控器。
 */
public class FrameMonitor {
    private static final String TAG = "e";
    private final Activity activity;
    private final int reportId;
    private final FrameTracker tracker;

    public FrameMonitor(Activity activity, int reportId) {
        this.activity = activity;
        this.reportId = reportId;
        // 16,666,666 ns is one frame at 60 Hz; below API M this default is used unchanged.
        long nanos = 16666666L;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowManager wm = (WindowManager) activity.getSystemService(
                    decrypt_string.decrypt(new int[]{60042, 253, 227, 228, 238, 229, 253}));
            float refreshRate = wm.getDefaultDisplay().getMode().getRefreshRate();
            // The billion is an int literal that fits in int, and the division is done in float;
            // for example a 120 Hz display gives 1,000,000,000 / 120 = 8,333,333 ns.
            nanos = (long) ((1000 * 1000 * 1000) / refreshRate);
        }

        // From API N the frame-metrics based tracker is used; older levels get the legacy tracker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tracker = new WindowFrameTracker(activity, nanos);
        } else {
            tracker = new LegacyFrameTracker(activity, nanos);
        }
    }

    private void registerDestroyListener() {
        // A separate listener from the tracker's own callbacks; it only acts on the destroy of the
        // monitored activity.
        activity.getApplication().registerActivityLifecycleCallbacks(new ActivityCallbacksAdapter() {
            @Override
            public void onActivityDestroyed(Activity ac) {
                super.onActivityDestroyed(ac);
                if (ac != activity) {
                    return;
                }
                // Unregistering first means the report below is sent once per monitor.
                ac.getApplication().unregisterActivityLifecycleCallbacks(this);
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{43032, 119, 118, 89, 123, 108, 113, 110, 113, 108,
                        97, 92, 125, 107, 108, 106, 119, 97, 125, 124, 52, 56, 126, 104, 107, 56, 107, 108, 119, 104}));

                // The tracker is stopped before its counts are read for the report.
                tracker.stop();

                reportFrameStats();
            }
        });
    }

    private void reportFrameStats() {
        FrameTracker.Counts counts = tracker.snapshot();
        long frameTotal = 0;
        // Buckets are packed by powers of 1000, and fast has weight 0 and is dropped. Each count
        // is cast to long before multiplying, so frozen times a billion does not overflow int.
        // Example: medium 5, slow 2, jank 0, frozen 1 gives 5 + 2,000 + 0 + 1,000,000,000 =
        // 1,000,002,005. Each group stays separable only while its count is below 1000.
        frameTotal += (long) counts.fast * 0;
        frameTotal += (long) counts.medium * 1;
        frameTotal += (long) counts.slow * 1000;
        frameTotal += (long) counts.jank * 1000000;
        frameTotal += (long) counts.frozen * 1000000000;
        StatParams statParams = new StatParams(reportId);
        statParams.setLongParam(frameTotal);
        StatReporter.report(statParams);
        Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{1579, 109, 123, 120, 11, 96500, 101770, 96504, 90551,
                129329, 33, 101, 68, 89, 70, 74, 71, 17, 11, 72, 68, 94, 69, 95, 11, 22, 11, 14, 88, 7, 11, 33, 102, 66,
                79, 79, 71, 78, 17, 11, 72, 68, 94, 69, 95, 11, 22, 11, 14, 88, 7, 11, 33, 99, 66, 76, 67, 17, 11, 72,
                68, 94, 69, 95, 11, 22, 11, 14, 88, 7, 33, 109, 89, 68, 81, 78, 69, 17, 11, 72, 68, 94, 69, 95, 11, 22,
                11, 14, 88, 7, 11, 33, 95, 89, 74, 72, 78, 125, 74, 71, 94, 78, 17, 11, 14, 88, 33}),
                new Object[]{counts.medium, counts.slow, counts.jank, counts.frozen, frameTotal});
    }

    public void startTracking() {
        // Below Jelly Bean nothing is started or registered, so no report is ever sent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Logger2.warn(TAG, decrypt_string.decrypt(new int[]{47742, 124205, 124979, 116790, 122194, 128115, 122705,
                    121215, 94, 24, 14, 13, 94, 119486, 120629}));
            return;
        }
        // Tracking starts before the destroy listener is registered, so its report covers frames
        // from this point on.
        tracker.start();
        registerDestroyListener();
    }
}
