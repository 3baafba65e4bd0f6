package com.qq.e.comm.plugin.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.qq.ads.comm.plugin.util.ActivityCallbacksAdapter;
import com.qq.ads.comm.plugin.util.ActivityNameProvider;
import com.qq.e.comm.plugin.diagnostics.FrameMonitor;
import com.qq.e.comm.plugin.diagnostics.PerfMonitor;

import java.util.concurrent.atomic.AtomicBoolean;

/** Counts the frames of each of the network's ad pages while the frame feature is on. */
public class MonitorManager {
    /** The stat event that FrameMonitor reports an ad page's frame counts under. */
    static final int EVENT_AD_PAGE_FRAMES = 9200009;
    private static final MonitorManager INSTANCE = new MonitorManager();
    private final AtomicBoolean registered = new AtomicBoolean(false);

    private MonitorManager() {
    }

    public static MonitorManager getInstance() {
        return INSTANCE;
    }

    /** Registers once, on the application; other contexts are skipped. */
    public void init(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        if (!(app instanceof Application) || !PerfMonitor.isFeatureOn() || !registered.compareAndSet(false, true)) {
            return;
        }
        ((Application) app).registerActivityLifecycleCallbacks(new ActivityCallbacksAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (isAdPage(activity)) {
                    new FrameMonitor(activity, EVENT_AD_PAGE_FRAMES).startTracking();
                }
            }
        });
    }

    static boolean isAdPage(Activity activity) {
        String name = activity.getClass().getName();
        return name.equals(ActivityNameProvider.getAdActivityName())
                || name.equals(ActivityNameProvider.getPortraitAdActivityName())
                || name.equals(ActivityNameProvider.getLandscapeAdActivityName());
    }
}
