/*
 * Derives pitch, roll and azimuth from a gravity or accelerometer sensor paired with a magnetic
 * field sensor, and feeds their change since a baseline reading into the shared gesture logic.
 * Magnetic events only store the latest values. Each event from the first sensor recomputes
 * orientation once both readings exist, sets the baseline on the first result, and afterwards
 * writes angleDeltas and calls update. When built without sensors, beginTracking only marks a
 * pending start until setSensors supplies the pair.
 */
package com.qq.e.comm.plugin.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.config3.SensorErrors;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.Arrays;

//基于重力或加速度传感器与地磁传感器的角度跟踪类
public class CompassTracker extends AbstractSensorTracker {
    private boolean initialized = false; //初始化标志
    protected int[] baseAngles = new int[3]; //基础角度，x轴, y轴，z轴上的初始角度数值
    private float[] accelValues; //加速度传感器数值
    private float[] otherValues; //地磁传感器数值
    private final float[] orientation = new float[3]; //方向传感器数值
    private final float[] rotationMatrix = new float[9]; //旋转矩阵
    /**
     * Type of the first sensor of the pair, used in onSensorChanged to tell its events from
     * magnetic ones.
     */
    private int sensorType; //tracking sensor id
    private Sensor gravitySensor, magneticSensor; //重力, 磁场传感器

    private boolean pendingStart = false; //是否挂起了传感器启动
    private long startElapsed; //开始时间

    /**
     * Sensors are kept only when both are present; otherwise they stay null and tracking waits for
     * setSensors.
     */
    public CompassTracker(SensorManager sensorManager, Sensor gravitySensor, Sensor magneticSensor, int targetAngle, int axis, int durationMs) {
        super(targetAngle, axis, durationMs);
        this.sensorManager = sensorManager;
        if (gravitySensor != null && magneticSensor != null) {
            this.sensorType = gravitySensor.getType();
            this.gravitySensor = gravitySensor;
            this.magneticSensor = magneticSensor;
        }
    }

    //强制设置传感器
    @Override
    public void setSensors(Sensor s1, Sensor s2) {
        Logger2.log(decrypt_string.decrypt(new int[]{48205, 29, 33, 56, 42, 36, 35, 1, 34, 42, 42, 40, 63, 99, 25, 12, 10, 18, 30, 8, 3, 30, 2, 31}), decrypt_string.decrypt(new int[]{48940, 67, 66, 127, 73, 66, 95, 67, 94, 126, 73, 77, 72, 85}));
        if (s1 != null && s2 != null) {
            sensorType = s1.getType();
            this.gravitySensor = s1;
            this.magneticSensor = s2;
            // The report gives the wait in 500 ms buckets capped at 20, so a wait of 3,200 ms is
            // reported as 6.
            if (pendingStart) {
                beginTracking();
                //上报等待传感器的时长
                StatReporter.report(9130020, null, Math.min((int) ((SystemClock.elapsedRealtime() - startElapsed) / 500L), 20));
            }
        }
    }

    //开始跟踪
    @Override
    protected void beginTracking() {
        //传感器未就绪时挂起
        if (gravitySensor == null || magneticSensor == null) {
            // startElapsed uses the monotonic clock, so the wait measured in setSensors is
            // unaffected by wall-clock changes.
            pendingStart = true;
            startElapsed = SystemClock.elapsedRealtime();
            return;
        }
        // super records the start time before the registered check, so a repeated call still
        // restarts the duration timer.
        super.beginTracking();
        //防止重复监听
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        //注册监听
        try {
            if (sensorManager != null) {
                sensorManager.registerListener(this,
                        gravitySensor,
                        SensorManager.SENSOR_DELAY_UI);
                // Both sensors share one listener, so activeListeners rises by one per tracker and
                // a single unregisterListener call later removes both.
                sensorManager.registerListener(CompassTracker.this,
                        magneticSensor,
                        SensorManager.SENSOR_DELAY_UI);
                //计数
                SensorErrors.activeListeners++;
            }
        } catch (Throwable e) {
            // Clearing the flag lets a later beginTracking try registering again.
            registered.set(false);
            //加速度传感器开启异常上报
            SensorErrors.report(3, e);
            Logger2.d(decrypt_string.decrypt(new int[]{54428, 251, 248, 232, 195, 232, 253, 251, 195, 239, 249, 242, 239, 243, 238}), decrypt_string.decrypt(new int[]{55710, 237, 251, 240, 237, 241, 236, 211, 255, 240, 255, 249, 251, 236, 176, 236, 251, 249, 247, 237, 234, 251, 236, 210, 247, 237, 234, 251, 240, 251, 236, 190, 248, 255, 247, 242}), e);
        }
    }

