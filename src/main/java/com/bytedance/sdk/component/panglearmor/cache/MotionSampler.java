/*
 * Takes one accelerometer reading and one magnetometer reading, turns them into an orientation,
 * and hands a JSON summary of cached records, network state and that orientation to a registered
 * listener. start registers the shared instance as listener for both sensors. onSensorChanged
 * fills one-slot buffers and, from a sensor's second event on, calls computeOrientation, which
 * either dispatches a background task once both buffers hold a sample or gives up after more than
 * three events. The task stores the orientation through report into LogCache, then builds
 * histograms with SensorMath and network history with NetworkState before calling
 * ResultListener.onResult. The listening, dispatched and eventCount fields tie these steps
 * together.
 */
package com.bytedance.sdk.component.panglearmor.cache;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.bytedance.sdk.component.thread.pool.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.component.utils.DeviceUtils2;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MotionSampler implements SensorEventListener {
    /**
     * Set once a sample pair has been handed to the background task, so later queued sensor events
     * cannot dispatch a second time; each successful start clears it.
     */
    private volatile boolean dispatched = false;
    /**
     * Each buffer holds at most one sample, because onSensorChanged only adds while the list is
     * empty; the three lists of one sensor therefore always have equal size.
     */
    private final List<Float> accelX = new ArrayList<Float>(1);
    private final List<Float> accelY = new ArrayList<Float>(1);
    private final List<Float> accelZ = new ArrayList<Float>(1);
    private final List<Float> magX = new ArrayList<Float>(1);
    private final List<Float> magY = new ArrayList<Float>(1);
    private final List<Float> magZ = new ArrayList<Float>(1);
    // Bits recorded in statusFlags when sampling cannot start.
    private final int FLAG_NONE = 0;
    private final int FLAG_NO_SERVICE = 0x1;
    private final int FLAG_NO_ACCELEROMETER = 0x2;
    private final int FLAG_NO_MAGNETOMETER = 0x10;
    private final int FLAG_REGISTER_FAILED = 0x20;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile MotionSampler instance;
    private Sensor accelerometer = null;
    private Sensor magnetometer = null;
    /**
     * Wall-clock millis of the last report call; 0 until the first sample is stored.
     */
    private long lastSampleTime = 0;
    /**
     * True from a successful start until the task finishes or sampling is abandoned; start refuses
     * to run while it is set.
     */
    private volatile boolean listening = false;
    /**
     * Counts events since the last unregister; unregisterSensors swaps in a fresh counter rather
     * than resetting this one, which is why the field itself is volatile.
     */
    private volatile AtomicInteger eventCount = new AtomicInteger(0);
    /**
     * Bit set of the FLAG_ values, cleared at each start and filled when that start fails.
     */
    private volatile int statusFlags = FLAG_NONE;
    /**
     * Read only when the task finishes, so a listener set after start but before then still
     * receives the result.
     */
    private volatile ResultListener listener;

    /**
     * Looks up the default sensors once; if the service is missing or the lookup throws, both stay
     * null and every later start sets the missing-sensor flags.
     */
    private MotionSampler() {
        SensorManager sensorManager = (SensorManager)AppContext.getContext().getApplicationContext().getSystemService(
                decrypt_string.decrypt(new int[]{30238, 109, 123, 112, 109, 113, 108}));
        if (sensorManager != null) {
            try {
                accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * The unsynchronized check keeps the common path lock-free; the second check inside the lock
     * stops two threads from each building an instance.
     */
    public static MotionSampler getInstance() {
        if (instance == null) {
            synchronized (MotionSampler.class) {
                if (instance == null) {
                    instance = new MotionSampler();
                }
            }
        }
        return instance;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true only when both sensors were registered by this call; returns false when already
     * listening, and on failure leaves the reason in statusFlags.
     */
    public synchronized boolean start() {
        Logger.debug(decrypt_string.decrypt(new int[]{9517, 101, 108, 127, 97, 98, 106}),
                decrypt_string.decrypt(new int[]{3082, 120, 111, 109, 99, 121, 126, 111, 120, 89, 111, 100,
                        121, 101, 120, 121, 42, 111, 100, 126, 111, 120, 36, 36, 36}));
        statusFlags = FLAG_NONE;
        if (listening) {
            Logger.debug(decrypt_string.decrypt(new int[]{27764, 60, 53, 38, 56, 59, 51}),
                    decrypt_string.decrypt(new int[]{16440, 75, 93, 86, 75, 87, 74, 75, 24, 89, 74, 93, 24, 74,
                            77, 86, 86, 81, 86, 95, 20, 24, 86, 87, 76, 24, 74, 93, 95, 81, 75, 76, 93, 74, 24, 89,
                            95, 89, 81, 86}));
            return false;
        } else if (accelerometer != null && magnetometer != null) {
            listening = false;
            SensorManager sensorManager =
                    (SensorManager)AppContext.getContext().getApplicationContext().getSystemService(
                            decrypt_string.decrypt(new int[]{46306, 145, 135, 140, 145, 141, 144}));
            if (sensorManager != null) {
                try {
                    // Both registrations must succeed; if only one does, it is undone below so a
                    // lone sensor does not keep delivering events.
                    boolean isAccel = sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
                    boolean isMagnetic = sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
                    if (isAccel && isMagnetic) {
                        listening = true;
                        // Re-arms dispatch for this round; without it, a finished earlier round
                        // would keep computeOrientation from ever dispatching again.
                        dispatched = false;
                    } else {
                        statusFlags |= FLAG_REGISTER_FAILED;
                        unregisterSensors();
                        clearBuffers();
                    }
                } catch (Exception e) {
                    // Only the flag is recorded here; listening stays false, so start returns
                    // false.
                    statusFlags |= FLAG_REGISTER_FAILED;
                }
            } else {
                statusFlags |= FLAG_NO_SERVICE;
            }
        } else {
            // Both flags can be set together: with neither sensor present statusFlags becomes 0x2
            // | 0x10 = 0x12.
            statusFlags |= (accelerometer == null) ? FLAG_NO_ACCELEROMETER : 0;
            statusFlags |= (magnetometer == null) ? FLAG_NO_MAGNETOMETER : 0;
        }
        return listening;
    }

    /**
     * Also resets the event counter, so the give-up threshold in computeOrientation counts afresh
     * for the next round; the per-sensor null checks allow calls after a partial setup.
     */
    private void unregisterSensors() {
        eventCount = new AtomicInteger(0);
        SensorManager sensorManager =
                (SensorManager)AppContext.getContext().getApplicationContext().getSystemService(
                        decrypt_string.decrypt(new int[]{24105, 90, 76, 71, 90, 70, 91}));
        if (sensorManager != null) {
            if (accelerometer != null) {
                sensorManager.unregisterListener(this, accelerometer);
            }
            if (magnetometer != null) {
                sensorManager.unregisterListener(this, magnetometer);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Counted before the type switch, so events of both sensors add to the same give-up
        // threshold.
        eventCount.incrementAndGet();

        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // The first accelerometer event is stored; any later one finds a sample already
                // there and runs the pairing check instead. E.g. accel, mag, accel: the third
                // event sees both buffers filled and dispatches.
                if (accelX.size() < 1) {
                    accelX.add(event.values[0]);
                    accelY.add(event.values[1]);
                    accelZ.add(event.values[2]);
                } else {
                    computeOrientation();
                }
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                if (magX.size() < 1) {
                    magX.add(event.values[0]);
                    magY.add(event.values[1]);
                    magZ.add(event.values[2]);
                } else {
                    computeOrientation();
                }
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    /**
     * Stamps lastSampleTime and stores a record holding that time and, from Android 4.4 on, where
     * the JSONArray array constructor exists, the orientation values. A JSONException is rethrown
     * unchecked; since report runs before the task's try block, it ends the task without calling
     * the listener.
     */
    private void report(float[] orientation) {
        lastSampleTime = System.currentTimeMillis();
        JSONObject jsonEntity = null;
        try {
            jsonEntity = new JSONObject();
            jsonEntity.put(decrypt_string.decrypt(new int[]{35083, 127}), getLastSampleTime());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                JSONArray values = new JSONArray(orientation);
                jsonEntity.put(decrypt_string.decrypt(new int[]{25675, 61, 42, 39}), values);
            }

            LogCache.getInstance().addRecord(jsonEntity,
                    decrypt_string.decrypt(new int[]{65444, 215, 212, 251, 197, 202, 195, 200, 193}));
            LogCache.getInstance().getRecords(DeviceUtils2.getRecordKey(AppContext.getContext()));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Locked on this, like start, so the check and set of dispatched cannot interleave with start
     * or with another call.
     */
    private void computeOrientation() {
        synchronized (this) {
            if (!dispatched && accelX.size() >= 1 && magX.size() >= 1) {
                dispatched = true;
                // Unregistered before the work is queued so no more samples are collected; this
                // also resets eventCount.
                unregisterSensors();
                TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{29818, 18, 27, 8})) {
                    @Override
                    public void run() {
                        // Works on the single buffered pair, so the averages are just that one
                        // reading's angles.
                        float[] coefficients = SensorMath.computeOrientation(accelX, accelY, accelZ, magX, magY, magZ);
                        report(coefficients);
                        long postUploadTime = System.currentTimeMillis();
                        JSONObject uploadRecord = new JSONObject();
                        try {
                            long maxRecords = CacheConfig.getInstance().getMaxRecords();
                            long maxBatch = CacheConfig.getInstance().getMaxBatch();
                            // Expiry window in whole hours: 7,200,000 ms gives 2, while anything
                            // under one hour truncates to 0 and is raised to 1 so hourlyCounts
                            // gets a non-empty array.
                            int nhour = (int)(CacheConfig.getInstance().getExpireMillis()
                                / 1000 / 60 / 60);
                            if (nhour <= 0) {
                                nhour = 1;
                            }
                            uploadRecord.put(decrypt_string.decrypt(new int[]{9248, 65, 90, 73, 77, 85, 84, 72, 127,
                                    85, 78, 73, 84}), maxRecords);
                            uploadRecord.put(decrypt_string.decrypt(new int[]{22283, 106, 101, 108, 103, 110, 84,
                                    126, 101, 98, 127}), maxBatch);
                            LinkedList<JSONObject> exceptionList = LogCache.getInstance().getRecordsSince(0L);
                            uploadRecord.put(decrypt_string.decrypt(new int[]{14405, 36, 38, 49, 44, 51, 32}), Arrays.toString(SensorMath.hourlyCounts(exceptionList, nhour)));
                            // Sizes the NetworkState history arrays to the same window used for
                            // the hourly counts above, clamped there to at most 168.
                            NetworkState.getInstance().setWindowHours(nhour);
                            uploadRecord.put(decrypt_string.decrypt(new int[]{7802, 9, 25, 8, 31, 31, 20}), Arrays.toString(NetworkState.getInstance().getHistoryFromNow()));
                            uploadRecord.put(decrypt_string.decrypt(new int[]{6270, 16, 27, 10, 9, 17, 12, 21}), Arrays.toString(NetworkState.getInstance().getHistoryFromLast()));
                            uploadRecord.put(decrypt_string.decrypt(new int[]{5622, 133, 131, 134, 134, 153, 132,
                                    130, 169, 152, 147, 130}), NetworkState.getInstance().getNetworkType());
                            uploadRecord.put(decrypt_string.decrypt(new int[]{39105, 178, 168, 172, 158, 178, 181,
                                    160, 181, 180, 178}), NetworkState.getInstance().getSimState());
                            // The config values double as bin widths: maxRecords splits the first
                            // angle and maxBatch the other two; e.g. a width of 45 yields eight
                            // bins per angle.
                            int[][] exceptionHourly = SensorMath.computeHistograms(exceptionList, maxRecords, maxBatch);
                            uploadRecord.put(decrypt_string.decrypt(new int[]{51435, 138, 147}), Arrays.toString(exceptionHourly[0]));
                            uploadRecord.put(decrypt_string.decrypt(new int[]{42655, 254, 230}), Arrays.toString(exceptionHourly[1]));
                            uploadRecord.put(decrypt_string.decrypt(new int[]{40163, 130, 153}), Arrays.toString(exceptionHourly[2]));
                            // Records of the last three hours.
                            exceptionList = LogCache.getInstance().getRecordsSince(10800000L);
                            exceptionHourly = SensorMath.computeHistograms(exceptionList, maxRecords, maxBatch);
                            uploadRecord.put(decrypt_string.decrypt(new int[]{60451, 66, 91, 16}), Arrays.toString(exceptionHourly[0]));
                            uploadRecord.put(decrypt_string.decrypt(new int[]{59526, 231, 255, 181}), Arrays.toString(exceptionHourly[1]));
                            uploadRecord.put(decrypt_string.decrypt(new int[]{19103, 254, 229, 172}), Arrays.toString(exceptionHourly[2]));
                            // Records of the last six hours.
                            exceptionList = LogCache.getInstance().getRecordsSince(21600000L);
                            exceptionHourly = SensorMath.computeHistograms(exceptionList, maxRecords, maxBatch);
                            uploadRecord.put(decrypt_string.decrypt(new int[]{28531, 18, 11, 69}), Arrays.toString(exceptionHourly[0]));
                            uploadRecord.put(decrypt_string.decrypt(new int[]{10662, 199, 223, 144}), Arrays.toString(exceptionHourly[1]));
                            uploadRecord.put(decrypt_string.decrypt(new int[]{24398, 47, 52, 120}), Arrays.toString(exceptionHourly[2]));
                            uploadRecord.put(decrypt_string.decrypt(new int[]{20554, 43, 36, 45, 38, 47, 11, 60, 45}), Arrays.toString(coefficients));
                            uploadRecord.put(decrypt_string.decrypt(new int[]{3380, 64, 93, 89, 81, 71, 64, 85, 89,
                                    68}), postUploadTime);
                        } catch (Exception e) {
                            // Any failure while building discards the whole record, so the
                            // listener receives null rather than partial data.
                            uploadRecord = null;
                        }
                        if (listener != null) {
                            listener.onResult(uploadRecord);
                        }
                        // Buffers are cleared and listening dropped only after the listener
                        // returns, so start keeps refusing until the callback has finished.
                        clearBuffers();
                        listening = false;
                    }
                });
            } else if (eventCount.get() > 3) {
                // Reached when this sensor already has its sample but the other has none, or the
                // pair was already dispatched. E.g. accel stored, then three more accel events
                // with no magnetometer reading push the count to 4, so sampling stops and the
                // buffers are emptied.
                unregisterSensors();
                clearBuffers();
                listening = false;
            }
        }
    }

    /**
     * All six lists are cleared together to keep the per-sensor lists aligned.
     */
    private void clearBuffers() {
        accelX.clear();
        accelY.clear();
        accelZ.clear();
        magX.clear();
        magY.clear();
        magZ.clear();
    }

    public boolean isListening() {
        return listening;
    }

    public long getLastSampleTime() {
        return lastSampleTime;
    }

    /**
     * Receives the summary on the thread running the background task, or null when building it
     * failed.
     */
    public interface ResultListener {
        void onResult(JSONObject data);
    }
}
