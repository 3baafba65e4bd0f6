package com.bytedance.anr.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.appinit.AppConfig;
import com.bytedance.appinit.AppDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnrReportTaskTest {

    private static void initWithDeviceId(final String deviceId) {
        AppDispatcher.init(RuntimeEnvironment.getApplication(), new AppConfig() {
            public Map<String, Object> getCommonParams() {
                return new HashMap<>();
            }

            public String getDeviceId() {
                return deviceId;
            }

            public Map<String, Object> getExtraParams() {
                return new HashMap<>();
            }

            public String getSessionId() {
                return null;
            }
        });
    }

    @Test
    public void retriesUntilTheDeviceIdIsKnown() {
        Handler handler = new Handler(Looper.getMainLooper());
        AnrReportTask task = new AnrReportTask(handler, 0, 15_000);

        initWithDeviceId("");
        task.run();
        assertEquals(Duration.ofMillis(15_000).toMillis(),
                shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis()
                        - android.os.SystemClock.uptimeMillis());

        handler.removeCallbacksAndMessages(null);
        initWithDeviceId("device-7");
        task.run();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
