package com.qq.e.comm.plugin.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.sensor.event.SensorCallback;
import com.qq.e.comm.plugin.sensor.event.ShakeDetector;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

/**
 * The sensor trackers of the interactive ads: a tilt is tracked by integrating the gyroscope's
 * turn rate on the enabled axes until the target angle is reached, and a shake is counted from
 * accelerations past the threshold until enough steps are made.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorTrackerTest {
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    private static SensorEvent event(int type, long nanos, float... values) {
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type))
                .setTimestamp(nanos).setValues(values).build();
    }

    @Test
    public void aTiltCompletesOnceTheEnabledAxisTurnsToTheTarget() {
        // axis 1: only x+ counts, toward 30 degrees
        GyroscopeTracker tracker = new GyroscopeTracker(null, null, 30, 1, 0);
        tracker.setCallback(new TrackerCallback() {
            @Override
            public void onProgress(int x, int y, int z, int target, float progress) {
                heard.add("progress " + x + " " + progress);
            }

            @Override
            public void onComplete(int x, int y, int z, int target, long elapsed) {
                heard.add("complete " + x);
            }

            @Override
            public void onSensorEvent() {
            }

            @Override
            public void onReset() {
                heard.add("reset");
            }
        });
        tracker.start();
        long second = 1_000_000_000L;
        tracker.onSensorChanged(event(Sensor.TYPE_GYROSCOPE, second, 0, 0, 0));
        // 0.25 rad/s for one second the wrong way round: about -14 degrees on x, which x+ ignores
        tracker.onSensorChanged(event(Sensor.TYPE_GYROSCOPE, 2 * second, -0.25f, 0, 0));
        assertEquals("progress -14 0.0", heard.get(0));
        // an accelerometer's event is not a turn
        tracker.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 2 * second, 9f, 0, 0));
        assertEquals(1, heard.size());
        // 0.5 rad/s for one second: back to about 14 degrees, short of 30
        tracker.onSensorChanged(event(Sensor.TYPE_GYROSCOPE, 3 * second, 0.5f, 0, 0));
        assertFalse(tracker.isComplete());
        // one second more: about 42 degrees
        tracker.onSensorChanged(event(Sensor.TYPE_GYROSCOPE, 4 * second, 0.5f, 0, 0));
        assertTrue(tracker.isComplete());
        assertEquals("complete 42", heard.get(heard.size() - 1));

        tracker.reset();
        assertFalse(tracker.isComplete());
        assertEquals("reset", heard.get(heard.size() - 1));
    }

    @Test
    public void aTiltWithAHoldTimeDoesNotCompleteOnceBackAtRest() throws Exception {
        // toward 30 degrees on x+, to be held for 100 ms
        GyroscopeTracker tracker = new GyroscopeTracker(null, null, 30, 1, 100);
        tracker.setCallback(new TrackerCallback() {
            @Override
            public void onProgress(int x, int y, int z, int target, float progress) {
            }

            @Override
            public void onComplete(int x, int y, int z, int target, long elapsed) {
                heard.add("complete " + x);
            }

            @Override
            public void onSensorEvent() {
            }

            @Override
            public void onReset() {
            }
        });
        tracker.start();
        long second = 1_000_000_000L;
        tracker.onSensorChanged(event(Sensor.TYPE_GYROSCOPE, second, 0, 0, 0));
        // about 42 degrees, then straight back to rest before the hold time is over
        tracker.onSensorChanged(event(Sensor.TYPE_GYROSCOPE, 2 * second, 0.75f, 0, 0));
        tracker.onSensorChanged(event(Sensor.TYPE_GYROSCOPE, 3 * second, -0.75f, 0, 0));
        Thread.sleep(150);
        tracker.onSensorChanged(event(Sensor.TYPE_GYROSCOPE, 4 * second, 0, 0, 0));
        assertFalse(tracker.isComplete());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void aShakeNeedsEnoughStrongStepsAndWeakOnesDoNotCount() throws Exception {
        // 1.5 g, two steps
        ShakeDetector detector = new ShakeDetector(150, 2);
        detector.setUseHalfZ(false);
        detector.setCallback(new SensorCallback() {
            @Override
            public void onSensorEvent() {
            }

            @Override
            public void onProgress(float progress) {
                heard.add(String.valueOf(progress));
            }

            @Override
            public void onShake(float[] values) {
                heard.add("shake " + values[0]);
            }
        });
        detector.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 1, 9.8f, 0, 0));
        Thread.sleep(20);
        detector.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 2, 19.6f, 0, 0));
        assertFalse(detector.isComplete());
        Thread.sleep(20);
        detector.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 3, 29.4f, 0, 0));
        assertTrue(detector.isComplete());
        assertEquals("shake 29.4", heard.get(heard.size() - 1));
        // 1 g of 3 g (1.5 g for each of two steps) after the first event
        assertEquals(1f / 3, Float.parseFloat(heard.get(0)), 0.01f);
    }
}
