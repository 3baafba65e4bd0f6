package com.vivo.ad.privacy;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells when the phone is shaken: the accelerometer's reading, less gravity, goes past a
 * threshold. Shakes closer together than the quiet time count once.
 */
public class ShakeDetector implements SensorEventListener {
    static final float THRESHOLD = 13f;
    static final long QUIET_MILLIS = 1000;

    private final SensorManager sensorManager;
    private Runnable onShake;
    private long lastShake;

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Starts listening; false when the phone has no accelerometer.
     */
    public boolean start(Runnable onShake) {
        this.onShake = onShake;
        Sensor sensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        if (sensor == null) {
            return false;
        }
        return sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        onShake = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.values == null || event.values.length < 3) {
            return;
        }
        onAcceleration(event.values[0], event.values[1], event.values[2], System.currentTimeMillis());
    }

    void onAcceleration(float x, float y, float z, long now) {
        double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (force < THRESHOLD || now - lastShake < QUIET_MILLIS) {
            return;
        }
        lastShake = now;
        Runnable callback = onShake;
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
