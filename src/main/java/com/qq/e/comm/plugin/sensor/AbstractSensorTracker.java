/*
 * Turns the per-axis angles that subclasses write into angleDeltas into progress and completion
 * callbacks for a tilt or turn gesture. Subclasses register sensors in beginTracking, fill
 * angleDeltas from their events and call update. update picks the strongest enabled direction,
 * reports progress, and judges completion against targetAngle, an optional second-stage threshold
 * and an optional minimum duration. In two-stage mode, meaning threshold is above zero, the
 * direction that first reaches targetAngle is locked out, so the second stage must come from
 * another direction.
 */
package com.qq.e.comm.plugin.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.config3.AdConfigReader;
import com.qq.e.comm.plugin.cache3.StatReporter;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 基于传感器的角度跟踪抽象类，提供各种可复用的功能
 */
abstract public class AbstractSensorTracker implements SensorTracker {

    private final int targetAngle;
    private final int durationMs;

    /**
     * axis is a bit mask in axisEnabled order, where bit i enables direction i: axis 5 (binary
     * 101) enables x+ and z+ only, and bits above 5 are ignored.
     */
    public AbstractSensorTracker(int targetAngle, int axis, int durationMs) {
        this.targetAngle = targetAngle;
        for (int i = 0; i < 6; i++) {
            this.axisEnabled[i] = (axis & (1 << i)) == 1 << i;
        }
        this.durationMs = durationMs;
    }

    protected SensorManager sensorManager; //系统服务传感器管理器
    /**
     * Zero or below means single-stage; above zero it is the angle the second stage must reach
     * after targetAngle has been hit.
     */
    private int threshold = -1; //触发阈值
    private TrackerCallback callback; //回调
    /**
     * Index 0 to 5 of the direction that selectAxis skips after the first stage, or -1 while none
     * is locked.
     */
    private int lockedAxis = -1; //锁定的轴
    private boolean triggered = false; //命中目标角度标志
    private final boolean[] axisEnabled = new boolean[6]; //轴使用情况, x+, x-, y+, y-, z+, z-

    //开始跟踪
    protected void beginTracking() {
        recordStartTime();
    }

    //record start time
    private long startTime = 0;

    //rotation angle
    protected int[] angleDeltas = new int[3]; //x轴, y轴滚动角度，z轴上的当前滚动角度数值

    //register flag
    protected final AtomicBoolean registered = new AtomicBoolean(false);

    //pause flag
    protected final AtomicBoolean paused = new AtomicBoolean(false); //是否暂停了跟踪

    protected boolean complete = false; //是否已完成

    //规范化角度
    protected int normalizeAngle(int angle) {
        //处理角度平滑往复
        if (angle > 180) {
            // Folds one turn into (-180, 180]: 190 becomes -170 and -180 becomes 180.
            return angle - 360;
        }
        if (angle <= -180) {
            return angle + 360;
        }
        return angle;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        //nothing
    }

    protected abstract void unregisterSensors(); //反注册

    // 选出角度最大的可用轴
    private Pair<Integer, Integer> selectAxis(int x, int y, int z) {
        // Starting from 0, an enabled and unlocked direction replaces the best only when strictly
        // larger, so ties keep the earlier direction, and (0, -1) means nothing moved in an
        // enabled direction. Example: x=-30, y=20, z=0 with all directions enabled gives (30, 1),
        // for x-.
        int maxAngle = 0;
        int maxAxis = -1;

        // 计算各方向的绝对值
        if (axisEnabled[0] && x > 0 && lockedAxis != 0) {//x+
            maxAngle = x;
            maxAxis = 0;
        }
        if (axisEnabled[1] && (-x) > maxAngle && lockedAxis != 1) {//x-
            maxAngle = -x;
            maxAxis = 1;
        }

        if (axisEnabled[2] && y > maxAngle && lockedAxis != 2) {//y+
            maxAngle = y;
            maxAxis = 2;
        }
        if (axisEnabled[3] && (-y) > maxAngle && lockedAxis != 3) {//y-
            maxAngle = -y;
            maxAxis = 3;
        }

        if (axisEnabled[4] && z > maxAngle && lockedAxis != 4) {//z+
            maxAngle = z;
            maxAxis = 4;
        }
        if (axisEnabled[5] && (-z) > maxAngle && lockedAxis != 5) {//z-
            maxAngle = -z;
            maxAxis = 5;
        }

        return new Pair<>(maxAngle, maxAxis);
    }

    // 完成判定
    private boolean checkComplete(boolean complete, long elapsed) {
        //判断是否满足时间条件
        boolean timeValid = complete;
        // With a positive duration the angle must also be reached at least durationMs after
        // startTime, which update keeps restarting while the device is near rest.
        if (durationMs > 0) {
            timeValid = complete && elapsed >= durationMs;
        }
        //二段式运动判定
        if (threshold > 0) {
            //二段式
            return timeValid && triggered;
        }
        //非二段式
        return timeValid;
    }

