/*
 * Detects a shake from accelerometer events, or from linear-acceleration events when useHalfZ is
 * off, by comparing the acceleration magnitude in units of 9.8 against a threshold. It counts
 * steps in one of two modes. In simple mode, every event at or above the threshold counts as a
 * step, and the shake completes at maxCount steps. In axis mode, used when isReady holds, a step
 * counts only when the axes named by a mask flip sign within windowMs. The shake then completes
 * once maxCount steps are reached and more than interval ms have passed since the window began.
 * start registers the listener and stop unregisters it and drops the callback. pause and resume
 * toggle registration only while the config switch is on. reset clears the counters for a new
 * attempt.
 */
package com.qq.e.comm.plugin.sensor.event;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.config3.AdConfigReader;
import com.qq.e.comm.plugin.config3.SensorErrors;
import com.qq.e.comm.plugin.config3.SensorTask;
import com.qq.e.comm.plugin.runtime.PluginManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class ShakeDetector implements SensorEventListener, SensorTask {

  private SensorManager sensorManager = null;
  private Sensor sensor = null;
  private SensorCallback callback = null;
  /**
   * Guards against registering or unregistering twice; the compareAndSet calls below rely on it.
   */
  private final AtomicBoolean registered = new AtomicBoolean(false);
  /**
   * Events are ignored while paused even if the listener stays registered, which happens when the
   * config switch is off.
   */
  private final AtomicBoolean paused = new AtomicBoolean(false);
  /**
   * Fraction of 9.8 a reading must reach to count.
   */
  private final float threshold;
  private final int maxCount;
  private long lastEventTime;
  private int stepCount;
  private boolean complete;
  private boolean enabled = false;
  /**
   * true selects the accelerometer and halves its z value; false selects linear acceleration with
   * full z.
   */
  private boolean useHalfZ = true;
  private int interval = 0;
  private int windowMs = 0;
  /**
   * Each mask uses bit 4 for x, 2 for y and 1 for z, matching changeMask in checkAxisChange.
   */
  private int[] axisMasks = null;
  /**
   * Last seen value on each axis, used to detect sign flips; 0 means not yet set.
   */
  private float baseX = 0;
  private float baseY = 0;
  private float baseZ = 0;
  private long stepStartTime;
  /**
   * reset does not clear these, so lastValues holds the strongest event seen over the whole life
   * of this instance.
   */
  private double maxMagnitude;
  private float[] lastValues;

  /**
   * The threshold is given in hundredths, so 150 becomes 1.5, that is, 1.5 times 9.8.
   */
  public ShakeDetector(int threshold, int maxCount) {
    this.threshold = (float) (threshold) / 100;
    this.maxCount = maxCount;
  }

  public void setCallback(SensorCallback callback) {
    this.callback = callback;
  }

  public void setUseHalfZ(boolean b) {
    this.useHalfZ = b;
  }

  public void setAxisMasks(int[] axisMasks) {
    this.axisMasks = axisMasks;
  }

  public void setWindow(int windowMs) {
    this.windowMs = windowMs;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setInterval(int interval) {
    this.interval = interval;
  }

  /**
   * An axis counts as changed when its value and its base have opposite signs, and that value
   * becomes the new base. For example, with baseX 3 and x -2, the product is -6, so x changed and
   * baseX becomes -2. At most one step is counted per call, for the first mask that matches.
   */
  private void checkAxisChange(float x, float y, float z) {
    final String tag = decrypt_string.decrypt(new int[]{2033, 150, 149, 133, 174, 133, 144, 150,
        174, 130, 148, 159, 130, 158, 131});
    String debugValues = decrypt_string.decrypt(new int[]{5257, 252, 249, 237, 232, 253, 236, 218,
        225, 232, 226, 236, 192, 231, 239, 230, 203, 240, 218, 225, 232, 226, 236, 205, 224, 251,
        236, 234, 253, 179, 169, 241, 179}) + x
        + decrypt_string.decrypt(new int[]{57686, 118, 47, 108}) + y
        + decrypt_string.decrypt(new int[]{34211, 131, 217, 153}) + z
        + decrypt_string.decrypt(new int[]{8734, 62, 114, 127, 109, 106, 62, 102, 36}) + baseX
        + decrypt_string.decrypt(new int[]{29502, 30, 82, 95, 77, 74, 30, 71, 4}) + baseY
        + decrypt_string.decrypt(new int[]{50204, 60, 112, 125, 111, 104, 60, 102, 38}) + baseZ;

    Logger2.log(tag, debugValues);

    // A reading of exactly 0 leaves the base unset, so the next reading becomes the base instead.
    if (baseX == 0) {
      baseX = x;
    }
    if (baseY == 0) {
      baseY = y;
    }
    if (baseZ == 0) {
      baseZ = z;
    }

    boolean xChanged = false;
    boolean yChanged = false;
    boolean zChanged = false;

    if (baseX * x < 0) {
      xChanged = true;
      // axis changed, update base value
      baseX = x;
    }

    if (baseY * y < 0) {
      yChanged = true;
      // axis changed, update base value
      baseY = y;
    }

    if (baseZ * z < 0) {
      zChanged = true;
      // axis changed, update base value
      baseZ = z;
    }
    Logger2.log(tag, decrypt_string.decrypt(new int[]{5175, 88, 89, 100, 82, 89, 68, 88, 69, 116,
        95, 86, 89, 80, 82, 83, 13, 23, 79, 116, 95, 86, 89, 80, 82, 13}) + (xChanged ? 1 : 0)
        + decrypt_string.decrypt(new int[]{23581, 61, 100, 94, 117, 124, 115, 122, 120, 39})
        + (yChanged ? 1 : 0)
        + decrypt_string.decrypt(new int[]{55602, 18, 72, 113, 90, 83, 92, 85, 87, 8})
        + (zChanged ? 1 : 0));

    // For example, with x and z flipped, the mask is 0b101 = 5; mask 4 then matches (5 & 4 == 4)
    // and mask 2 does not.
    int changeMask = (xChanged ? 1 << 2 : 0) | (yChanged ? 1 << 1 : 0) | (zChanged ? 1 : 0);
    Logger2.log(tag, decrypt_string.decrypt(new int[]{1704, 199, 198, 251, 205, 198, 219, 199, 218,
        235, 192, 201, 198, 207, 205, 204, 146, 136, 204, 193, 218, 205, 203, 220, 136, 218, 205,
        219, 221, 196, 220, 146}) + Integer.toBinaryString(changeMask));

    for (int mask : axisMasks) {
      Logger2.log(tag, decrypt_string.decrypt(new int[]{38107, 180, 181, 136, 190, 181, 168, 180,
          169, 152, 179, 186, 181, 188, 190, 191, 225, 251, 136, 179, 186, 176, 190, 159, 178, 169,
          190, 184, 175, 184, 180, 182, 185, 178, 181, 190, 225}) + Integer.toBinaryString(mask));
      // Every bit in the mask must have flipped; extra flipped axes do not stop a match.
      if ((changeMask & mask) == mask) {
        // axis should change combination satisfied
        stepCount++;
        long now = System.currentTimeMillis();
        if (stepCount == 1) {
          // first change, start window
          stepStartTime = now;
          reportEvent(1);
          Logger2.log(tag, decrypt_string.decrypt(new int[]{21337, 52, 31, 48, 43, 42, 45, 10, 49,
              56, 50, 60, 10, 44, 58, 58, 60, 42, 42, 13, 48, 52, 60, 99}) + stepStartTime);
        } else {
          // A step later than windowMs after the window start opens a new window and restarts the
          // count at 1, rather than adding to the old one.
          if ((now - stepStartTime) > windowMs) {
            stepStartTime = now;
            stepCount = 1;
            reportEvent(2);
            Logger2.log(tag,
                decrypt_string.decrypt(new int[]{41621, 230, 253, 244, 254, 240, 181, 241, 224, 231,
                    244, 225, 252, 250, 251, 181, 171, 181, 248, 198, 253, 244, 254, 240, 216,
                    244, 237, 209, 224, 231, 244, 225, 252, 250, 251, 185, 181, 231, 240, 230, 240,
                    225, 181, 248, 211, 252, 231, 230, 225, 198, 253, 244, 254, 240, 198, 224, 246,
                    246, 240, 230, 230, 193, 252, 248, 240, 181, 225, 250, 181}) + stepStartTime);
          }
        }
        break;
      }
    }
  }

  /**
   * This is checked on every event, so completion can come on a later event than the last step.
   * For example, with maxCount 3 and interval 500, a third step 300 ms into the window does not
   * trigger; the first event more than 500 ms after the window start does.
   */
  private boolean shouldTrigger() {
    if (stepCount >= maxCount) {
      if (maxCount <= 1) {
        // a single step triggers at once
        return true;
      }
      long currentTime = System.currentTimeMillis();
      if ((currentTime - stepStartTime) > interval) {
        return true;
      }
    }
    return false;
  }

  private boolean reachedMax() {
    return stepCount >= maxCount;
  }

  private void registerSensor() {
    // The flag is cleared again when the sensor is missing or registration throws, so a later call
    // retries.
    if (!registered.compareAndSet(false, true)) {
      return;
    }
    if (sensorManager != null && sensor != null) {
      try {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        // The counter changes only after a successful registration.
        SensorErrors.activeListeners++;
      } catch (Throwable t) {
        registered.set(false);
        SensorErrors.report(2, t);
      }
    } else {
      registered.set(false);
    }
  }

  private void unregisterSensor() {
    // The flag is cleared before the call, so a failure here is reported but not retried.
    if (!registered.compareAndSet(true, false)) {
      return;
    }

    if (sensorManager != null) {
      try {
        sensorManager.unregisterListener(this);
        SensorErrors.activeListeners--;
      } catch (Throwable t) {
        SensorErrors.report(6, t);
      }
    }
  }

  /**
   * Status 0 marks completion, 1 the start of a step window and 2 a window restart; nothing is
   * sent unless enabled.
   */
  private void reportEvent(int status) {
    if (!enabled) {
      return;
    }
    StatReporter.report(1300001, null, status, null, null);
  }

  private boolean isReady() {
    if (!enabled) {
      return false;
    }
    boolean masksAvailable = axisMasks != null && axisMasks.length > 0;
    // For example, interval 300 with windowMs 1000 allows axis mode, while interval 1000 with
    // windowMs 1000 falls back to simple mode.
    boolean intervalOk = interval > 0 && interval < windowMs;
    return masksAvailable && intervalOk;
  }

  @Override
  public boolean isComplete() {
    return complete;
  }

  @Override
  public void start() {
    // The manager and sensor are looked up again on every start; if no matching sensor exists,
    // nothing is registered.
    sensorManager = (SensorManager) PluginManager.getInstance().getAppContext()
        .getSystemService(decrypt_string.decrypt(new int[]{19040, 19, 5, 14, 19, 15, 18}));
    sensor = null;
    if (sensorManager != null) {
      sensor = sensorManager.getDefaultSensor((!useHalfZ) ? Sensor.TYPE_LINEAR_ACCELERATION
          : Sensor.TYPE_ACCELEROMETER);
    }
    if (sensor == null) {
      return;
    }
    // register listener
    registerSensor();
  }

  @Override
  public void stop() {
    // With callback null, onSensorChanged no longer reports progress or decides completion.
    unregisterSensor();
    sensorManager = null;
    callback = null;
  }

  @Override
  public boolean pause() {
    boolean result = paused.compareAndSet(false, true);
    // The paused flag is set either way; the listener is unregistered only when the switch is on.
    if (result && AdConfigReader.isSwitchEnabled()) {
      unregisterSensor();
    }
    return result;
  }

  @Override
  public boolean resume() {
    boolean result = paused.compareAndSet(true, false);
    if (result && AdConfigReader.isSwitchEnabled()) {
      registerSensor();
    }
    return result;
  }

  @Override
  public void reset() {
    // Registration and paused state are left as they are; only the detection state restarts.
    lastEventTime = 0;
    stepCount = 0;
    complete = false;
    baseX = 0;
    baseY = 0;
    baseZ = 0;

    stepStartTime = 0L;
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    // Called for every delivered event, including those ignored below while complete or paused.
    if (callback != null) {
      callback.onSensorEvent();
    }

    if (complete || paused.get()) {
      return;
    }
    long currentTime = System.currentTimeMillis();

    // Events under 16 ms after the last accepted one are dropped, and the timer is not advanced
    // for them.
    if ((currentTime - lastEventTime) < 16) {
      // avoid interval between two event too small
      return;
    }
    lastEventTime = currentTime;

    float x = event.values[0];
    float y = event.values[1];
    float z = (useHalfZ) ? event.values[2] * .5f : event.values[2];

    // For example, a reading of (0, 0, 9.8) gives 1.0 with full z and 0.5 with halved z.
    double magnitude = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2)) / 9.8;
    if (callback != null) {
      // With threshold 1.5, maxCount 3, one step and magnitude 0.9, progress is (1.5 + 0.9) / 4.5
      // ≈ 0.53, capped at 1.
      double progress = stepCount * threshold + magnitude;

      float currentProgress = (float) progress / (threshold * maxCount);
      currentProgress = Math.min(currentProgress, 1);
      callback.onProgress(currentProgress);
    }

    boolean ready = isReady();
    String tag = decrypt_string.decrypt(new int[]{44770, 133, 134, 150, 189, 150, 131, 133, 189,
        145, 135, 140, 145, 141, 144});
    if (magnitude >= threshold) {
      if (ready) {
        checkAxisChange(x, y, z);
      } else {
        // Consecutive accepted events during one strong motion each add a step in this mode.
        stepCount++;
        Logger2.log(tag, decrypt_string.decrypt(new int[]{36729, 118826, 122164, 125758, 122321,
            123992, 125449, 67, 89, 92, 10}), stepCount);
      }
    }

    if (magnitude > maxMagnitude) {
      maxMagnitude = magnitude;
      lastValues = event.values.clone();
    }

    if (callback != null && !complete) {
      // Completion is decided only while a callback is set; ready picks the axis rule, otherwise
      // the count alone decides.
      complete = ready ? shouldTrigger() : reachedMax();
      if (complete) {
        callback.onShake(lastValues);
        reportEvent(0);
        Logger2.log(tag, decrypt_string.decrypt(new int[]{1905, 102039, 87200, 96200, 87690, 129149,
            88098, 87356, 90934, 87513, 93264, 90625, 75, 81, 84, 2}), stepCount);
      }
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }
}