    @Override
    protected void unregisterSensors() {
        //为空检查
        if (gravitySensor == null || magneticSensor == null) {
            // Nothing was registered without sensors; clearing pendingStart stops a later
            // setSensors from starting a paused or stopped tracker.
            pendingStart = false;
            return;
        }
        //防止重复注销
        if (!registered.compareAndSet(true, false)) {
            return;
        }
        //unreigster
        if (sensorManager != null) {
            try {
                sensorManager.unregisterListener(this);
                SensorErrors.activeListeners--;
            } catch (Throwable e) {
                //加速度传感器关闭时异常上报
                SensorErrors.report(7, e);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        super.onSensorChanged(event);

        //check paused and completed state
        if (complete || paused.get()) {
            return;
        }
        // Orientation is recomputed only on the first sensor's events, using the latest magnetic
        // values; such events are dropped until a magnetic event has arrived.
        if (sensorType == event.sensor.getType()) {
            accelValues = event.values;
            if (otherValues == null) {
                return;
            }
            //更新方向
            updateOrientation();
            //计算当前角度
            int currentX = (int) Math.toDegrees(orientation[1]);
            // A negative z reading means the screen faces down; pitch is mirrored so it keeps
            // growing past ±90, e.g. 60 becomes 120 and -60 becomes -120.
            if (accelValues[2] < 0) { //纵向倒转时, 角度处理, 当前俯仰
                currentX = currentX > 0 ? 180 - currentX : -180 - currentX;
            }
            // Indices follow SensorManager.getOrientation: 0 is azimuth, 1 pitch and 2 roll, here
            // truncated to whole degrees.
            int currentY = (int) Math.toDegrees(orientation[2]);
            int currentZ = (int) Math.toDegrees(orientation[0]);
            // The first reading after construction or reset becomes the baseline and is not passed
            // to update.
            if (!initialized) {
                baseAngles[0] = currentX;
                baseAngles[1] = currentY;
                baseAngles[2] = currentZ;
                initialized = true;
                return;
            }

            //相对位移角度
            angleDeltas[0] = -normalizeAngle(currentX - baseAngles[0]);
            // Folding keeps the ±180 seam from causing a jump: azimuth 170 against a baseline of
            // -170 gives 340, folded to -20 and negated to 20; x and z are negated, y is not.
            angleDeltas[1] = normalizeAngle(currentY - baseAngles[1]);
            angleDeltas[2] = -normalizeAngle(currentZ - baseAngles[2]);

            //扩展父类逻辑
            update();
        } else if (Sensor.TYPE_MAGNETIC_FIELD == event.sensor.getType()) {
            otherValues = event.values;
        }

    }

    /**
     * Builds the rotation matrix from the two stored readings, without an inclination matrix, and
     * converts it to orientation angles in radians.
     */
    private void updateOrientation() {
        //取得rotationMatrix
        SensorManager.getRotationMatrix(rotationMatrix,
                null,
                accelValues,
                otherValues);
        //取得方向
        SensorManager.getOrientation(rotationMatrix, orientation);
    }

    @Override
    public void reset() {
        // Clearing the baseline and both readings makes the next complete pair of events set a new
        // baseline instead of measuring against the old one.
        super.reset();
        this.initialized = false;
        Arrays.fill(baseAngles, 0);
        Arrays.fill(orientation, 0);
        Arrays.fill(rotationMatrix, 0);
        accelValues = null;
        otherValues = null;
    }
}
