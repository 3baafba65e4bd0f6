package com.bytedance.sdk.openadsdk.core.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    private static class Recorder extends PermissionCallback {
        final List<String> events = new ArrayList<>();
        final boolean undeclaredCounts;

        Recorder(boolean undeclaredCounts) {
            this.undeclaredCounts = undeclaredCounts;
        }

        @Override
        public void onAllGranted() {
            events.add("granted");
        }

        @Override
        public void onDenied(String permission) {
            events.add("denied " + permission);
        }

        @Override
        public boolean logPermission(String permission) {
            super.logPermission(permission);
            return undeclaredCounts;
        }
    }

    private static List<String> request(boolean undeclaredCounts) {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder callback = new Recorder(undeclaredCounts);
        PermissionManager.getInstance().requestPermissions(activity, new String[]{"com.example.NOT_DECLARED"}, callback);
        shadowOf(Looper.getMainLooper()).idle();
        return callback.events;
    }

    @Test
    public void anUndeclaredPermissionCountsAsGrantedUnlessTheCallbackRefusesIt() {
        assertEquals(Collections.singletonList("granted"), request(true));
        assertEquals(Collections.singletonList("denied com.example.NOT_DECLARED"), request(false));
    }
}
