package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.json.JSONObject;

/**
 * Watches the device's motion for a template's shake (type 1) or twist (type 2) interaction and
 * tells its trigger listener the type once the gesture is complete. Every reading is also handed
 * to the change listener: the accelerometer's in mode 0, the orientation angles (radians) in any
 * other mode. Nothing is registered when sensors may not be used.
 */
public class MotionSensorHelper implements SensorEventListener {
    public static final int TYPE_SHAKE = 1;
    public static final int TYPE_TWIST = 2;
    private static final float DEFAULT_SHAKE_THRESHOLD = 12f;
    private static final float DEFAULT_TWIST_ANGLE = 45f;
    private static final long MIN_TRIGGER_INTERVAL_MS = 1000L;

    public interface TriggerListener {
        void onTrigger(int type);
    }

    public interface SensorChangeListener {
        void onSensorChanged(float x, float y, float z);
    }

    private final Context context;
    private final int type;
    private final boolean sensorAllowed;
    /** Shake: acceleration beyond gravity, in m/s2, that counts as a shake. */
    private float threshold;
    /** Twist: slowest turn, in degrees a second, that counts. */
    private int speed;
    /** Twist: degrees to turn. */
    private float angle;
    /** Twist: 0 any axis, 1 x, 2 y, 3 z. */
    private int axis;
    private int mode;
    /** Twist: 0 either way, 1 positive turns only, 2 negative turns only. */
    private int direction;
    /**
     * Twist: milliseconds within which the turn must be made, 0 or less for no limit. Shake: the
     * least time between two shakes, 0 or less for the default second.
     */
    private int duration;
    private TriggerListener triggerListener;
    private SensorChangeListener sensorChangeListener;
    private boolean started;
    private final float[] accel = new float[3];
    private final float[] magnet = new float[3];
    private boolean hasAccel;
    private boolean hasMagnet;
    private long lastGyroTimestamp;
    private long twistStart;
    private float twistAngle;
    private long lastTriggerTime;

    public MotionSensorHelper(Context context, int type, boolean sensorAllowed) {
        this.context = context;
        this.type = type;
        this.sensorAllowed = sensorAllowed;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setAxis(int axis) {
        this.axis = axis;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Takes the settings a template's config names; a setting it leaves out keeps its value.
     */
    public void applyConfig(JSONObject config) {
        if (config == null) {
            return;
        }
        threshold = (float) config.optDouble("threshold", threshold);
        speed = config.optInt("speed", speed);
        angle = (float) config.optDouble("angle", angle);
        axis = config.optInt("axis", axis);
        direction = config.optInt("direction", direction);
        duration = config.optInt("duration", duration);
    }

    public void setTriggerListener(TriggerListener listener) {
        this.triggerListener = listener;
    }

    public void setSensorChangeListener(SensorChangeListener listener) {
        this.sensorChangeListener = listener;
    }

    /**
     * Registers the sensors the type and mode need; false when sensors may not be used or the
     * device has none of them.
     */
    public synchronized boolean start() {
        if (started) {
            return true;
        }
        if (!sensorAllowed || context == null) {
            return false;
        }
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager == null) {
            return false;
        }
        boolean registered = register(manager, Sensor.TYPE_ACCELEROMETER);
        if (mode != 0) {
            registered |= register(manager, Sensor.TYPE_MAGNETIC_FIELD);
        }
        if (type == TYPE_TWIST) {
            registered |= register(manager, Sensor.TYPE_GYROSCOPE);
        }
        started = registered;
        resetTwist();
        return registered;
    }

    private boolean register(SensorManager manager, int sensorType) {
        Sensor sensor = manager.getDefaultSensor(sensorType);
        return sensor != null && manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(this);
        }
        hasAccel = false;
        hasMagnet = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                System.arraycopy(values, 0, accel, 0, 3);
                hasAccel = true;
                if (type == TYPE_SHAKE) {
                    checkShake(values[0], values[1], values[2]);
                }
                report();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                System.arraycopy(values, 0, magnet, 0, 3);
                hasMagnet = true;
                break;
            case Sensor.TYPE_GYROSCOPE:
                if (type == TYPE_TWIST) {
                    checkTwist(values, event.timestamp);
                }
                break;
            default:
                break;
        }
    }

    private void report() {
        SensorChangeListener listener = sensorChangeListener;
        if (listener == null) {
            return;
        }
        if (mode == 0) {
            listener.onSensorChanged(accel[0], accel[1], accel[2]);
        } else if (hasAccel && hasMagnet) {
            float[] rotation = new float[9];
            if (SensorManager.getRotationMatrix(rotation, null, accel, magnet)) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(rotation, orientation);
                listener.onSensorChanged(orientation[0], orientation[1], orientation[2]);
            }
        }
    }

    private void checkShake(float x, float y, float z) {
        float limit = threshold > 0 ? threshold : DEFAULT_SHAKE_THRESHOLD;
        double beyondGravity = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (beyondGravity >= limit) {
            trigger(TYPE_SHAKE);
        }
    }

    /**
     * Adds up the turn around the watched axis; turns slower than speed or the wrong way are left
     * out, and the sum starts again once the duration has passed.
     */
    private void checkTwist(float[] values, long timestampNs) {
        long now = System.currentTimeMillis();
        if (lastGyroTimestamp == 0) {
            lastGyroTimestamp = timestampNs;
            twistStart = now;
            return;
        }
        float seconds = (timestampNs - lastGyroTimestamp) / 1e9f;
        lastGyroTimestamp = timestampNs;
        if (duration > 0 && now - twistStart > duration) {
            twistStart = now;
            twistAngle = 0;
        }
        float rate;
        if (axis >= 1 && axis <= 3) {
            rate = values[axis - 1];
        } else {
            rate = values[0];
            for (int i = 1; i < 3; i++) {
                if (Math.abs(values[i]) > Math.abs(rate)) {
                    rate = values[i];
                }
            }
        }
        float degreesPerSecond = (float) Math.toDegrees(rate);
        if (Math.abs(degreesPerSecond) < speed) {
            return;
        }
        if ((direction == 1 && degreesPerSecond < 0) || (direction == 2 && degreesPerSecond > 0)) {
            return;
        }
        twistAngle += degreesPerSecond * seconds;
        float limit = angle > 0 ? angle : DEFAULT_TWIST_ANGLE;
        if (Math.abs(twistAngle) >= limit) {
            resetTwist();
            trigger(TYPE_TWIST);
        }
    }

    private void resetTwist() {
        lastGyroTimestamp = 0;
        twistAngle = 0;
        twistStart = System.currentTimeMillis();
    }

    private void trigger(int gesture) {
        long now = System.currentTimeMillis();
        long interval = type == TYPE_SHAKE && duration > 0 ? duration : MIN_TRIGGER_INTERVAL_MS;
        if (now - lastTriggerTime < interval) {
            return;
        }
        lastTriggerTime = now;
        TriggerListener listener = triggerListener;
        if (listener != null) {
            listener.onTrigger(gesture);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
