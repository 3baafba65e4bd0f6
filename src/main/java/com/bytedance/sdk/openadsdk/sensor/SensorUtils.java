package com.bytedance.sdk.openadsdk.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

/**
 * Registers the playable page's sensor listeners with the system's SensorManager and holds the
 * buffers that the orientation listener shares: the last accelerometer and magnetic field readings,
 * the rotation matrix built from them and the orientation angles read out of it.
 */
public class SensorUtils {
    public static final float[] accelValues = new float[3];
    public static final float[] gyroValues = new float[3];
    public static final float[] rotationMatrix = new float[9];
    public static final float[] magnetValues = new float[3];

    private static SensorManager manager(Context context) {
        return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /** Registers the listener for one sensor type at the given SensorManager delay. */
    private static void register(Context context, SensorEventListener listener, int type, int rate) {
        if (context == null || listener == null) {
            return;
        }
        SensorManager sensorManager = manager(context);
        sensorManager.registerListener(listener, sensorManager.getDefaultSensor(type), rate);
    }

    public static void registerAccelerometer(Context context, SensorEventListener listener, int rate) {
        register(context, listener, Sensor.TYPE_ACCELEROMETER, rate);
    }

    public static void registerGyroscope(Context context, SensorEventListener listener, int rate) {
        register(context, listener, Sensor.TYPE_GYROSCOPE, rate);
    }

    public static void registerLinearAcceleration(Context context, SensorEventListener listener, int rate) {
        register(context, listener, Sensor.TYPE_LINEAR_ACCELERATION, rate);
    }

    /** The orientation needs both the accelerometer and the magnetic field. */
    public static void registerMotionSensors(Context context, SensorEventListener listener, int rate) {
        register(context, listener, Sensor.TYPE_ACCELEROMETER, rate);
        register(context, listener, Sensor.TYPE_MAGNETIC_FIELD, rate);
    }

    public static void unregisterSensor(Context context, SensorEventListener listener) {
        if (context == null || listener == null) {
            return;
        }
        manager(context).unregisterListener(listener);
    }

    public static void vibrate2(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(millis);
        }
    }
}
