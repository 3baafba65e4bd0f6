/*
 * Keeps one shared cache of device sensors, keyed by sensor type, and gives SensorTracker
 * listeners a gravity-like sensor paired with the magnetic-field sensor. loadSensors fills the
 * cache once per instance, in one of two ways chosen by plugin settings. One is a single scan of
 * every sensor. The other loads the first type at once and posts the rest to the worker handler at
 * staggered delays. notifyListeners runs only when loading ends, so listeners must be added before
 * that to be told. With a delay of zero or less and the scan setting off, nothing is cached, and
 * getSensor asks SensorManager directly instead.
 */
package com.qq.e.comm.plugin.config3;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.sensor.SensorTracker;
import com.qq.e.dl.image.Handlers;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SensorHub {

  /**
   * volatile so the double-checked locking in getInstance never hands out a partly built instance.
   */
  private volatile static SensorHub instance;
  /**
   * Set on the first loadSensors call and never cleared, so loading is not retried even when that
   * first call found no SensorManager.
   */
  private AtomicBoolean initialized = new AtomicBoolean(false);
  /**
   * Types to cache: index 0 is loaded at once, the others after delays, and loading the last index
   * triggers notifyListeners.
   */
  private final int[] sensorTypes = new int[]{4, 2, 9, 1};
  private ConcurrentHashMap<Integer, Sensor> sensors = new ConcurrentHashMap<>();
  private SensorManager sensorManager;
  /**
   * Held weakly so the hub does not keep trackers alive; cleared references are skipped when
   * notifying but stay in the list.
   */
  private final CopyOnWriteArrayList<WeakReference<SensorTracker>> listeners =
      new CopyOnWriteArrayList<>();
  /**
   * Read from plugin settings with a default of 0. A value of zero or less switches to direct
   * lookups.
   */
  private int delayMs;

  private SensorHub() {
    sensorManager = (SensorManager) PluginManager.getInstance().getAppContext()
        .getSystemService(decrypt_string.decrypt(new int[]{11731, 160, 182, 189, 160, 188, 161}));
    delayMs = PluginManager.getInstance().getPluginSettings()
        .getInt(decrypt_string.decrypt(new int[]{58008, 235, 247, 236, 245, 235}), 0);
  }

  private boolean isImmediate() {
    return delayMs <= 0;
  }

  public static SensorHub getInstance() {
    if (instance == null) {
      synchronized (SensorHub.class) {
        if (instance == null) {
          instance = new SensorHub();
        }
      }
    }
    return instance;
  }

  /**
   * A magnetic-field sensor is required. The gravity sensor is preferred, and the accelerometer is
   * used only when gravity is absent. For example, a device with an accelerometer but no gravity
   * sensor gets (accelerometer, magnetic field). If either requirement is missing, no listener is
   * called.
   */
  private void notifyListeners() {
    Logger2.log(decrypt_string.decrypt(new int[]{7698, 117, 118, 102, 77, 102, 115, 117, 77, 97,
        119, 124, 97, 125, 96}), decrypt_string.decrypt(new int[]{64512, 71, 68, 84, 83, 101, 110,
        115, 111, 114, 77, 97, 110, 97, 103, 101, 114, 32, 110, 111, 116, 105, 102, 121, 76, 105,
        115, 116, 101, 110, 101, 114}));
    if (listeners.size() == 0) {
      return;
    }

    Sensor mSensorMagneticField = sensors.get(Sensor.TYPE_MAGNETIC_FIELD);
    if (mSensorMagneticField == null) {
      return;
    }

    Sensor mSensorGravity = sensors.get(Sensor.TYPE_GRAVITY);
    Sensor mSensorAcceleromter = sensors.get(Sensor.TYPE_ACCELEROMETER);
    Sensor resolvedGravitySensor;
    if (mSensorGravity != null) {
      resolvedGravitySensor = mSensorGravity;
    } else {
      resolvedGravitySensor = mSensorAcceleromter;
    }
    if (resolvedGravitySensor == null) {
      return;
    }
    for (WeakReference<SensorTracker> weakReference : listeners) {
      SensorTracker tracker = weakReference.get();
      if (tracker != null) {
        tracker.setSensors(resolvedGravitySensor, mSensorMagneticField);
      }
    }
  }

  /**
   * In immediate mode this bypasses the cache. Otherwise it starts loading if needed and returns
   * whatever is cached so far, which may be null while delayed loads are pending.
   */
  public Sensor getSensor(int type) {
    if (isImmediate() && sensorManager != null) {
      return sensorManager.getDefaultSensor(type);
    }

    loadSensors();
    return sensors.get(type);
  }

  public void addListener(SensorTracker listener) {
    if (listener != null) {
      listeners.add(new WeakReference<>(listener));
    }
  }

  public void loadSensors() {
    // getAndSet makes the first caller the only one to proceed, even under concurrent calls.
    if (initialized.getAndSet(true)) {
      return;
    }
    if (sensorManager == null) {
      sensorManager = (SensorManager) PluginManager.getInstance().getAppContext()
          .getSystemService(decrypt_string.decrypt(new int[]{27003, 8, 30, 21, 8, 20, 9}));
    }
    if (sensorManager == null) {
      return;
    }
    // A setting value of exactly 1 selects the synchronous scan; any other value, including a
    // missing one, uses the delayed path.
    boolean useSingleThread = PluginManager.getInstance().getPluginSettings()
        .getInt(decrypt_string.decrypt(new int[]{64910, 253, 225, 226, 235}), 0) == 1;
    String tag = decrypt_string.decrypt(new int[]{7368, 175, 172, 188, 151, 188, 169, 175,
        151, 187, 173, 166, 187, 167, 186});
    if (useSingleThread) {
      Logger2.log(tag, decrypt_string.decrypt(new int[]{32563, 116, 119, 103, 96, 86, 93, 64,
          92, 65, 126, 82, 93, 82, 84, 86, 65, 19, 90, 93, 90, 71, 96, 86, 93, 64, 92, 65, 19, 94,
          96, 86, 93, 64, 92, 65, 126, 82, 93, 82, 84, 86, 65, 29, 84, 86, 71, 96, 86, 93, 64, 92,
          65, 127, 90, 64, 71, 27, 96, 86, 93, 64, 92, 65, 29, 103, 106, 99, 118, 108, 114, 127,
          127, 26}));
      List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
      if (sensorList != null && sensorList.size() > 0) {
        // When the list holds several sensors of one type, the last one wins, unlike the delayed
        // path, which takes getDefaultSensor.
        for (Sensor sensor : sensorList) {
          int type = sensor.getType();
          if (type == sensorTypes[0] || type == sensorTypes[1] || type == sensorTypes[2]
              || type == sensorTypes[3]) {
            // set filtered sensors
            sensors.put(type, sensor);
          }
        }
      }
      notifyListeners();
      return;
    }
    // Reached only with a positive delay.
    if (!isImmediate()) {
      Logger2.log(tag, decrypt_string.decrypt(new int[]{65516, 171, 168, 184, 191, 137, 130, 159,
          131, 158, 161, 141, 130, 141, 139, 137, 158, 204, 133, 130, 133, 152, 191, 137, 130,
          159, 131, 158, 204, 129, 191, 137, 130, 159, 131, 158, 161, 141, 130, 141, 139, 137,
          158, 194, 139, 137, 152, 168, 137, 138, 141, 153, 128, 152, 191, 137, 130, 159, 131,
          158, 196, 197}));
      int size = sensorTypes.length;
      if (size == 0) {
        return;
      }
      // load at once
      Sensor sensor = sensorManager.getDefaultSensor(sensorTypes[0]);
      if (sensor != null) {
        sensors.put(sensor.getType(), sensor);
      }

      // load delay
      for (int i = 1; i < size; i++) {
        // Each index i runs after delayMs * i; with delayMs 100, indexes 1, 2 and 3 load at 100,
        // 200 and 300 ms.
        Handlers.workerHandler().postDelayed(new DelayedSensorLoader(i), delayMs * i);
      }
    }

  }

  /**
   * Loads one entry of sensorTypes on the worker handler; the range check below ignores
   * out-of-range indexes.
   */
  private final class DelayedSensorLoader implements Runnable {

    private int index = 0;

    private DelayedSensorLoader(int index) {
      this.index = index;
    }

    @Override
    public void run() {
      if (index >= 0 && index <= sensorTypes.length - 1) {
        Sensor sensor = sensorManager.getDefaultSensor(sensorTypes[index]);
        if (sensor != null) {
          sensors.put(sensor.getType(), sensor);
        }
        // The last index has the longest delay, so by the time it runs the earlier posts on the
        // same handler have run too.
        if (index == sensorTypes.length - 1) {
          notifyListeners();
        }
      }
    }
  }
}
