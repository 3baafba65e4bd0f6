package com.bytedance.sdk.openadsdk.core.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.net.TestAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTrackerTest {

    @Test
    public void theAppGoesToTheBackgroundOnlyWhenItsLastActivityStops() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            // The tracker that the network's start registers for the app's activities.
            ActivityLifecycleTracker tracker = AdSdkManager.getActivityLifecycle();
            final List<String> heard = new ArrayList<>();
            tracker.addForegroundListener(new ActivityLifecycleTracker.ForegroundListener() {
                @Override
                public void onForeground() {
                    heard.add("foreground");
                }

                @Override
                public void onBackground() {
                    heard.add("background");
                }
            });
            Activity first = Robolectric.buildActivity(Activity.class).get();
            Activity second = Robolectric.buildActivity(Activity.class).get();
            final List<String> ran = new ArrayList<>();
            assertTrue(tracker.addOnDestroyTask(first, () -> ran.add("cleanup")));

            tracker.onActivityStarted(first);
            tracker.onActivityStarted(second);
            tracker.onActivityStopped(first);
            assertFalse(tracker.isInBackground());
            tracker.onActivityStopped(second);
            assertTrue(tracker.isInBackground());
            assertEquals(List.of("background"), heard.subList(heard.size() - 1, heard.size()));
            tracker.onActivityStarted(first);
            assertFalse(tracker.isInBackground());
            assertEquals("foreground", heard.get(heard.size() - 1));

            // The tasks left for an activity run once, when it is destroyed.
            tracker.onActivityDestroyed(second);
            assertTrue(ran.isEmpty());
            tracker.onActivityDestroyed(first);
            tracker.onActivityDestroyed(first);
            assertEquals(List.of("cleanup"), ran);
            tracker.onActivityStopped(first);
        }
    }
}
