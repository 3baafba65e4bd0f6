package com.vivo.unionsdk.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity state tracking: once init is done, showing the first activity gives state 3 and
 * closing the last one gives 6; a listener added later first gets the states so far replayed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityStateManagerTest {

    @Test
    public void statesFollowTheActivitiesAndAreReplayedToNewListeners() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityStateManager manager = ActivityStateManager.getInstance();
        manager.init(app, new SparseArray<ActivityInfo>());
        manager.setState(2);
        shadowOf(Looper.getMainLooper()).idle();

        final List<Integer> states = new ArrayList<>();
        ActivityListener listener = new ActivityListener() {
            @Override
            public void onStateChanged(int state) {
                states.add(state);
            }
        };
        manager.addListener(listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1, 2]", states.toString());

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), manager.getActivity());
        controller.pause().stop().destroy();
        assertEquals(Integer.valueOf(3), states.get(2));
        assertEquals(Integer.valueOf(6), states.get(states.size() - 1));
        manager.removeListener(listener);
    }
}
