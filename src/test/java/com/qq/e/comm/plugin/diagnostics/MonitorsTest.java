package com.qq.e.comm.plugin.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.FrameMetrics;

import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.FrameMetricsBuilder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The frame and looper monitors: an activity's frames are counted by how many frame intervals
 * each took, leaving out the window's first frame, and the counts outlive the activity; the
 * looper monitor hears each message the looper dispatches, through the printer it installs.
 * (The frame monitor itself asks for the window service under a hidden name, which the platform
 * refuses, so its tracker is driven here as the monitor would drive it.)
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorsTest {
    static final long INTERVAL = 16_666_666L;

    @Before
    public void setUp() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    private static FrameMetrics frame(long millis, boolean first) throws Exception {
        return new FrameMetricsBuilder()
                // the total is the sum of the frame's stages; one stage carries it all
                .setMetric(FrameMetrics.UNKNOWN_DELAY_DURATION, millis * 1_000_000L)
                .setMetric(FrameMetrics.FIRST_DRAW_FRAME, first ? 1 : 0)
                .build();
    }

    @Test
    public void framesAreCountedByTheIntervalsTheyTook() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start();
        Activity activity = controller.get();
        WindowFrameTracker tracker = new WindowFrameTracker(activity, INTERVAL);
        controller.resume();

        // the window's first frame is left out; then 2, 6, 12, 30 and 60 intervals
        tracker.onFrameMetricsAvailable(activity.getWindow(), frame(500, true), 0);
        for (long millis : new long[]{40, 100, 200, 500, 1000}) {
            tracker.onFrameMetricsAvailable(activity.getWindow(), frame(millis, false), 0);
        }
        FrameTracker.Counts counts = tracker.snapshot();
        assertEquals(1, counts.fast);
        assertEquals(1, counts.medium);
        assertEquals(1, counts.slow);
        assertEquals(1, counts.jank);
        assertEquals(1, counts.frozen);

        controller.pause().stop().destroy();
        assertEquals(1, tracker.snapshot().frozen);
    }

    @Test
    public void theLooperMonitorHearsEachDispatchedMessage() throws Exception {
        HandlerThread thread = new HandlerThread("monitored");
        thread.start();
        MainLooperMonitor monitor = MainLooperMonitor.getInstance(thread.getLooper());
        List<String> heard = new CopyOnWriteArrayList<>();
        CountDownLatch added = new CountDownLatch(1);
        Handler handler = new Handler(thread.getLooper());
        monitor.addListener(new MainLooperMonitor.MonitorListener() {
            @Override
            public void onStart() {
                heard.add("start");
            }

            @Override
            public void onEnd() {
                heard.add("end");
            }
        });
        handler.post(added::countDown);
        assertTrue(added.await(5, TimeUnit.SECONDS));

        CountDownLatch ran = new CountDownLatch(1);
        handler.post(() -> {
            heard.add("message");
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        CountDownLatch after = new CountDownLatch(1);
        handler.post(after::countDown);
        assertTrue(after.await(5, TimeUnit.SECONDS));
        // the printer's line before the message ('>') and after it ('<')
        int message = heard.indexOf("message");
        assertEquals("start", heard.get(message - 1));
        assertEquals("end", heard.get(message + 1));

        monitor.release();
        thread.quitSafely();
    }
}