    // 计算阶段进度百分比
    private float computeProgress(int maxAngle) {
        // Example with targetAngle 30 and threshold 20: single-stage at 15 degrees gives 0.5;
        // two-stage before triggering gives 0.25; after triggering, 10 degrees in another
        // direction gives 0.5 + 0.5 × 0.5 = 0.75.
        if (threshold <= 0) {
            // 单段：0-1
            return Math.min((float) maxAngle / targetAngle, 1.0f);
        }

        // 双段：0-0.5 → 0.5-1
        if (!triggered) {
            return Math.min((float) maxAngle / targetAngle, 1.0f) * 0.5f;
        }
        // 第二阶段：0.5-1
        return 0.5f + Math.min((float) maxAngle / threshold, 1.0f) * 0.5f;
    }

    // 记录开始时间
    private void recordStartTime() {
        startTime = System.currentTimeMillis();
        AdConfigReader.reportStatus(this, decrypt_string.decrypt(new int[]{9662, 204, 219, 205, 219, 202, 158, 202, 201, 215, 205, 202, 158, 202, 215, 211, 219, 132, 158}) + startTime);
    }

    // 到达目标方向
    private void lockAxis(int maxAxis) {
        // triggered is set in either mode, but only the first hit in two-stage mode locks the
        // direction and sends the type 1 event; later hits keep that first lock.
        triggered = true;
        if (threshold > 0 && lockedAxis <= -1) {
            lockedAxis = maxAxis;
            //首次触发坐标
            reportEvent(1);        }
    }

    //通用数据上报
    private void reportEvent(int type) {
        // Stat events are sent only in two-stage mode: type 1 on the first stage, type 0 on
        // completion.
        if (threshold <= 0) {
            return;
        }
        StatReporter.reportDetail(1310001, null, type, null, null);
    }

    //update
    protected void update() {
        //check paused and completed state
        if (complete || paused.get()) {
            return;
        }
        Pair<Integer, Integer> maxResult = selectAxis(angleDeltas[0], angleDeltas[1], angleDeltas[2]);
        int maxAngle = maxResult.first;
        int maxAxis = maxResult.second;
        // While the angle stays under 5 degrees and nothing has triggered, the timer restarts, so
        // durationMs counts from when the device leaves rest rather than from start.
        if (maxAngle < 5 && !(triggered)) {
            recordStartTime();
        }

        //获取进度
        if (callback != null) {
            float progress = computeProgress(maxAngle);
            AdConfigReader.reportStatus(this, decrypt_string.decrypt(new int[]{10479, 155, 152, 134, 156, 155, 207, 159, 157, 128, 136, 157, 138, 156, 156, 213, 207}) + progress);
            callback.onProgress(angleDeltas[0], angleDeltas[1], angleDeltas[2], targetAngle, progress);
        }

        //判断是否满足角度
        boolean angleTrigger = maxAngle >= (triggered && threshold > 0 ? threshold : targetAngle);
        long elapsed = System.currentTimeMillis() - startTime;

        //完结判定
        boolean completeResult = checkComplete(angleTrigger, elapsed);

        //append axis
        if (angleTrigger) {
            // Completion is judged before lockAxis runs, so in two-stage mode the sample that
            // first reaches targetAngle only sets triggered and cannot also complete.
            lockAxis(maxAxis);
        }
        //notify if complete
        if (completeResult && callback != null) {
            // Completion needs a callback; with none set, complete stays false and every sample is
            // still evaluated.
            complete = true;
            reportEvent(0);
            callback.onComplete(angleDeltas[0], angleDeltas[1], angleDeltas[2], targetAngle, elapsed);
        }
    }


    @Override
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public void setSensors(Sensor rotationSensor, Sensor accelerometerSensor) {
        //子类重写
    }

    @Override
    public void setCallback(TrackerCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isComplete() {
        return complete; //跟随complete状态
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        //通知回调传感器数据更新
        if (callback != null) {
            callback.onSensorEvent();
        }
    }


    @Override
    public boolean pause() {
        // Only the call that flips paused from false unregisters, and only when the config switch
        // is on; otherwise sensors stay registered and update simply skips samples.
        boolean ret = paused.compareAndSet(false, true);
        if (ret && AdConfigReader.isSwitchEnabled()) {
            //反注册
            unregisterSensors();
        }
        return ret;
    }

    @Override
    public void reset() {
        // Clears progress and restarts the timer but leaves paused and sensor registration as they
        // are.
        recordStartTime();
        Arrays.fill(angleDeltas, 0);
        complete = false;
        if (callback != null) {
            callback.onReset();
        }
        lockedAxis = -1;
        triggered = false;
    }

    @Override
    public boolean resume() {
        // Re-registering through beginTracking also restarts the duration timer.
        boolean ret = paused.compareAndSet(true, false);
        if (ret && AdConfigReader.isSwitchEnabled()) {
            //登记
            beginTracking();
        }
        return ret;
    }

    @Override
    public void start() {
        //登记
        beginTracking();
    }

    @Override
    public void stop() {
        //反注册
        unregisterSensors();
        // With the manager and callback gone, a later start cannot register sensors and update can
        // no longer complete.
        sensorManager = null;
        callback = null;
    }
}
