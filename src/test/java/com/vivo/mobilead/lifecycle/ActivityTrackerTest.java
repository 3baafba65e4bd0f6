package com.vivo.mobilead.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityTrackerTest {

    public static class GameActivity extends Activity {
    }

    /** A tracker of its own, since the shared one attaches to the first application only. */
    private static ActivityTracker newTracker() throws Exception {
        Constructor<ActivityTracker> c = ActivityTracker.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    @Test
    public void trackerFollowsTheActivitiesAndTellsObservers() throws Exception {
        ActivityTracker tracker = newTracker();
        final List<String> seen = new ArrayList<>();
        tracker.addObserver(new ActivityObserver() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                seen.add("created");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                seen.add("resumed");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                seen.add("stopped");
            }

            @Override
            public void onAppBackground() {
                seen.add("background");
            }
        });
        tracker.register(RuntimeEnvironment.getApplication());
        tracker.register(null);

        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals("GameActivity", tracker.getTopActivityName());
        assertSame(controller.get(), tracker.getCurrentActivity());
        assertTrue(tracker.isTopActivity(controller.get()));
        assertFalse(tracker.isPaused());

        controller.pause();
        assertTrue(tracker.isPaused());
        controller.stop().destroy();
        assertTrue(tracker.getActivityStack().isEmpty());
        assertEquals("created,resumed,stopped,background", String.join(",", seen));
    }
}
