package com.bytedance.sdk.openadsdk.core.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolumeMonitorTest {

    @Test
    public void theMonitorRegistersItsReceiverOnceAndDropsTheListenerWhenItLeaves() {
        Application app = RuntimeEnvironment.getApplication();
        VolumeMonitor monitor = new VolumeMonitor(app);

        int before = shadowOf(app).getRegisteredReceivers().size();
        monitor.setListener(new PlayStateListener() {
            @Override
            public void onNetworkChanged(int volume) {
            }
        });
        monitor.registerReceiver();
        monitor.registerReceiver();
        assertEquals(before + 1, shadowOf(app).getRegisteredReceivers().size());
        monitor.unregisterReceiver();
        assertEquals(before, shadowOf(app).getRegisteredReceivers().size());
        assertNull(monitor.getListener());
    }
}
