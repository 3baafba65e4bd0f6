/*
 * Takes one orientation reading at a time, as pitch, roll and yaw in whole degrees, from the
 * accelerometer and magnetometer. start registers one listener for both sensors, at most once per
 * sample interval. The listener stores the latest values of each sensor. When both are present it
 * computes the orientation and calls stop. stop unregisters the listener and clears the stored
 * values, so each start needs a fresh pair of readings. getOrientation returns -999 for all three
 * angles until the first reading succeeds.
 */
package com.qq.e.comm.plugin.config2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.config3.SensorErrors;
import com.qq.e.comm.plugin.config3.SensorHub;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.concurrent.atomic.AtomicBoolean;

public class OrientationSensor implements OrientationProvider {

    /**
     * Read once when the class loads. The config value is in seconds: the default 5 gives 5,000 ms
     * between starts.
     */
    private static final long sampleInterval = 1000l * PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{13016, 171, 179, 171, 188, 170, 169, 171, 172}), 5);
    private Sensor accelerometer;
    private Sensor magnetometer;
    private final SensorListener sensorListener = new SensorListener();
    private final SensorManager sensorManager;
    private float[] accelerometerValues = null;
    private float[] magnetometerValues = null;
    private int[] orientation = new int[]{-999, -999, -999};
    /**
     * True while the listener is registered. Compare-and-set makes a second register or unregister
     * call a no-op.
     */
    private final AtomicBoolean registered = new AtomicBoolean(false);
    /**
     * -1 makes the first start always pass the interval check.
     */
    private long lastStartTime = -1;

    public OrientationSensor(Context context) {
        sensorManager = (SensorManager) (context.getSystemService(decrypt_string.decrypt(new int[]{44033, 114, 100, 111, 114, 110, 115})));
        if (sensorManager != null){
            accelerometer = SensorHub.getInstance().getSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = SensorHub.getInstance().getSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

    private void updateOrientation() {
        float[] values = new float[3];
        // 通过加速度传感器得到的数据和
        // 磁场传感器得的数据，我们就可以得到手机旋转的值
        float[] R = new float[9];
        // Combines the gravity and magnetic readings into a 3x3 rotation matrix. getOrientation
        // turns it into azimuth, pitch and roll in radians, at indices 0, 1 and 2.
        SensorManager.getRotationMatrix(R, null, accelerometerValues,
                magnetometerValues);
        SensorManager.getOrientation(R, values);
        int pitch = (int) Math.toDegrees(values[1]);
        int roll = (int) Math.toDegrees(values[2]);
        int yaw =  (int)Math.toDegrees(values[0]);//航向
        // A new array replaces the old one, so arrays already returned to callers keep their
        // values.
        orientation = new int[]{pitch, roll, yaw};
    }

    private void registerListeners() {
        // Claims the flag first, so concurrent calls register only once. Every failure path below
        // must reset it, or later starts would be ignored.
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        // Sensors missing at construction are looked up again here, so a later start can still
        // succeed.
        if (accelerometer == null || magnetometer == null) {
            accelerometer = SensorHub.getInstance().getSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = SensorHub.getInstance().getSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
        if (sensorManager != null && accelerometer != null && magnetometer != null) {
            try {
                sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
                sensorManager.registerListener(sensorListener, magnetometer, SensorManager.SENSOR_DELAY_GAME);
                // Incremented once for the two-sensor registration, matching the single decrement
                // in unregisterListeners.
                SensorErrors.activeListeners++;
            } catch (Throwable e) {
                registered.set(false);
                SensorErrors.report(1, e);
                Logger2.log(decrypt_string.decrypt(new int[]{915, 210, 253, 231, 250, 192, 227, 242, 254}), decrypt_string.decrypt(new int[]{59408, 99, 117, 126, 99, 127, 98, 93, 113, 126, 113, 119, 117, 98, 62, 98, 117, 119, 121, 99, 100, 117, 98, 92, 121, 99, 100, 117, 126, 117, 98, 48, 118, 113, 121, 124}), e);
            }
        } else {
            registered.set(false);
        }
    }

    private void unregisterListeners() {
        if (!registered.compareAndSet(true, false)) {
            return;
        }
        if (sensorManager != null) {
            try {
                sensorManager.unregisterListener(sensorListener);
                SensorErrors.activeListeners--;
            } catch (Throwable e) {
                SensorErrors.report(5, e);
            }
        }
        // Clearing the values stops a stale reading from the previous run being paired with a
        // fresh one.
        accelerometerValues = null;
        magnetometerValues = null;
    }

    @Override
    public int[] getOrientation() {
        return orientation;
    }

    @Override
    public boolean isRegistered() {
        return registered.get();
    }

    @Override
    public void start() {
        // Calls closer together than sampleInterval are dropped. For example, with 5,000 ms, a
        // start 3 s after the previous one does nothing.
        if (System.currentTimeMillis() - lastStartTime < sampleInterval) {
            return;
        }
        lastStartTime = System.currentTimeMillis();
        registerListeners();
    }

    @Override
    public void stop() {
        unregisterListeners();
    }

    private class SensorListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER: //加速度传感器
                    accelerometerValues = event.values;
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD: //地磁场传感器
                    magnetometerValues = event.values;
                    break;
            }
            // The reading is one-shot: as soon as both sensors have reported, the orientation is
            // stored and the listener unregisters itself.
            if (accelerometerValues != null && magnetometerValues != null) {
                updateOrientation();
                OrientationSensor.this.stop();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

}
